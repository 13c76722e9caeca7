/*
 * Looks for an extra-life slime ball in an inventory and consumes one if found.
 */
package com.lanmetix.mobapocalypse2.utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ExtraLife {

	public boolean hasLifeOrb(Inventory inv) {
		boolean hasOrb = false;

		// Is ExtraLifeOrb in our inventory?
		// If so, remove it and allow them to live
		if (inv != null) {
			for (ItemStack is : inv.getContents()) {
				// Matches the gold "Extra Life" item made in NewRecipies, and equalsIgnoreCase
				// lets this lowercase literal match it.
				if (is != null && is.getType().equals(Material.SLIME_BALL) && (ChatColor.GOLD + "extra life").equalsIgnoreCase(is.getItemMeta().getDisplayName())) {
					// A single item removes the stack while a larger stack loses one, so one orb
					// is spent per call.
					if (is.getAmount() == 1) {
						inv.removeItem(is);
						hasOrb = true;
						break;
					} else if (is.getAmount() > 1) {
						is.setAmount(is.getAmount() - 1);
						hasOrb = true;
						break;
					} else {
						hasOrb = false;
					}
				}
			}
		}
		return hasOrb;
	}
}
