/*
 * Picks and grants rewards described by numbered config keys: reward, rewardChance, rewardTier,
 * rewardAmount, rewardItem and rewardMessage, each suffixed from 1 to totalRewards. Each
 * selectReward overload builds a weighted list in which reward i appears rewardChance times,
 * optionally filtered by tier and by type. It then draws one entry uniformly and passes that
 * reward number to giveRewardToPlayer. That method pays money through the Vault economy, grants
 * experience or levels, or adds an item to the player's inventory.
 */
package com.lanmetix.mobapocalypse2.utils;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class NewReward {

	private final MobApocalypse2 main;
	/**
	 * Running total of weights added so far, used as the exclusive bound for the random draw.
	 */
	private int totalChances = 0;
	/**
	 * One entry per chance, each holding a reward number, so its size follows totalChances.
	 */
	private final ArrayList<Integer> rewardNumber = new ArrayList<Integer>();
	private final Random rng = new Random();

	public NewReward(MobApocalypse2 ma) {
		main = ma;
	}

	public void selectReward(Player p) {
		// Example: rewardChance1 = 3 and rewardChance2 = 1 build the list [1, 1, 1, 2] with
		// totalChances 4, so reward 1 is drawn 3 times in 4.
		for (int i = 1; i <= main.getConfig().getInt("totalRewards"); i++) {
			totalChances += main.getConfig().getInt("rewardChance" + i);

			for (int n = 0; n < main.getConfig().getInt("rewardChance" + i); n++) {
				rewardNumber.add(i);
			}
		}

		// With no positive weights nothing is drawn, and the player only receives an error
		// message.
		if (totalChances > 0) {
			int r = rng.nextInt(totalChances);
			giveRewardToPlayer(p, rewardNumber.get(r));
		} else {
			p.sendMessage("Error selecting reward.");
		}
	}

	public void selectReward(Player p, int tier) {
		for (int i = 1; i <= main.getConfig().getInt("totalRewards"); i++) {
			// Tier 0 acts as a wildcard that accepts every reward regardless of its rewardTier.
			if (main.getConfig().getInt("rewardTier" + i) == tier || tier == 0) {
				if (main.debug)
					Bukkit.broadcastMessage(main.preText + "Tier matched.");
				totalChances += main.getConfig().getInt("rewardChance" + i);

				if (main.debug)
					Bukkit.broadcastMessage("Added reward number " + i + " and added " + main.getConfig().getInt("rewardChance" + i)
							+ " chances.\nTotal chances is now " + totalChances + "");

				for (int n = 0; n < main.getConfig().getInt("rewardChance" + i); n++) {
					if (main.debug)
						Bukkit.broadcastMessage(main.preText + "Reward added.");
					rewardNumber.add(i);
				}
			}
		}

		if (totalChances > 0) {
			int r = rng.nextInt(totalChances);
			giveRewardToPlayer(p, rewardNumber.get(r));
		} else {
			p.sendMessage("Error selecting reward.");
		}
	}

	public void selectReward(Player p, String rewardType, int tier) {
		for (int i = 1; i <= main.getConfig().getInt("totalRewards"); i++) {
			if (main.getConfig().getInt("rewardTier" + i) == tier|| tier == 0) {
				if (main.debug)
					Bukkit.broadcastMessage(main.preText + "Tier matched.");
				// Besides the tier filter, the reward's type key must equal rewardType, ignoring
				// case, before its chances are added.
				if (main.getConfig().getString("reward" + i).equalsIgnoreCase(rewardType)) {
					if (main.debug)
						Bukkit.broadcastMessage(main.preText + "Type matched.");
					totalChances += main.getConfig().getInt("rewardChance" + i);
					if (main.debug)
						Bukkit.broadcastMessage("Added reward number " + i + " and added " + main.getConfig().getInt("rewardChance" + i)
								+ " chances.\nTotal chances is now " + totalChances + "");

					for (int n = 0; n < main.getConfig().getInt("rewardChance" + i); n++) {
						if (main.debug)
							Bukkit.broadcastMessage(main.preText + "Reward added.");
						rewardNumber.add(i);
					}
				}
			}
		}

		if (totalChances > 0) {
			int r = rng.nextInt(totalChances);
			giveRewardToPlayer(p, rewardNumber.get(r));
		} else {
			p.sendMessage("Error selecting reward.");
		}
	}

	private void giveRewardToPlayer(Player p, int rewardNumber) {
		// The amount is the money sum, the experience or level count, or the stack size, and it is
		// cast to int for every use except money.
		double amount = main.getConfig().getDouble("rewardAmount" + rewardNumber);
		String message = main.getConfig().getString("rewardMessage" + rewardNumber);
		String rType = main.getConfig().getString("reward" + rewardNumber);
		EconomyResponse er;

		if (rType.equalsIgnoreCase("money")) {
			// Deposits by player name through the static Vault economy, and the level-up sound
			// plays whether or not the transaction succeeds.
			er = MobApocalypse2.econ.depositPlayer(p.getName(), amount);
			p.getWorld().playSound(p.getLocation(), Sound.LEVEL_UP, 10, 1);
			if (er.transactionSuccess()) {
				p.sendMessage(String.format("You were given %s and now have %s", MobApocalypse2.econ.format(er.amount), MobApocalypse2.econ.format(er.balance)));
			} else {
				p.sendMessage(String.format("An error occured: %s", er.errorMessage));
			}
		} else if (rType.equalsIgnoreCase("xp")) {
			// A rewardItem of "level" grants whole levels, and any other value grants raw
			// experience points.
			if(main.getConfig().getString("rewardItem" + rewardNumber).equalsIgnoreCase("level")){
				p.sendMessage("You have been given " + amount + " LEVELS!");
				p.giveExpLevels((int) amount);
				p.getWorld().playSound(p.getLocation(), Sound.LEVEL_UP, 10, 1);
			}else{
				p.sendMessage("You have been given " + amount + " XP!");
				p.giveExp((int) amount);
				p.getWorld().playSound(p.getLocation(), Sound.LEVEL_UP, 10, 1);
			}
			
		} else if (rType.equalsIgnoreCase("item") && main.getConfig().getString("rewardItem" + rewardNumber).equalsIgnoreCase("special_tnt")) {
			
			// special_tnt builds the same Zombie TNT display name as NewRecipies so that placing
			// it goes through returnRecipie, and it gives one item whatever the amount.
			ItemStack item = new ItemStack(Material.TNT, 1);
			List<String> lore = new ArrayList<String>();
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.MAGIC + "Zombie" + ChatColor.WHITE + " TNT");
			lore.clear();
			lore.add("I wonder what this does?! I should run though!");
			meta.setLore(lore);
			item.setItemMeta(meta);
			PlayerInventory pi = p.getInventory();
			pi.addItem(item);
			p.sendMessage(main.preText + message);
			
		} else if (rType.equalsIgnoreCase("item")) {
			// Reached only when the special_tnt check above fails, which is why that check comes
			// first; the material is looked up by name with matchMaterial, using the amount as
			// stack size.
			ItemStack is = new ItemStack(Material.matchMaterial(main.getConfig().getString("rewardItem" + rewardNumber)), (int) amount);
			PlayerInventory pi = p.getInventory();
			pi.addItem(is);
			p.sendMessage(main.preText + message);
		}
	}
}
