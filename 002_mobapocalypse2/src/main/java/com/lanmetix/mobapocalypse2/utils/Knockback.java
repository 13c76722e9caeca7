/*
 * Sets a player's velocity along their facing direction, scaled by strength.
 */
package com.lanmetix.mobapocalypse2.utils;

import org.bukkit.entity.Player;

public class Knockback {
	public void pushPlayer(Player p, int strength) {
		p.setVelocity(p.getLocation().getDirection().multiply(strength));
	}
}
