// Stand-in for Bukkit's EntityDamageByEntityEvent (stubs/, not Bukkit).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Damage here is fixed, with no setter and no cause.
 */
public class EntityDamageByEntityEvent extends EntityEvent {
	private final Entity damager;
	private final double damage;

	public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) {
		super(entity);
		this.damager = damager;
		this.damage = damage;
	}

	public Entity getDamager() { return damager; }
	public double getDamage() { return damage; }
}
