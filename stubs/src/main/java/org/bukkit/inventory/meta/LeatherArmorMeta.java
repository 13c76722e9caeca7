// Stand-in for Bukkit's LeatherArmorMeta (stubs/, not Bukkit): leather armour's dye.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	private Color color;

	public void setColor(Color color) { this.color = color; }
	public Color getColor() { return color; }

	@Override
	public LeatherArmorMeta clone() { return (LeatherArmorMeta) super.clone(); }

	@Override
	public String toString() { return super.toString() + (color == null ? "" : " dyed " + color); }
}
