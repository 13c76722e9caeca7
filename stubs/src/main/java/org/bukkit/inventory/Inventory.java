// Stand-in for an inventory of 36 slots (stubs/, not Bukkit): like items stack up to 64.
package org.bukkit.inventory;

/**
 * Unlike Bukkit, addItem and removeItem report no leftovers, and every material stacks to 64
 * whatever its usual limit.
 */
public class Inventory {
	protected final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() { return slots.clone(); }

	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] != null && slots[i].isSimilar(item) && slots[i].getAmount() < 64) {
					int moved = Math.min(left, 64 - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + moved);
					left -= moved;
				}
			}
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] == null) {
					slots[i] = item.clone();
					slots[i].setAmount(Math.min(left, 64));
					left -= slots[i].getAmount();
				}
			}
		}
	}

	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < slots.length && left > 0; i++) {
			if (slots[i] != null && slots[i].isSimilar(item)) {
				int taken = Math.min(left, slots[i].getAmount());
				slots[i].setAmount(slots[i].getAmount() - taken);
				left -= taken;
				if (slots[i].getAmount() == 0) {
					slots[i] = null;
				}
			}
		}
	}
}
