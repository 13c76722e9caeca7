// Stand-in for Bukkit's CreatureSpawnEvent (stubs/, not Bukkit).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Only two spawn reasons exist here, unlike Bukkit's many.
 */
public class CreatureSpawnEvent extends EntityEvent {
	public enum SpawnReason { NATURAL, CUSTOM }

	private final SpawnReason reason;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
		super(entity);
		this.reason = reason;
	}

	@Override
	public LivingEntity getEntity() { return (LivingEntity) entity; }
	public SpawnReason getSpawnReason() { return reason; }
}
