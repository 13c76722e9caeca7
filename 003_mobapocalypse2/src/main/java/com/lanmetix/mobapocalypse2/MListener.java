/*
 * Counts kills during an apocalypse and ends the round on success or at its timed deadline. The
 * starter calls startApocalypseListener to set the goal and switch main.gameOn on. The spawn
 * handler then tags plugin-spawned zombies and creepers as event mobs, and the death and explosion
 * handlers raise main.totalMobsKilled toward main.totalGoal. run checks the world clock and ends a
 * round that outlasts its time window. endApocalypse either hands out weighted random rewards or
 * announces failure, then resets every online player's scoreboard; the reward tables and world
 * name are read once in the constructor.
 */
package com.lanmetix.mobapocalypse2;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class MListener implements Listener, Runnable {

    private MobApocalypse2 main;

    /**
     * Share of the spawned mobs that must die to win; it is multiplied into the goal in
     * startApocalypseListener.
     */
    private double killPercent;
    private boolean morning;
    private String worldname;

    private int numRewardItems;
    private ArrayList<Material> rewardItems;
    /**
     * Running totals of the configured chances, one per item, so entry i is the upper bound of
     * item i's roll range.
     */
    private ArrayList<Integer> rewardChances;
    /**
     * Sum of all chances and the exclusive bound of the reward roll. It must be positive, because
     * Random.nextInt rejects a bound of zero.
     */
    private int totalChances;
    private ArrayList<Integer> rewardAmounts;
    private ArrayList<String> rewardMessages;

    private Random rng;

    public MListener(MobApocalypse2 ma){
        worldname = "";
        morning = false;

        totalChances = 0;

        rng = new Random();
        rewardItems = new ArrayList<Material>();
        rewardChances = new ArrayList<Integer>();
        rewardAmounts = new ArrayList<Integer>();
        rewardMessages = new ArrayList<String>();

        main = ma;

        worldname = main.getConfig().getString("world");
        killPercent = main.getConfig().getDouble("killPercent");

        // grab rewards from config
        numRewardItems = main.getConfig().getInt("numitems");
        // Config keys are numbered from 1 (item1, chance1, amount1, message1) while the lists are
        // 0-based. Example: chance1=10 and chance2=30 give rewardChances [10, 40] and totalChances
        // 40.
        for (int i = 1; i<= numRewardItems; i++) {
            // An item name that matches no Material gives null from getMaterial.
            rewardItems.add(Material.getMaterial(main.getConfig().getString("item"+i)));
            int chance = main.getConfig().getInt("chance"+i);
            rewardChances.add(chance + totalChances);
            totalChances += chance;
            rewardAmounts.add(main.getConfig().getInt("amount"+i));
            rewardMessages.add(main.getConfig().getString("message" + i));
        }
    }

    @EventHandler( priority = EventPriority.HIGH )
    public void MobKilled(EntityDeathEvent e) {


        if(!main.gameOn) {
            return;
        } //Only execute the code if the mobs are out and about.
        if (!(e.getEntity() instanceof Monster)) {
            return;
        } //Only execute the rest of the code if a monster was involved.


        if (!e.getEntity().getWorld().getName().equals(worldname)) {
            return;
        } //Make sure we are in the right world.


        Monster m = (Monster) e.getEntity(); //Grab the Monster that has died.
        // Counts only player kills of the current target type. main.mobTargetType is stored in
        // lower case while EntityType names are upper case, hence the case-insensitive match.
        // Kills that fail this test are only logged.
        if (m.getKiller() instanceof Player && (e.getEntityType().toString().equalsIgnoreCase(main.mobTargetType))) {
            // Only mobs tagged Event by the spawn handler add to the kill total and the
            // scoreboard.
            if (m.getCustomName() != null && m.getCustomName().contains("Event")){
                //The mob was killed by a player (probably), now increment the main kill counter.
                main.totalMobsKilled++;

                //Implement exploding zombies.
                //get the location spec for later.
                final Double x = m.getLocation().getX();
                final Double y = m.getLocation().getY();
                final Double z = m.getLocation().getZ();
                // The explodeChance config value works as a percentage: a roll of 0-99 below it
                // explodes, so 25 gives a 25% chance.
                int explodeChance = rng.nextInt(100);
                m.getKiller().sendMessage("Explode chance: "+explodeChance+" out of "+main.getConfig().getInt("explodeChance"));
                if (explodeChance < (main.getConfig().getInt("explodeChance"))){
                    m.getKiller().sendMessage("You might want to run!");
                    m.getWorld().playSound(m.getLocation(), Sound.FUSE, 3, 1);
                    // The coordinates were copied at death, so the blast 60 ticks later (3 seconds
                    // at normal speed) lands where the mob died. It has power 3, and block damage
                    // and fire are read from config when it fires.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                        @Override
                        public void run() {
                        m.getWorld().createExplosion(x,y,z,3,main.getConfig().getBoolean("explodeBlocks"),main.getConfig().getBoolean("explodeFire"));
                        }
                    }, 60L);

                }


                //Update the killer's scoreboard.
                main.score = main.objective.getScore(m.getKiller());
                main.score.setScore(main.score.getScore() + 1);
                m.getKiller().setScoreboard(main.scoreBoard);

                // The equality test fires the halfway message only on the exact count. The cast
                // truncates, so a goal of 15 triggers at 7.
                if (main.totalMobsKilled == (int) (main.totalGoal * 0.5)) {
                    for (Player p : main.pInvolved) {
                        p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
                    }
                }
            } //Skip scoreboard things if a non-event mob was killed.


            // Sits outside the Event-name check, so it runs after any player kill of the target
            // type and ends the round with rewards once the goal is reached.
            if (main.totalMobsKilled >= main.totalGoal) {
                endApocalypse(true);
            }

        } else {
            MobApocalypse2.log.info(main.preText+e.getEntityType().toString()+" was killed by: "+m.getKiller());
        }
    }

    @EventHandler
    public void CreatureSpawnEvent(CreatureSpawnEvent e) {

        // Spawns made through the API report CUSTOM, which is how the starter's spawnEntity calls
        // arrive. Naming them is what lets MobKilled tell event mobs from natural ones.
        if (e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.CUSTOM) && main.gameOn == true) {
            if (e.getEntityType().equals(EntityType.ZOMBIE)) {
                e.getEntity().setCustomName("Event Zombie");
            }
            if (e.getEntityType().equals(EntityType.CREEPER)) {
                e.getEntity().setCustomName("Event Creeper");
            }
        }
    }

    @EventHandler( priority = EventPriority.HIGH )
    public void ExplosionEvent(EntityExplodeEvent e) {
        // Only creeper explosions in the configured world count, and only while creepers are the
        // current target; other explosions return here untouched.
        if (e.getEntityType().equals(EntityType.CREEPER)) {
            if (!e.getEntity().getWorld().getName().equals(worldname)) {return;}
            if (!e.getEntityType().toString().equalsIgnoreCase(main.mobTargetType)) {return;}
        } else { return;}


            e.setCancelled(main.creeperProtect); //If we are supposed to protect the world, cancel the explode event 1st.


            // Each qualifying explosion counts as one kill, with the same halfway and goal checks
            // as MobKilled.
            if (main.gameOn) {
                main.totalMobsKilled++;

                if (main.totalMobsKilled == (int) (main.totalGoal * 0.5)) {
                    for (Player p : main.pInvolved) {
                        p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
                    }
                }
                if (main.totalMobsKilled >= main.totalGoal) {
                    endApocalypse(true);
                }
            }



    }

    private void giveRewards(){
        for (Player p : main.pInvolved){
            p.sendMessage(main.preText + ChatColor.GREEN + "Congratulations! You have survived the apocalypse, this time!");

            // The roll runs from 1 to totalChances, and the first item whose running total reaches
            // it wins. With totals [10, 40], rolls 1-10 give item 1 and 11-40 give item 2. Each
            // player rolls separately.
            int reward = rng.nextInt(totalChances) + 1;
            boolean found = false;
            for (int i = 0; i < numRewardItems && !found; i++) {
                if (reward <= rewardChances.get(i)) {
                    found = true;
                    p.sendMessage(main.preText + ChatColor.GOLD + rewardMessages.get(i));
                    ItemStack itm = new ItemStack(rewardItems.get(i));
                    itm.setAmount(rewardAmounts.get(i));
                    PlayerInventory pi = p.getInventory();
                    pi.addItem(itm);
                }
            }
        }
    }

    public void startApocalypseListener(int totalMobsToKill){
        main.totalMobsKilled = 0;
        // Goal = players × killPercent × mobs per player, truncated; for example 3 players, 0.5
        // and 10 mobs give 15. main.pInvolved must already be filled for the count to be right.
        main.totalGoal = (int) ((main.pInvolved.size())*((killPercent*(totalMobsToKill))));
        main.gameOn = true;
    }

    @Override
    public void run() {
        // Times are world ticks in a 24000-tick day, and an end time past midnight is wrapped back
        // into that range.
        long time = Bukkit.getServer().getWorld(worldname).getTime();
        long endTime = main.startTime + main.gameDuration;
        if (endTime >= 24000) {endTime -= 24000;}
        // Without wrap: start 13000 and duration 5000 give end 18000, and the round ends from
        // 18000 on. With wrap: start 15000 and duration 12000 give end 3000, and only times from
        // 3000 up to just before 15000 end it. This keeps the hours before midnight from being
        // taken as the end.
        if (time >= endTime && (endTime > main.startTime || time < main.startTime)) {
            if(main.gameOn) {
                endApocalypse(false);
            }
        }
    }

    @EventHandler
    public void PlayerWelcome(PlayerJoinEvent e) {
        e.getPlayer().sendMessage(main.preText + ChatColor.GREEN + "This server runs Mob Apocalypse by mobmaker");
        e.getPlayer().sendMessage(main.preText + ChatColor.GREEN + "Type /ma help to see more information about MA.");
        // A player who joins mid-round gets a zero score and the shared board.
        if (main.gameOn) {
            main.score = main.objective.getScore(e.getPlayer());
            main.score.setScore(0);
            e.getPlayer().setScoreboard(main.scoreBoard);
        }


    }

    @EventHandler
    public void kickOutOfBed(PlayerBedEnterEvent e) {
        if (main.gameOn) {
            e.getPlayer().sendMessage(ChatColor.RED + "ZA: You're too scared to sleep during the zombie apocalypse.");
            e.setCancelled( true );
        }
    }

    /**
     * Clearing mobTargetType stops MobKilled and ExplosionEvent from matching until the next
     * start.
     */
    private void endApocalypse(boolean doReward) {
        main.gameOn = false;
        main.mobTargetType = "";
        if (doReward) {
            giveRewards();

        } else {
            for (Player p: Bukkit.getOnlinePlayers()) {
                // Matches the world by the text of the server's World toString, so only players in
                // the configured world hear of the failure.
                if (p.getWorld().toString().equals("CraftWorld{name=" + worldname + "}")) {
                    p.sendMessage(main.preText + ChatColor.RED + "You have failed! The creatures have won the day!");
                }
            }
        }
        // Every online player, not just those involved, has their score reset and is given a fresh
        // empty scoreboard.
        for (Player p: Bukkit.getOnlinePlayers()) {
            main.scoreBoard.resetScores(p);
            p.setScoreboard(main.boardManager.getNewScoreboard());
        }

    }



}
