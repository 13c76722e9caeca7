/*
 * Registers three shaped TNT recipes, each marked by a coloured display name and lore, and turns
 * placement of those items into primed TNT. The display names set in loadRecipies are the same
 * keys that returnRecipie compares against. This means changing one without the other stops the
 * special TNT from being recognised. A matching placement spawns primed TNT tagged with metadata
 * owned by the plugin instance, then tells the player to run. It then reports that the block
 * placement itself should be cancelled.
 */
package com.lanmetix.mobapocalypse2.utils;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class NewRecipies {
	private final MobApocalypse2 main;
	
	public NewRecipies(MobApocalypse2 ma) {
		this.main = ma;
	}
	
	public void loadRecipies(){
		// One lore list serves all three items and is cleared before each new line is added.
		List<String> lore = new ArrayList<String>();
		// Only the diamond recipe yields a stack of 10. The emerald and zombie recipes yield a
		// single TNT.
		ItemStack item = new ItemStack(Material.TNT, 10);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.BLUE + "Diamond TNT");
		lore.clear();
		lore.add("Set in and run!");
		meta.setLore(lore);
		item.setItemMeta(meta);
		ShapedRecipe sr = new ShapedRecipe(item);
		// Layout: TNT in both top corners, a redstone torch in the centre, and a full bottom row
		// of the gem or rotten flesh. The spaces are empty slots.
		sr.shape(new String[]{"t t"," r ","ddd"});
		sr.setIngredient('r', Material.REDSTONE_TORCH_ON);
		sr.setIngredient('t', Material.TNT);
		sr.setIngredient('d', Material.DIAMOND);
		Bukkit.getServer().addRecipe(sr);
		
		item = new ItemStack(Material.TNT, 1);
		meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_GREEN + "Emerald TNT");
		lore.clear();
		lore.add("Set in and REALLY run!");
		meta.setLore(lore);
		item.setItemMeta(meta);
		sr = new ShapedRecipe(item);
		sr.shape(new String[]{"t t"," r ","eee"});
		sr.setIngredient('r', Material.REDSTONE_TORCH_ON);
		sr.setIngredient('t', Material.TNT);
		sr.setIngredient('e', Material.EMERALD);
		Bukkit.getServer().addRecipe(sr);
		
		item = new ItemStack(Material.TNT, 1);
		meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.MAGIC + "Zombie" + ChatColor.WHITE + " TNT");
		lore.clear();
		lore.add("I wonder what this does?! I should run though!");
		meta.setLore(lore);
		item.setItemMeta(meta);
		sr = new ShapedRecipe(item);
		sr.shape(new String[]{"t t"," r ","zzz"});
		sr.setIngredient('r', Material.REDSTONE_TORCH_ON);
		sr.setIngredient('t', Material.TNT);
		sr.setIngredient('z', Material.ROTTEN_FLESH);
		Bukkit.getServer().addRecipe(sr);
	}
	
	/**
	 * Returns true only when the held item's display name matches one of the three recipe names,
	 * so the caller can cancel the normal block placement. Items with no meta, no display name or
	 * any other name return false and spawn nothing.
	 */
	public boolean returnRecipie(BlockPlaceEvent e) {
		ItemStack is = e.getItemInHand();
		Block b = e.getBlockPlaced();
		boolean cancelPlacement = false;
		Entity tnt;
		if(is.hasItemMeta() && is.getItemMeta().hasDisplayName()){
			// The comparison ignores case, so the lowercase text here still matches the "Diamond
			// TNT" name set in loadRecipies. The colour prefix must still match exactly.
			if(is.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "diamond tnt")){
				tnt = b.getWorld().spawnEntity(b.getLocation(), EntityType.PRIMED_TNT);
				// The ore tag stores the material's name as a string. The zombie branch uses the
				// key "mob" instead.
				tnt.setMetadata("ore", new FixedMetadataValue(main, Material.DIAMOND_ORE.name()));
				e.getPlayer().sendMessage(main.preText + "You just placed a 'Diamond TNT' block. RUN!");
				cancelPlacement = true;
			}else if(is.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "emerald tnt")){
				tnt = b.getWorld().spawnEntity(b.getLocation(), EntityType.PRIMED_TNT);
				tnt.setMetadata("ore", new FixedMetadataValue(main, Material.EMERALD_ORE.toString()));
				e.getPlayer().sendMessage(main.preText + "You just placed a 'Emerald TNT' block. RUN!");
				cancelPlacement = true;
			}else if(is.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.MAGIC + "Zombie" + ChatColor.WHITE + " TNT")){
				tnt = b.getWorld().spawnEntity(b.getLocation(), EntityType.PRIMED_TNT);
				// The zombie branch stores the entity type's name under "mob", not "ore", so the
				// spawned TNT carries a different metadata key from the two gem branches.
				tnt.setMetadata("mob", new FixedMetadataValue(main, EntityType.ZOMBIE.toString()));
				e.getPlayer().sendMessage(main.preText + "You just placed a 'Zombie TNT' block. RUN!");
				cancelPlacement = true;
			}
		}
		return cancelPlacement;
	}

}
