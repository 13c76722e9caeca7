/*
 * Decides each night whether the apocalypse starts and, when it does, spawns mobs around the
 * involved players. The scheduled run() compares the world time with main.startTime and warns
 * players in the configured world one in-game hour ahead. It then rolls the start chance and picks
 * a mob from main.mobList. Automatic and manual starts all go through startApocalypse, which
 * writes the shared game state on main (gameOn, totalGoal, totalMobsKilled, mobTargetType,
 * startTime) and resets each involved player's sidebar score.
 */
package com.lanmetix.mobapocalypse2;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MStarter implements Listener, Runnable {

	
	private Random rng = new Random();
	private MobApocalypse2 main;
	private String worldname = "";
	private int numConfiguredMobs, hardlimit;
	private boolean warningmsg, safemsg, serverMessages;
	private String warningmsgText, safemsgText;
	private double apocalypseChance;
	long serverTime, warnTime;
	int startChance, mobSelect;
	String mobToSpawn;
		
	
	public MStarter(MobApocalypse2 plugin) {
		this.main = plugin;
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
	public void run(){
		
		// Read on every run because the world clock advances; warnTime is one in-game hour (1000
		// ticks) before main.startTime.
		serverTime = Bukkit.getServer().getWorld(worldname).getTime();
		warnTime = main.startTime - 1000;
		
		//Roll the start chance and the mob type for this check.
		startChance = rng.nextInt(100);
		mobSelect = rng.nextInt(100);
		
		//Warnings for upcoming apocalypse
		if (serverTime >= warnTime && serverTime <= warnTime + 100 && warningmsg && !main.gameOn){
			for(Player player : Bukkit.getServer().getOnlinePlayers()){
				if (player.getWorld().getName().equalsIgnoreCase(main.worldname)){
					player.sendMessage(main.preText + ChatColor.GREEN + warningmsgText);
					}
				}
			}
		
			
		//Start game if chance is good
		if (serverTime >= main.startTime && serverTime <= main.startTime + 100 && !main.gameOn){
			// startChance is 0 to 99, so a chance of 30 passes for rolls 0 to 29, about 30
			// percent.
			if (startChance < apocalypseChance){ //Apocalypse is on
				// Scales the 0 to 99 roll onto the weighted list: with 50 entries, a roll of 99
				// gives index 99*50/100 = 49.
				mobToSpawn = main.mobList.get(mobSelect * main.mobList.size() / 100);
				startApocalypse(false, 0, mobToSpawn);
			}
			else if (safemsg){ //Everyone's safe for tonight.
				for(Player player : Bukkit.getServer().getOnlinePlayers()){
					if (player.getWorld().getName().equalsIgnoreCase(main.worldname)){
						player.sendMessage(main.preText + ChatColor.GREEN + safemsgText);
						}
					}
				}
			}
		} //Run End
	
	
	
	/*
	 * Secondary triggers for a manual start
	 */
	public void startApocalypseByCommand(int spawnMobCount){
		startApocalypse(true, spawnMobCount, "zombie");
	}
	
	
	public void startApocalypseByMobType(int spawnMobCount, String spawnType){
		main.mobTargetType = spawnType;
		startApocalypse(true, spawnMobCount, spawnType);
	}
	
	
	
	
	/*
	 * Common start method
	 */
	public void startApocalypse(boolean isManualStart, int specifiedMobCount, String specifiedMobType) {
		if (!main.gameOn){
			// Does nothing while a game is already on. valueOf throws for a name that is not an
			// EntityType constant, before any state is changed.
			EntityType mobType = EntityType.valueOf(specifiedMobType.toUpperCase());
			main.mobTargetType = specifiedMobType;
			// Overwrites the shared start time with the current world time, which run() then uses
			// for its trigger window.
			main.startTime = Bukkit.getServer().getWorld(worldname).getTime();
			main.ps.setInvolvedPlayers();
			int mobsPerPlayer = getMobsPerPlayer(specifiedMobCount);
			if (isManualStart){
				Bukkit.broadcastMessage(main.preText + ChatColor.GREEN + "Manually starting apocalypse with " + mobsPerPlayer + " " +  specifiedMobType + " per player");
			}
			if (main.ps.size() > 0){ //Only spawn mobs if there are involved players.
				// Half of the spawned mobs must die: 3 players with 10 each spawn 30 and set a
				// goal of 15, and integer division drops halves.
				main.totalGoal = ((main.ps.size() * mobsPerPlayer)/2);
				main.totalMobsKilled = 0;
				main.listener.startApocalypseListener(mobsPerPlayer);
				main.gameOn = true;
				int minDist = main.getConfig().getInt("minSpawnDistance");
			
				for (Player player : main.ps.getPlayers()){
					main.objective.setDisplayName("Goal [" + main.totalGoal + "]");
					main.score = main.objective.getScore(player);
					main.score.setScore(0);
					player.setScoreboard(main.scoreBoard);
					player.sendMessage(main.preText + ChatColor.GREEN + "Kill " + main.totalGoal + " " + specifiedMobType + " before dawn!");
					for (int j = 0; j < mobsPerPlayer; j++){
						// Each mob lands 0 to 14 blocks away on one axis and minDist to minDist+14
						// on the other, with random signs; for minDist 20 an offset could be (-27,
						// 9).
						int x = rng.nextInt(15);
						int z = rng.nextInt(15);
						boolean xOrz = rng.nextBoolean();
						boolean xneg = rng.nextBoolean();
						boolean zneg = rng.nextBoolean();
						if (xOrz){x += minDist;}
						else {z += minDist;}
						if (xneg){x *= -1;}
						if (zneg){z *= -1;}
						Location loc = player.getLocation();
						loc.setX(loc.getX() + x);
						loc.setZ(loc.getZ() + z);
						loc.setY(Bukkit.getWorld(worldname).getHighestBlockYAt(loc));
						Bukkit.getWorld(worldname).spawnEntity(loc, mobType);
					}
				}
			}
			else {
				if (serverMessages){ System.out.println("MA: Nobody is around, the disappointed mobs pass by unnoticed.");}
			}
		}
	}//Method End
	
	
	private int getMobsPerPlayer(int specifiedMobCount) {
		int mobsPerPlayer = specifiedMobCount == 0 ? numConfiguredMobs : specifiedMobCount;
		int i = main.ps.size();
		// Caps the total at hardlimit by sharing it among players: hardlimit 50 with 4 players at
		// 20 each (80) gives 50/4 = 12; i > 0 guards the division.
		if (hardlimit > 0 && mobsPerPlayer * i > hardlimit && i > 0) {
			mobsPerPlayer = hardlimit / i;
		}
		return mobsPerPlayer;
	}
	
}
