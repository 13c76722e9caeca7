// Stand-in for Bukkit's materials (stubs/, not Bukkit): the ones the parts and their configs name.
package org.bukkit;

public enum Material {
	AIR, GRASS, DIRT, STONE, LOG, TNT, DIAMOND, EMERALD, DIAMOND_ORE, EMERALD_ORE, REDSTONE_TORCH_ON,
	ROTTEN_FLESH, GOLD_AXE, SLIME_BALL, ENDER_PEARL, BONE, IRON_INGOT, GOLD_INGOT, POTION,
	LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS;

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}

	public static Material matchMaterial(String name) {
		// Each space becomes one underscore and other characters stay; Bukkit also collapses
		// whitespace runs and drops non-word characters.
		return name == null ? null : getMaterial(name.trim().toUpperCase().replace(' ', '_'));
	}
}
