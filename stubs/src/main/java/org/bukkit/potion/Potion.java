// Stand-in for Bukkit's Potion (stubs/, not Bukkit): type, level and splash, written into a potion item's damage value.
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Potion {
	private final PotionType type;
	private final int level;
	private boolean splash;

	public Potion(PotionType type, int level) {
		this.type = type;
		this.level = level;
	}

	public static Potion fromDamage(int damage) {
		Potion potion = new Potion(PotionType.values()[(damage & 31) - 1], (damage >> 5 & 3) + 1);
		potion.splash = (damage & 16384) != 0;
		return potion;
	}

	public Potion splash() {
		splash = true;
		return this;
	}

	public PotionType getType() { return type; }
	public int getLevel() { return level; }

	public ItemStack toItemStack(int amount) {
		return new ItemStack(Material.POTION, amount, (short) (type.ordinal() + 1 | (level - 1) << 5 | (splash ? 16384 : 0)));
	}
}
