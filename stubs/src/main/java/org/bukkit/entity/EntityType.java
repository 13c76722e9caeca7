// Stand-in for Bukkit's entity types (stubs/, not Bukkit): the living ones other than players are monsters here.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE(true), CREEPER(true), PIG_ZOMBIE(true), PLAYER(true), PRIMED_TNT(false), SPLASH_POTION(false);

	private final boolean alive;

	EntityType(boolean alive) { this.alive = alive; }

	public boolean isAlive() { return alive; }
}
