// Stand-in for an entity of the world (stubs/, not Bukkit): id, type, place, custom name and metadata.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public class Entity extends Metadatable {
	private final int id = Bukkit.getServer().nextEntityId();
	private final EntityType type;
	protected Location location;
	private String customName;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public int getEntityId() { return id; }
	/**
	 * The UUID is built from the entity id, not random as in Bukkit, so it repeats from run to
	 * run.
	 */
	public UUID getUniqueId() { return new UUID(0, id); }
	public EntityType getType() { return type; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	public void setCustomName(String name) { customName = name; }
	public String getCustomName() { return customName; }
	public void remove() { getWorld().entities.remove(this); }

	@Override
	public String toString() {
		return id + " " + type + (customName == null ? "" : " '" + customName + "'") + " at " + location;
	}
}
