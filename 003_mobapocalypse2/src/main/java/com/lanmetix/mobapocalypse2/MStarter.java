/*
 * Decides each night whether an apocalypse begins and, when one does, spawns its mobs. run reads
 * the world clock and warns players 1000 ticks before main.startTime. Inside the 100-tick window
 * after the start time, it rolls against the configured chance and may start a round with a mob
 * picked from main.mobList. Command starts come in through startApocalypseByCommand or
 * startApocalypseByMobType. startApocalypse refreshes main.pInvolved, caps mobs per player, has
 * the listener set the goal, then sets each player's scoreboard and spawns mobs at random offsets
 * around them.
 */
package com.lanmetix.mobapocalypse2;

import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MStarter implements Listener, Runnable {

    private Random rng = new Random();
    private MobApocalypse2 main;

    private String worldname;
    private int numConfiguredMobs;
    private boolean warningmsg;
    private String warningmsgText;
    private boolean safemsg;
    private String safemsgText;
    private boolean serverMessages;
    /**
     * Cap on the total number of mobs across all players; zero or less turns the cap off.
     */
    private int hardlimit;
    /**
     * Percent chance per night, compared against a 0-99 roll.
     */
    private double apocalypseChance;

    /**
     * Scratch values refreshed on every run call.
     */
    long serverTime;
    long warnTime;
    int startChance;
    int mobSelect;
    String mobToSpawn;

    public MStarter(MobApocalypse2 ma){
        worldname = "";

        main = ma;

        // grab all values from config

        worldname = main.getConfig().getString("world");
        warningmsg = main.getConfig().getBoolean("warningmsg");
        warningmsgText = main.getConfig().getString("warningmsgText");
        safemsg = main.getConfig().getBoolean("safemsg");
        safemsgText = main.getConfig().getString("safemsgText");
        hardlimit = main.getConfig().getInt("hardlimit");
        numConfiguredMobs = main.getConfig().getInt("mobsPerPlayer");
        serverMessages = main.getConfig().getBoolean("logServerMessages");
        apocalypseChance = main.getConfig().getDouble("chance");



    }

    @Override
    public void run() {

        serverTime = Bukkit.getServer().getWorld(worldname).getTime();
        warnTime = (main.startTime-1000); // Should be 1000 ticks before the apocalypse begins.
        startChance = rng.nextInt(100);  //Use this RNG # to determine whether to start the apocalypse or not.
        mobSelect = rng.nextInt(100);


        //Check to see if we need to warn the server about the apocalypse.
        if (serverTime >= warnTime && serverTime <= (warnTime + 100) && warningmsg) {

            main.getPlayersInvolved();
            for (Player p : main.pInvolved) {
                p.sendMessage(main.preText + ChatColor.GREEN + warningmsgText);
            }
        }


        // The gameOn test keeps a round that is already running, such as one started by command,
        // from being restarted inside the same window.
        if (serverTime >= main.startTime && serverTime <= (main.startTime+100) && !main.gameOn) {
            //Randomly decide if we should start an apocalypse or not.
            if (startChance < apocalypseChance) {
                // Scales the 0-99 roll onto the list: with 3 mobs, 0-33 picks index 0, 34-66 index
                // 1 and 67-99 index 2. The index stays below the size, but the list must not be
                // empty.
                mobToSpawn = main.mobList.get(mobSelect * main.mobList.size() / 100);
                startApocalypse(false, 0, mobToSpawn);
            } else{
                //No apocalypse this time; optionally tell the players they are safe.
                main.getPlayersInvolved();
                if (safemsg) {
                    for (Player p : main.pInvolved) {
                        p.sendMessage(main.preText + ChatColor.GREEN + safemsgText);
                    }
                }
            }

        }


    }

    public void startApocalypseByCommand(int spawnMobCount){
        // Always spawns zombies; a count of 0 means the configured mobs per player.
        startApocalypse(true,spawnMobCount,"zombie");
    }

    public void startApocalypseByMobType(int spawnMobCount,String spawnType){
        main.mobTargetType = spawnType;
        startApocalypse(true,spawnMobCount,spawnType);
    }


    public void startApocalypse(boolean isManualStart, int specifiedMobCount, String specifiedMobType) {
        // The name must match an EntityType constant once upper-cased, so zombie becomes ZOMBIE;
        // any other name makes valueOf throw.
        EntityType mobType = EntityType.valueOf(specifiedMobType.toUpperCase());
        main.mobTargetType = specifiedMobType;
        // Tick 0 is 6:00, so an hour from config maps to ticks as (hour-6)*1000; an hour of 21
        // gives 15000.
        Bukkit.getServer().getWorld(worldname).setTime((main.getConfig().getInt("startTime")-6)*1000); //Set time to the configured start time so zombies don't burn.

        // Must come before getMobsPerPlayer and the listener call, because both use the size of
        // main.pInvolved.
        main.getPlayersInvolved();
        int mobsPerPlayer = getMobsPerPlayer(specifiedMobCount);
        main.listener.startApocalypseListener(mobsPerPlayer); //Tell the Listener the real MPP so it can count the kills successfully.
        if (isManualStart) {
            Bukkit.broadcastMessage(main.preText + ChatColor.GREEN + "Manually starting apocalypse with "+mobsPerPlayer*main.pInvolved.size()+" "+specifiedMobType);}
            if (!main.pInvolved.isEmpty()) {
                MobApocalypse2.log.log(Level.INFO,"{0}The apocalypse has begun!", main.preText);
                int minDist = main.getConfig().getInt("minSpawnDistance");
                for (Player p : main.pInvolved) {
                    main.objective.setDisplayName("Goal ["+main.totalGoal+"]");
                    main.score = main.objective.getScore(p);
                    main.score.setScore(0);
                    p.setScoreboard(main.scoreBoard);
                    p.sendMessage(main.preText + ChatColor.GREEN + "Kill " + main.totalGoal + " " + specifiedMobType + " before dawn!");
                    //Spawn the mobs around the player.
                    for (int j = 0; j < mobsPerPlayer; j++) {
                        // One axis gets minSpawnDistance added to its 0-14 roll, while the other
                        // keeps its plain 0-14 roll. Each sign is then flipped at random, so with
                        // minDist 10 a roll of 3 on x becomes 13 or -13.
                        int x = rng.nextInt(15);
                        int z = rng.nextInt(15);
                        boolean xOrz = rng.nextBoolean();
                        boolean xneg = rng.nextBoolean();
                        boolean zneg = rng.nextBoolean();
                        if (xOrz) {
                            x = x + minDist;
                        } else {
                            z = z + minDist;
                        }
                        if (xneg) {
                            x = x * -1;
                        }
                        if (zneg) {
                            z = z * -1;
                        }

                        Location loc = p.getLocation();
                        loc.setX(loc.getX() + x);
                        loc.setZ(loc.getZ() + z);
                        // Y is set to the highest block in that column, so mobs land on the
                        // surface.
                        loc.setY(Bukkit.getWorld(worldname).getHighestBlockYAt(loc));
                        Bukkit.getWorld(worldname).spawnEntity(loc, mobType);
                    }
                }
            } else {
                if (serverMessages) {
                    System.out.println("MA: Nobody is around, the disappointed mobs pass by unnoticed.");
                }
            }
        }
    private int getMobsPerPlayer(int specifiedMobCount) {
        int mobsPerPlayer;
        // A count of 0 means use the configured mobsPerPlayer.
        if (specifiedMobCount == 0) {mobsPerPlayer = numConfiguredMobs;}
        else {mobsPerPlayer = specifiedMobCount;}
        int i = main.pInvolved.size();
            //Apply the server hardlimit.
            if (hardlimit > 0) {
                // Over the cap, the limit is split evenly with integer division: a hardlimit of 50
                // with 4 players at 20 each (80 total) gives 12 per player. With no players the
                // count is left unchanged.
                if ((mobsPerPlayer * i) > hardlimit) {
                    if(i>0) { // If i == 0 the divide-by-zero error will occur, so prevent it.
                        mobsPerPlayer = hardlimit / i;
                    }
                }
            }
        return mobsPerPlayer;
    }







}
