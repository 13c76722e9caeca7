// Stand-in for Bukkit's entity events (stubs/, not Bukkit).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's abstract EntityEvent, this class can be instantiated.
 */
public class EntityEvent extends Event {
	protected final Entity entity;

	public EntityEvent(Entity entity) { this.entity = entity; }

	public Entity getEntity() { return entity; }
	public EntityType getEntityType() { return entity.getType(); }
}
