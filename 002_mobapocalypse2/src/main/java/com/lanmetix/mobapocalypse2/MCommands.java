/*
 * Dispatches every /ma subcommand from one onCommand chain that tests the label and then the first
 * argument, returning at the first match. Earlier branches guard later ones. The zero-argument
 * case is handled first, so args[0] exists afterwards. Console senders are stopped before any
 * branch casts to Player, and non-OPs are stopped before the reward, magic, tnt and life branches.
 * Apocalypse control goes through the plugin's starter, queue, player-score and scoreboard
 * objects, while the item commands build ItemStacks directly and add them to the sender's
 * inventory.
 */
package com.lanmetix.mobapocalypse2;

import com.lanmetix.mobapocalypse2.utils.Knockback;
import com.lanmetix.mobapocalypse2.utils.NewReward;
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

public class MCommands implements CommandExecutor
{
  /**
   * Plugin instance whose public fields hold the shared game state and helpers that this class
   * reads and changes.
   */
  private final MobApocalypse2 main;
  private final Random rng = new Random();
  private Knockback kb = new Knockback();
  
  public MCommands(MobApocalypse2 ma)
  {
    this.main = ma;
  }
  
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    // Handling zero arguments here is what lets every later branch read args[0] without a length
    // check.
    if ((commandLabel.equalsIgnoreCase("ma")) && ((args.length == 0) || (args[0].equals("commands"))))
    {
      sender.sendMessage(this.main.preText + ChatColor.GREEN + "----Mob Apocalypse Commands----\n/ma help - displays information about the plugin\n/ma version - display the version of M.A.\n/ma kills - display kills and goal for the current apocalypse\nOP only commands:\n/ma start - starts an apocalypse\n/ma start <int> - starts an apocalypse with the specified number of mobs per player\n/ma getitem - gives the name of the item in your hand.\n/ma xp (int) | money (int) | rewards | givereward");
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("help")))
    {
      sender.sendMessage(this.main.preText + ChatColor.GREEN + "----Mob Apocalypse Information----\nRandom spawn events occur at defined intervals. Get rewarded if you participate. More to come.");
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("mobs")))
    {
      for (int i = 0; i < this.main.mobList.size(); i++) {
        sender.sendMessage("Mob " + (i + 1) + " is a " + this.main.mobList.get(i));
      }
      return true;
    }
    // The argument count picks the mode: one argument uses the configured count, two give a count,
    // and three give a count plus a mob type.
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("start")) && (sender.isOp()))
    {
      if (args.length == 1)
      {
        this.main.starter.startApocalypseByCommand(0);
        return true;
      }
      if (args.length == 2)
      {
        if (isInteger(args[1]))
        {
          int i = Integer.parseInt(args[1]);
          // Zero or negative counts fall back to 0, which the starter treats as "use the
          // configured mobs per player".
          if (i > 0)
          {
            this.main.starter.startApocalypseByCommand(i);
          }
          else
          {
            this.main.starter.startApocalypseByCommand(0);
            
            return true;
          }
          return true;
        }
        sender.sendMessage(this.main.preText + ChatColor.RED + "Invalid start, the command must be /ma start, /ma start <int> or /ma start <num> <mob>");
        return true;
      }
      if (args.length == 3) {
        if (isInteger(args[1]))
        {
          int i = Integer.parseInt(args[1]);
          String c = args[2].toLowerCase();
          // c is already lower-cased and the starter upper-cases it for EntityType.valueOf, so
          // "Pig_Zombie" becomes PIG_ZOMBIE.
          if ((c.equalsIgnoreCase("zombie")) || (c.equalsIgnoreCase("creeper")) || (c.equalsIgnoreCase("pig_zombie")))
          {
            Bukkit.broadcastMessage(this.main.preText + "Trying to spawn " + args[1] + " " + args[2]);
            this.main.starter.startApocalypseByMobType(i, c);
          }
          else
          {
            sender.sendMessage("The mob type you requested is invalid. Currently, the following are supported:");
            sender.sendMessage("zombie, creeper, pig_zombie");
          }
        }
      }
      return true;
    }
    // Only non-OPs reach this, since an OP "start" always returns above.
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("start")) && (!sender.isOp()))
    {
      sender.sendMessage(this.main.preText + ChatColor.RED + "You need to be an OP to start the apocalypse!");
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("stop")) && (sender.isOp()))
    {
      if (this.main.gameOn)
      {
        // The value returned by clearAll is printed as the number of mobs removed.
        sender.sendMessage(this.main.preText + this.main.queue.clearAll() + " mobs were removed from the world.\n" + this.main.preText + "Events will continue on automated schedule.");
        this.main.gameOn = false;
        this.main.mobToSpawn = "";
        // Scoreboards are refreshed for the involved players before ps.clear(), while those
        // players are still listed.
        for (Player p : this.main.ps.getPlayers()) {
          this.main.sb.updatePlayer(p);
        }
        this.main.ps.clear();
        
        // Schedules the next automatic check one frequency after now, wrapped into the 24000-tick
        // day; for example, time 23000 plus frequency 6000 gives 29000, which is stored as 5000.
        this.main.startTime = (Bukkit.getServer().getWorld(this.main.worldname).getTime() + this.main.frequency);
        if (this.main.startTime >= 24000L) {
          this.main.startTime -= 24000L;
        }
      }
      else
      {
        sender.sendMessage(this.main.preText + "No event is underway to stop.");
      }
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("log")) && (sender.isOp()))
    {
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("clear")) && (sender.isOp()))
    {
      // Clearing is refused during a game, so an active event's mobs are only removed together
      // with ending it through stop.
      if (!this.main.gameOn) {
        sender.sendMessage(this.main.preText + this.main.queue.clearAll() + " mobs were removed from the world.");
      } else {
        sender.sendMessage(this.main.preText + "Event in progres, use /ma stop");
      }
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("version")))
    {
      sender.sendMessage(this.main.preText + ChatColor.GOLD + "Version " + this.main.version + " by exampledev");
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("kills")))
    {
      if (this.main.gameOn) {
        sender.sendMessage(this.main.preText + ChatColor.DARK_GREEN + this.main.totalMobsKilled + "/" + this.main.totalGoal + ChatColor.GREEN + " mobs killed.");
      } else {
        sender.sendMessage(this.main.preText + ChatColor.LIGHT_PURPLE + "The mobs are still deciding whether or not to attack! Try again during the apocalypse.");
      }
      return true;
    }
    // Guards every subcommand that later casts the sender to Player; pot, kb, tnt and life match
    // in any case, while the rest must be lower case.
    if ((commandLabel.equalsIgnoreCase("ma")) && ((args[0].equals("getitem")) || (args[0].equals("reward")) || (args[0].equals("magic")) || (args[0].equalsIgnoreCase("pot")) || (args[0].equalsIgnoreCase("kb")) || (args[0].equalsIgnoreCase("tnt")) || (args[0].equalsIgnoreCase("life"))) && (!(sender instanceof Player)))
    {
      sender.sendMessage(this.main.preText + ChatColor.RED + "You must be a player to use this command!");
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("getitem")))
    {
      if (sender.isOp()) {
        
        Player p = (Player)sender;
        sender.sendMessage(this.main.preText + ChatColor.GREEN + "" + p.getItemInHand().getType().toString());
      }
      else
      {
        sender.sendMessage(this.main.preText + ChatColor.RED + "You must be an OP to use this command!");
      }
      return true;
    }
    // Only these four are OP-gated here; pot and kb reach any player, and getitem checks OP in its
    // own branch.
    if ((commandLabel.equalsIgnoreCase("ma")) && ((args[0].equals("reward")) || (args[0].equals("magic")) || (args[0].equalsIgnoreCase("tnt")) || (args[0].equalsIgnoreCase("life"))) && (!sender.isOp()))
    {
      sender.sendMessage(this.main.preText + ChatColor.RED + "You must be an OP to use this command!");
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("reward")))
    {
      randomReward(sender, args);
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("magic")))
    {
      // This index runs 0–99 into the weighted enchantCount list, so the list needs at least 100
      // entries, that is, enchantChance weights in config summing to 100 or more.
      int randomEnchants = this.rng.nextInt(100);
      
      Player p = (Player)sender;
      ItemStack is = new ItemStack(Material.GOLD_AXE, 1);
      ItemMeta im = is.getItemMeta();
      im.setDisplayName("Gilda Masher");
      ArrayList<String> lore = new ArrayList<>();
      lore.add("Gilda mashes everything!");
      lore.add("...and she cooks your pork.");
      im.setLore(lore);
      // Each pass picks an enchant name and a level from the weighted lists by the same 0–99 roll.
      // Picking a name again overwrites that enchant, and the true flag lets levels exceed the
      // normal cap.
      for (int n = 0; n < this.main.enchantCount.get(randomEnchants); n++)
      {
        int randomLevel = this.rng.nextInt(100);
        int randomEnchant = this.rng.nextInt(100);
        im.addEnchant(Enchantment.getByName(this.main.weaponEnchant.get(randomEnchant)), this.main.enchantLevel.get(randomLevel), true);
      }
      // The meta must be written back, because getItemMeta hands out a copy that the stack does
      // not see otherwise.
      is.setItemMeta(im);
      
      PlayerInventory pi = p.getInventory();
      pi.addItem(is);
      
      sender.sendMessage("A magical item has been given to you!");
      
      return true;
    }
    if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equalsIgnoreCase("pot")))
    {
      ThrowSplashPotion potion = new ThrowSplashPotion();
      potion.AtPlayerLocation((Player)sender, PotionType.SLOWNESS, 1);
      return true;
    }
    else if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equalsIgnoreCase("kb")))
    {
      this.kb.pushPlayer((Player)sender, -2);
      return true;
    }
    else
    {
      if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equalsIgnoreCase("tnt")))
      {
        Player p = (Player)sender;
        ItemStack is = new ItemStack(Material.TNT, 1);
        ItemMeta im = is.getItemMeta();
        im.setDisplayName("Special TNT");
        
        is.setItemMeta(im);
        PlayerInventory pi = p.getInventory();
        pi.addItem(is);
        
        return true;
      }
      if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equalsIgnoreCase("life")))
      {
        Player p = (Player)sender;
        ItemStack is = new ItemStack(Material.SLIME_BALL, 1);
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(ChatColor.GOLD + "Extra Life");
        
        is.setItemMeta(im);
        PlayerInventory pi = p.getInventory();
        pi.addItem(is);
        
        return true;
      }
    }
    // Returning false makes Bukkit show the command's usage text for any label or subcommand not
    // matched above.
    return false;
  }
  
  /**
   * Checks the argument count for /ma reward and hands the sender to NewReward, either for a
   * random pick or for a named item and amount.
   */
  private void randomReward(CommandSender sender, String[] args)
  {
    NewReward reward = new NewReward(this.main);
    // Only one or three arguments are accepted: "/ma reward" or "/ma reward <item> <amount>".
    if ((args.length == 2) || (args.length > 3))
    {
      sender.sendMessage("You must specify either no parameters (/ma reward) or both parameters (/ma reward item 1)");
    }
    else if (args.length == 1)
    {
      reward.selectReward((Player)sender);
    }
    else if (args.length == 3)
    {
      // A non-numeric amount gets the same usage message instead of throwing.
      if (isInteger(args[2])) {
        reward.selectReward((Player)sender, args[1], Integer.parseInt(args[2]));
      } else {
        sender.sendMessage("You must specify either no parameters (/ma reward) or both parameters (/ma reward item 1)");
      }
    }
    else {
      sender.sendMessage("Error getting a random reward.");
    }
  }
  
  /**
   * Tests whether s parses as a signed 32-bit int; empty strings, null and values outside the int
   * range all make parseInt throw, so they return false.
   */
  public static boolean isInteger(String s)
  {
    try
    {
      Integer.parseInt(s);
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    return true;
  }
}
