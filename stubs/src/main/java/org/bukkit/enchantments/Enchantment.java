// Stand-in for Bukkit's enchantments (stubs/, not Bukkit): looked up by name.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, DAMAGE_UNDEAD, FIRE_ASPECT, KNOCKBACK, LOOT_BONUS_MOBS, DURABILITY,
	PROTECTION_ENVIRONMENTAL, PROTECTION_FIRE, PROTECTION_EXPLOSIONS, THORNS;

	public static Enchantment getByName(String name) {
		for (Enchantment e : values()) {
			if (e.name().equals(name)) {
				return e;
			}
		}
		return null;
	}
}
