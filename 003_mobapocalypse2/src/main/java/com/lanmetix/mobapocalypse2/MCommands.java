/*
 * Handles the /ma command. Each branch matches the first argument against a subcommand and returns
 * true once it has answered, so the order of the checks matters. Help, version, mob list and
 * kill-count branches only read state held on the plugin object. The start branch calls into
 * main.starter, set registers the sender with main.defender, magic builds an enchanted item from
 * the plugin's enchant lists, and money deposits through the static Vault economy. Permission and
 * player-only checks sit in front of the branches they guard, and a subcommand that matches
 * nothing falls through to return false.
 */
package com.lanmetix.mobapocalypse2;

import java.util.ArrayList;
import java.util.Random;

import net.milkbowl.vault.economy.EconomyResponse;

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

public class MCommands implements CommandExecutor {

    /**
     * Plugin instance whose fields hold the game state these commands read and change.
     */
    private final MobApocalypse2 main;
    /**
     * Supplies the random picks for the magic item's enchant count, enchants and levels.
     */
    private Random rng = new Random();

    public MCommands(MobApocalypse2 ma) {
        main = ma;


    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        // For /ma this branch answers an empty argument list, so no later args[0] read runs on an
        // empty array.
        if ((commandLabel.equalsIgnoreCase("ma")) && (args.length == 0 || args[0].equals("commands"))) {
            sender.sendMessage(main.preText + ChatColor.GREEN + "----Mob Apocalypse Commands----\n"
                    + "/ma help - displays information about the plugin\n"
                    + "/ma version - display the version of M.A.\n"
                    + "/ma kills - display kills and goal for the current apocalypse\n"
                    + "OP only commands:\n"
                    + "/ma start - starts an apocalypse\n"
                    + "/ma start <int> - starts an apocalypse with the specified number of mobs per player\n"
                    + "/ma getitem - gives the name of the item in your hand.");
            return true;
        }
        if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("help"))) {
            sender.sendMessage(main.preText + ChatColor.GREEN + "----Mob Apocalypse Information----\n"
                    + "Every night at 9:00 P.M. there is a set % chance to start a mob apocalypse. There is a warning "
                    + "at 8:00 P.M. to remind you to be ready. If a mob apocalypse happens differnt then mobs will spawn around each player. Rewards "
                    + "are issued based of number of kills you had in the event.");
            return true;
        }
        // Broadcasts to every online player, not just the sender, and numbers the entries from 1.
        if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("mobs"))) {
            for (int i=0; i<main.mobList.size(); i++){
                Bukkit.broadcastMessage("Mob "+(i+1)+" is a " +main.mobList.get(i));
            }
            return true;
        }
        // Only OPs reach the start branches; non-OPs fall through to the refusal below. More than
        // three arguments, or a non-integer count given with a mob type, returns true without any
        // reply.
        if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("start")) && (sender.isOp() == true)) {
            //Check to see if we are looking for the user specified apocalypse or the random default apocalypse.
            if (args.length == 1) {
                // A count of 0 tells the starter to use the configured mobs per player.
                main.starter.startApocalypseByCommand(0);
                return true;
            }
            if (args.length == 2) {
                if (isInteger(args[1]) == true) {
                    int i = Integer.parseInt(args[1]);
                    // Zero or negative counts fall back to the configured default, so /ma start -5
                    // behaves like /ma start.
                    if (i > 0) {
                        main.starter.startApocalypseByCommand(i);

                    } else {
                        main.starter.startApocalypseByCommand(0);
                    }
                } else {
                    sender.sendMessage(main.preText + ChatColor.RED + "Invalid start, the command must be /ma start, /ma start <int> or /ma start <num> <mob>");
                }
                return true;
            }
            if (args.length == 3) {
                if(isInteger(args[1])) {
                    int i = Integer.parseInt(args[1]);
                    String c = args[2].toLowerCase();
                    // The name is already lower-cased, which is the form the listener compares
                    // kill types against once it is stored as the target type.
                    if (c.equalsIgnoreCase("zombie") || c.equalsIgnoreCase("creeper")){
                        Bukkit.broadcastMessage(main.preText+"Trying to spawn "+args[1]+" "+args[2]);
                        main.starter.startApocalypseByMobType(i,c);
                    } else {
                        sender.sendMessage("The mob type you requested is invalid. Currently, the following are supported:");
                        sender.sendMessage("zombie, creeper");
                    }

                }
            }


            return true;

        }
        if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("start")) && (sender.isOp() != true)) {
            sender.sendMessage(main.preText + ChatColor.RED + "You need to be an OP to start the apocalypse!");
            return true;
        }
        if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("log")) && sender.isOp()) {


            return true;
        }

        if ((commandLabel.equalsIgnoreCase("ma")) && (args[0].equals("version"))) {
            sender.sendMessage(main.preText + ChatColor.GOLD + "Version " + main.version + " by mobmaker");
            return true;
        }

        if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("kills"))) {
            // The totals only mean something while a round runs, because they are reset when the
            // next round starts.
            if (main.gameOn == true) {
                sender.sendMessage(main.preText + ChatColor.DARK_GREEN + main.totalMobsKilled + "/" + main.totalGoal + ChatColor.GREEN
                        + " mobs killed.");

            } else {
                sender.sendMessage(main.preText + ChatColor.LIGHT_PURPLE + "The mobs are still deciding whether or not to attack! Try again during the apocalypse.");
            }
            return true;
        }
        // Runs before the getitem, set and magic branches because each of them casts the sender to
        // Player, and that cast would fail for the console.
        if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("getitem") || args[0].equals("set") || args[0].equals("magic")) && !(sender instanceof Player)){
            sender.sendMessage(main.preText+ChatColor.RED+"You must be a player to use this command!");
            return true;
        }
        if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("getitem")){
            if (sender.isOp()) {
                Player p = (Player) sender;
                sender.sendMessage(main.preText+ChatColor.GREEN+""+p.getItemInHand().getType().toString());
            } else {
                sender.sendMessage(main.preText+ChatColor.RED+"You must be an OP to use this command!");
            }
            return true;
        }
    // Stores the sender as main.tmpPlayer, announces this to the whole server and adds that player
    // to main.defender.
    if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("set")){
        main.tmpPlayer = ((Player) sender);
        Bukkit.broadcastMessage("tmpPlayer set to: " + main.tmpPlayer.getName());
        main.defender.addPlayer(main.tmpPlayer);
        return true;
    }
        // Permission gate for magic and money. It is placed ahead of both branches so they can
        // assume an OP sender.
        if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("magic") || args[0].equals("money")) && !sender.isOp()){
            sender.sendMessage(main.preText+ChatColor.RED+"You must be an OP to use this command!");
            return true;
        }
        if (commandLabel.equalsIgnoreCase("ma") && args[0].equals("magic")){
            // Used as a list index from 0 to 99, so main.enchantCount, main.weaponEnchant and
            // main.enchantLevel must each hold at least 100 entries. How values repeat across
            // those entries sets the odds of each outcome.
            int randomEnchants = rng.nextInt(100);


            //Create the basic gold axe.
            Player p = (Player) sender;

            ItemStack is = new ItemStack(Material.GOLD_AXE, 1);
            ItemMeta im = is.getItemMeta();
            im.setDisplayName("Mabel Masher");
            ArrayList<String> lore = new ArrayList<String>();
            lore.add("Mabel mashes everything!");
            lore.add("...and she cooks your pork.");
            im.setLore(lore);



            //Randomly add a set of enchants.
            for (int i=0; i<main.enchantCount.get(randomEnchants); i++) {
            // Each pass looks up an enchant by name and a level from the 100-entry tables. The
            // final true lets a level go past the enchant's normal maximum.
            int randomLevel = rng.nextInt(100);
                int randomEnchant = rng.nextInt(100);
                im.addEnchant(Enchantment.getByName(main.weaponEnchant.get(randomEnchant)), main.enchantLevel.get(randomLevel), true);
            }
            // getItemMeta hands back a copy, so it must be written back before the stack is given
            // out, or the name, lore and enchants are lost.
            is.setItemMeta(im);

            PlayerInventory pi = p.getInventory();
            pi.addItem(is);
            sender.sendMessage("A magical item has been given to you!");

            return true;
        }

        if (commandLabel.equalsIgnoreCase("ma") && (args[0].equals("money"))){
            // Needs exactly one amount argument. It is parsed as a double, so 12.5 is accepted,
            // and non-numeric text reaches the catch and gets the same usage message.
            if (args.length != 2) {
                sender.sendMessage(main.preText+" You must specify how much money to get. /ma money 100");
            } else {
                try {
                    double moneyToGive = Double.parseDouble(args[1]);
                    // Deposits to the account keyed by the sender's name. The response carries a
                    // success flag, the amount, the new balance or an error message.
                    EconomyResponse r = MobApocalypse2.econ.depositPlayer(sender.getName(), moneyToGive);
                    if (r.transactionSuccess()) {
                        sender.sendMessage(String.format("You were given %s and now have %s", MobApocalypse2.econ.format(r.amount), MobApocalypse2.econ.format(r.balance)));
                    } else {
                        sender.sendMessage(String.format("An error occured: %s", r.errorMessage));
                    }
                } catch (NumberFormatException ex) {
                    sender.sendMessage(main.preText+" You must specify how much money to get. /ma money 100");
                }
            }
            return true;
            }

        // No subcommand matched. Returning false makes Bukkit show the command's usage text to the
        // sender.
        return false;
    }
        /**
         * Reports whether s parses as a Java int. Text outside the int range, such as 3000000000,
         * also gives false, so callers can call parseInt afterwards without a try block.
         */
        public static boolean isInteger(String s) {
            try {
                Integer.parseInt(s);
            } catch(NumberFormatException e) {
                return false;
            }

            // only got here if we didn't return false
            return true;
        }

    }
