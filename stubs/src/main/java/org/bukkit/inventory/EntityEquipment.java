// Stand-in for a mob's equipment (stubs/, not Bukkit).
package org.bukkit.inventory;

/**
 * Helmet and leggings can be set here but not read back.
 */
public class EntityEquipment {
	private ItemStack helmet, chestplate, leggings, boots, hand;

	public void setHelmet(ItemStack item) { helmet = item; }
	public void setChestplate(ItemStack item) { chestplate = item; }
	public void setLeggings(ItemStack item) { leggings = item; }
	public void setBoots(ItemStack item) { boots = item; }
	public void setItemInHand(ItemStack item) { hand = item; }
	public ItemStack getChestplate() { return chestplate; }
	public ItemStack getBoots() { return boots; }
	public ItemStack getItemInHand() { return hand; }
}
