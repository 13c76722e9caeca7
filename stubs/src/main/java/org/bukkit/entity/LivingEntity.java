// Stand-in for a living entity (stubs/, not Bukkit): health, equipment, potion effects and its killer.
package org.bukkit.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private double health = 20, maxHealth = 20;
	private final EntityEquipment equipment = new EntityEquipment();
	public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	public Player killer;

	public LivingEntity(EntityType type, Location location) { super(type, location); }

	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public double getMaxHealth() { return maxHealth; }
	public void setMaxHealth(double maxHealth) { this.maxHealth = maxHealth; }
	/**
	 * Health only drops, clamped at 0; unlike Bukkit, no damage event fires and the entity does
	 * not die here.
	 */
	public void damage(double amount) { health = Math.max(0, health - amount); }
	public EntityEquipment getEquipment() { return equipment; }
	public Player getKiller() { return killer; }

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public String toString() { return super.toString() + " health " + health; }
}
