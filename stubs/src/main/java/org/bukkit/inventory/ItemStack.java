// Stand-in for Bukkit's ItemStack (stubs/, not Bukkit): material, amount, damage value and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public short getDurability() { return durability; }
	public boolean hasItemMeta() { return meta != null; }
	/**
	 * For AIR this gives a meta, where Bukkit gives null.
	 */
	public ItemMeta getItemMeta() { return meta == null ? ItemMeta.forType(type) : meta.clone(); }
	public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); }

	public boolean isSimilar(ItemStack o) {
		return o != null && type == o.type && durability == o.durability && String.valueOf(meta).equals(String.valueOf(o.meta));
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public String toString() { return amount + " " + type + (meta == null ? "" : meta.toString()); }
}
