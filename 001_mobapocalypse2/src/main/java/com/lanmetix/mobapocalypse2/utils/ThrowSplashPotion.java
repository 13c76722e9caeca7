/*
 * Spawns a splash potion entity at the player's location and sets its item to a splash potion of
 * the given type and level.
 */
package com.lanmetix.mobapocalypse2.utils;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

public class ThrowSplashPotion {

	public void AtPlayerLocation(Player p, PotionType type, int level) {
		ThrownPotion potion = (ThrownPotion) p.getWorld().spawnEntity(p.getLocation(), EntityType.SPLASH_POTION);
		potion.setItem(new Potion(type, level).splash().toItemStack(1));
	}

}
