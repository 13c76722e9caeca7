/*
 * Picks one random effect each time a player deals damage to an entity, but only if mayhem was
 * enabled at construction. A roll from 0 to 99 chooses the branch: lightning plus regeneration, a
 * potion effect on the player, a splash potion thrown at the player, or a backward push through
 * Knockback.
 */
package com.lanmetix.mobapocalypse2.utils;

import java.util.Random;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class Mayhem {
	private final Random rng = new Random();
	private final Knockback kb = new Knockback();
	private final boolean allowMayhem;

	public Mayhem(boolean allowMayhem) {
		this.allowMayhem = allowMayhem;
	}

	public void createMayhem(EntityDamageByEntityEvent e) {
		if (allowMayhem && e.getDamager() instanceof Player) {
			// The odds follow the bounds. 0-5 is 6 in 100. 6-10, 21-25, 26-30, 31-35 and 36-40 are
			// 5 each. 11-20 and 41-50 are 10 each. 51-99 is 49 in 100.
			int r = rng.nextInt(100);
			Player p = (Player) e.getDamager();
			if (r >= 0 && r <= 5) {
				p.getWorld().strikeLightning(p.getLocation());
				// Durations are in ticks, so 60 is three seconds at 20 ticks per second, and
				// amplifier 1 means level II.
				p.addPotionEffect(new PotionEffect(
						PotionEffectType.REGENERATION, 60, 1));
			} else if (r >= 6 && r <= 10) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,
						80, 2));
			} else if (r >= 11 && r <= 20) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS,
						80, 2));
			} else if (r >= 21 && r <= 25) {
				ThrowSplashPotion potion = new ThrowSplashPotion();
				potion.AtPlayerLocation(p, PotionType.SLOWNESS, 1);
			} else if (r >= 26 && r <= 30) {
				ThrowSplashPotion potion = new ThrowSplashPotion();
				potion.AtPlayerLocation(p, PotionType.POISON, 1);
			} else if (r >= 31 && r <= 35) {
				ThrowSplashPotion potion = new ThrowSplashPotion();
				potion.AtPlayerLocation(p, PotionType.WEAKNESS, 1);
			} else if (r >= 36 && r <= 40) {
				ThrowSplashPotion potion = new ThrowSplashPotion();
				potion.AtPlayerLocation(p, PotionType.INSTANT_HEAL, 1);
			} else if (r >= 41 && r <= 50) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100,
						2));
			} else if (r >= 51) {
				// A strength of -2 reverses the facing vector and pushes the player backwards at
				// twice its length.
				kb.pushPlayer(p, -2);
			}
		}
	}
}
