// Stand-in for a player's inventory (stubs/, not Bukkit): the held slot is one of 0..8.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private int held;

	public void setHeldItemSlot(int slot) { held = slot; }
	public int getHeldItemSlot() { return held; }

	public ItemStack getItemInHand() { return slots[held] == null ? new ItemStack(Material.AIR, 0) : slots[held]; }

	/** Takes one of the held item, as placing a block does. */
	public void takeOneFromHand() {
		if (slots[held] != null && slots[held].getAmount() > 1) {
			slots[held].setAmount(slots[held].getAmount() - 1);
		} else {
			slots[held] = null;
		}
	}
}
