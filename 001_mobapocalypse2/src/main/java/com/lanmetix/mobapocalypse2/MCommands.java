/*
 * Handles the "ma" command by checking the label and the first argument against an if-else chain,
 * where the first matching branch answers the sender and returns true. Game state such as kill
 * counts, the target mob type and the start trigger lives on the shared MobApocalypse2 instance,
 * so this class only reads it or calls into main.starter. The order of branches matters: the
 * empty-args case is caught first so later branches can read args[0], and the non-player check
 * sits before the branches that cast the sender to Player.
 */
package com.lanmetix.mobapocalypse2;

import com.lanmetix.mobapocalypse2.utils.Knockback;
import com.lanmetix.mobapocalypse2.utils.ThrowSplashPotion;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionType;

public class MCommands implements CommandExecutor {
    private final MobApocalypse2 main;
    /**
     * One generator shared by the magic-item rolls.
     */
    private Random rng = new Random();
    
    public MCommands(MobApocalypse2 ma) {
	main = ma;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	// With no arguments, short-circuit evaluation stops args[0] from being read, so every later
	// branch can assume at least one argument.
	if (commandLabel.equalsIgnoreCase("ma") && ((args.length == 0) || args[0].equals("commands"))) {
	    sender.sendMessage(main.preText + ChatColor.GREEN + "----Mob Apocalypse Commands----\n" +
		    "/ma help - displays information about the plugin\n" +
		    "/ma version - display the version of M.A.\n" +
		    "/ma kills - display kills and goal for the current apocalypse\n" +
		    "OP only commands:\n" +
		    "/ma start - starts an apocalypse\n" +
		    "/ma start <int> - starts an apocalypse with the specified number of mobs per player\n" +
		    "/ma getitem - gives the name of the item in your hand.\n" + 
		    "/ma xp (int) | money (int) | rewards | givereward");
	    return true;
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("help")) {
	    sender.sendMessage(main.preText + ChatColor.GREEN + "----Mob Apocalypse Information----\n" +
		    "Every night at 9:00 P.M. there is a set % chance to start a mob apocalypse. There is a " +
		    "warning at 8:00 P.M. to remind you to be ready. If a mob apocalypse happens differnt then mobs will spawn " +
		    "around each player. Rewards are issued based of number of kills you had in the event.");
	    return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("mobs")) {
	    for (int i = 0; i < main.mobList.size(); i++) {
		sender.sendMessage("Mob " + (i+1) + " is a " + main.mobList.get(i));
	    }
	    return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("start") && sender.isOp()) {
	    // A value of 0 is passed to startApocalypseByCommand for the default start, and
	    // non-positive counts such as "/ma start -3" are turned into 0 as well.
	    if (args.length == 1) { // /ma start
		main.starter.startApocalypseByCommand(0);
		return true;
	    } else if (args.length == 2) { // /ma start <int>
		if (isInteger(args[1])) {
		    int i = Integer.parseInt(args[1]);
		    if (i > 0) {
			main.starter.startApocalypseByCommand(i);
		    } else {
			main.starter.startApocalypseByCommand(0);
		    }
		    
		} else 
			sender.sendMessage(main.preText + ChatColor.RED + "Invalid start, the command must " +
				"be /ma start, /ma start <int> or /ma start <num> <mob>");
		return true;
	    }
	    else if ((args.length == 3) && (isInteger(args[1]))) { // /ma start <num> <mob>
		// Unlike the two-argument form, this count is not clamped, so zero or negative values
		// reach startApocalypseByMobType unchanged.
		int i = Integer.parseInt(args[1]);
		String c = args[2].toLowerCase();
		if (c.equalsIgnoreCase("zombie") || c.equalsIgnoreCase("creeper")) {	 
		    Bukkit.broadcastMessage(main.preText + "Trying to spawn " + args[1] + " " + args[2]);
		    main.starter.startApocalypseByMobType(i, c);
		}
		else {
			sender.sendMessage("The mob type you requested is invalid. Currently, the following are supported:");
			sender.sendMessage("zombie, creeper");
		}
	    }
	    return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("start") && !sender.isOp()) {
	    sender.sendMessage(main.preText + ChatColor.RED + "You need to be an OP to start the apocalypse!");
	    return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("log") && sender.isOp()) {
	    return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("version")) {
	    sender.sendMessage(main.preText + ChatColor.GOLD + "Version " + main.version + " by mobmaker");
	    return true;
	   
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("kills")) {
	    if (main.gameOn) {
		sender.sendMessage(main.preText + ChatColor.DARK_GREEN + main.totalMobsKilled + "/" + main.totalGoal + ChatColor.GREEN + " mobs killed.");
	    } else {
		sender.sendMessage(main.preText + ChatColor.LIGHT_PURPLE + "The mobs are still deciding whether or not to attack! Try again during the apocalypse.");
	    }
	    return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("getitem") || args[0].equals("reward") || args[0].equals("magic") || args[0].equalsIgnoreCase("pot") || args[0].equalsIgnoreCase("kb") || args[0].equalsIgnoreCase("tnt")) && !(sender instanceof Player)) {
		 sender.sendMessage(main.preText + ChatColor.RED + "You must be a player to use this command!");
		 return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("getitem")) {
	    if (sender.isOp()) {
		Player p = (Player)sender;
		sender.sendMessage(main.preText + ChatColor.GREEN + "" + p.getItemInHand().getType().toString());
		} else
			sender.sendMessage(main.preText +ChatColor.RED + "You must be an OP to use this command!");
	    return true;
	    
	} else if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("reward") || args[0].equals("magic") || args[0].equalsIgnoreCase("tnt")) && !sender.isOp()) {
		 sender.sendMessage(main.preText + ChatColor.RED + "You must be an OP to use this command!");
		 return true;
		
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("reward")) {
		 randomReward(sender, args);
		 return true;
		
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("magic")) {
		 // The roll is in 0 to 99 and indexes main.enchantCount, so that list needs at least 100
		 // entries.
		 int randomEnchants = rng.nextInt(100);
		 
		 Player p = (Player)sender;
		 ItemStack is = new ItemStack(Material.GOLD_AXE, 1);
		 ItemMeta im = is.getItemMeta();
		 im.setDisplayName("Mabel Masher");
		 ArrayList<String> lore = new ArrayList<String>();
		 lore.add("Mabel mashes everything!");
		 lore.add("...and she cooks your pork.");
		 im.setLore(lore);
		 
		 // Each pass picks an independent random enchantment and level, both indexed 0 to 99.
		 // Passing true to addEnchant lets levels go past the vanilla maximum, and repeated picks
		 // of one enchantment are applied again with the newer level.
		 for (int n=0;n<main.enchantCount.get(randomEnchants);n++) {
		  int randomLevel = rng.nextInt(100);
		  int randomEnchant = rng.nextInt(100);
		  
		  im.addEnchant(Enchantment.getByName(main.weaponEnchant.get(randomEnchant)), main.enchantLevel.get(randomLevel), true);
		 }
		 is.setItemMeta(im);
		 PlayerInventory pi = p.getInventory();
		
		 pi.addItem(is);
		 sender.sendMessage("A magical item has been given to you!");
		 return true;
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equalsIgnoreCase("pot")) {
		 ThrowSplashPotion potion = new ThrowSplashPotion();
		 potion.AtPlayerLocation((Player)sender, PotionType.SLOWNESS, 1);
		 return true;
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equalsIgnoreCase("kb")) {
		 Knockback kb = new Knockback();
		 kb.pushPlayer((Player)sender, -2);
		 return true;
	} else if (commandLabel.equalsIgnoreCase("ma") && args[0].equalsIgnoreCase("tnt")) {
		 Player p = (Player)sender;
		 ItemStack is = new ItemStack(Material.TNT, 1);
		 ItemMeta im = is.getItemMeta();
		 im.setDisplayName("Special TNT");
		 is.setItemMeta(im);
		 PlayerInventory pi = p.getInventory();
		 pi.addItem(is);
		 return true;
	    
	}
	// Returning false makes Bukkit show the command's usage text to the sender.
	return false;
    }
    
    
	/**
	 * Accepts "/ma reward" or "/ma reward <item> <int>", meaning one or three arguments. The
	 * caller has already made sure the sender is a player and an op.
	 */
	private void randomReward(CommandSender sender, String[] args) {
		NewReward reward = new NewReward(main);
	    // Zero arguments cannot reach this method, so the condition only lets through lengths 1
	    // and 3.
	    if (args.length != 2 && args.length <= 3) {
			if (args.length == 1) {
				reward.selectReward((Player)sender);
				
			} else if (args.length == 3) {
				if (isInteger(args [2])) {
			    	reward.selectReward((Player)sender, args[1], Integer.parseInt(args[2]));
				} else {
					sender.sendMessage("You must specify either no parameters (/ma reward) or both parameters (/ma reward item 1)");
				}
				
			} else {
				sender.sendMessage("Error getting a random reward.");
			}
	    } else {
	    	sender.sendMessage("You must specify either no parameters (/ma reward) or both parameters (/ma reward item 1)");
	    }
	}
    
    /**
     * Gives false for anything Integer.parseInt rejects, including values beyond the int range
     * such as "3000000000", so a true result means parsing cannot fail later.
     */
    public static boolean isInteger(String s)
    {
       try
       {
           Integer.parseInt(s);
       } catch (NumberFormatException e) {
           return false;
       }
        return true;
    }
}
