/*
 * Builds one armour item of material m dyed colour c; m must be a leather piece, or the meta cast
 * throws.
 */
package com.lanmetix.mobapocalypse2.utils;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class GetColoredLeather {

	public ItemStack returnColorArmor(Material m, Color c) {
		ItemStack is = new ItemStack(m, 1);
		LeatherArmorMeta meta = (LeatherArmorMeta) is.getItemMeta();
		meta.setColor(c);
		is.setItemMeta(meta);
		return is;
	}
}
