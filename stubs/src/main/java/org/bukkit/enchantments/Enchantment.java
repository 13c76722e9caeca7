// Stand-in for Bukkit's enchantments (stubs/, not Bukkit): looked up by name.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, FIRE_ASPECT, KNOCKBACK, LOOT_BONUS_MOBS, PROTECTION_ENVIRONMENTAL, THORNS;

	public static Enchantment getByName(String name) {
		for (Enchantment e : values()) {
			if (e.name().equals(name)) {
				return e;
			}
		}
		return null;
	}
}
