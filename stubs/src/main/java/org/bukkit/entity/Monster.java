// Stand-in for a monster: zombies, creepers and pig zombies (stubs/, not Bukkit).
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends LivingEntity {
	public Monster(EntityType type, Location location) { super(type, location); }
}
