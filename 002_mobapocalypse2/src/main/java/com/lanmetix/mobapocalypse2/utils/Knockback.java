package com.lanmetix.mobapocalypse2.utils;

import org.bukkit.entity.Player;

public class Knockback {
	public void pushPlayer(Player p, int x) {
		p.setVelocity(p.getLocation().getDirection().multiply(x));
	}
}
