/*
 * Plugin entry point that loads config.yml into public fields, which the other classes read and
 * write as shared game state. onEnable writes the default config if it is missing and registers
 * the ma command. When configured is true, it links Vault, loads recipes and turns weighted config
 * entries into lookup lists. It then creates the listener and starter, schedules both as repeating
 * tasks and builds the sidebar scoreboard. Otherwise it only registers AlertConfig.
 */
package com.lanmetix.mobapocalypse2;

import com.lanmetix.mobapocalypse2.utils.MaterialSubType;
import com.lanmetix.mobapocalypse2.utils.NewRecipies;
import com.lanmetix.mobapocalypse2.utils.PlayerScore;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class MobApocalypse2 extends JavaPlugin {
	
	//Reference Vars
	public boolean creeperProtect;
	public boolean gameOn = false;
	public int totalMobsKilled = 0;
	public int totalGoal;
	public long startTime, gameDuration;
	public int lastMobChance = 0;
	private int totalConfigMobs;
	public ArrayList<String> mobList = new ArrayList<>();
	public ArrayList<Integer> enchantCount = new ArrayList<>();
	public ArrayList<Integer> enchantLevel = new ArrayList<>();
	public ArrayList<String> weaponEnchant = new ArrayList<>();
	public ArrayList<String> armorEnchant = new ArrayList<>();
	public MaterialSubType materialSub = new MaterialSubType();
	public NewRecipies recipies;
	public MStarter starter;
	public MListener listener;
	public MCommands commands;
	public PlayerScore ps;
	public String worldname = "";
	public String version = "Beta 1.2";
	public String preText = ChatColor.WHITE  + "[Apocalypse] ";
	public String mobTargetType;
	public boolean acidRain, allowMayhem, debug;
	public double acidDmg;
	public static Economy econ = null;
	
	//Score board vars
	public ScoreboardManager boardManager;
	public Scoreboard scoreBoard;
	public Objective objective;
	public Team defender;
	public Score score;
	
	//Create a new logger
	public static final Logger log = Logger.getLogger("Minecraft");

	
	
 
	@Override
	public void onEnable (){
		if (!new File(getDataFolder(), "config.yml").exists()) {
			saveDefaultConfig();
		}
		
		//register command executor
		commands = new MCommands(this);
		// Registered before the configured check so the ma command has an executor in both
		// branches.
		getCommand("ma").setExecutor(commands);
		
		/*
		 * Check if plugin is configured, if so load else warn.
		 * Sets all values to pull from config.yml
		 */
		if (getConfig().getBoolean("configured") == true) {
			setupEconomy();
			recipies = new NewRecipies(this);
			recipies.loadRecipies();
			ps = new PlayerScore(this);
			worldname = getConfig().getString("world");
			totalConfigMobs = getConfig().getInt("totalMobCount");
			creeperProtect = getConfig().getBoolean("creeperProtect");
			acidRain = getConfig().getBoolean("allowAcidRain");
			acidDmg = getConfig().getDouble("acidRainDamage");
			allowMayhem = getConfig().getBoolean("allowMayhem");
			debug = getConfig().getBoolean("debugOutput");
			
			//Pull times as int then multiply by 1000 for long value used to compare.
			startTime =	((getConfig().getInt("startTime") - 6) * 1000);
			gameDuration = getConfig().getInt("timeToWin") * 1000;
			// The weighted lists are filled before the tasks are scheduled, since the starter's
			// run() picks from mobList.
			LoadMobs(totalConfigMobs);
			LoadEnchantChances();
			LoadEnchantLevels();
			LoadWeaponEnchants();
			LoadArmorEnchants();

			//Start game checks every 5 seconds
			listener = new MListener(this);
			starter = new MStarter(this);
			getServer().getPluginManager().registerEvents(new MListener(this), this);
			getServer().getPluginManager().registerEvents(new MStarter(this), this);
			// Sync repeating tasks first fire on a later server tick, so the scoreboard set up
			// below exists before startApocalypse uses it.
			getServer().getScheduler().scheduleSyncRepeatingTask(this, starter, 0L, 100L);
			
			// Listener task runs every 3 seconds
			getServer().getScheduler().scheduleSyncRepeatingTask(this, listener, 0L, 60L);
			
			//Setup Score board info
			boardManager = Bukkit.getScoreboardManager();
			scoreBoard = boardManager.getNewScoreboard();
			objective = scoreBoard.registerNewObjective("kills", "dummy");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			// totalGoal is still 0 here; MStarter rewrites the display name when a game starts.
			objective.setDisplayName("Goal [" + totalGoal + "]");

		} 
		else { //Warn if not configured
			Bukkit.getServer().broadcastMessage(ChatColor.RED + "MA: Please enable Mob Apocalypse in config.yml");
			getServer().getPluginManager().registerEvents(new AlertConfig(this), this);
		}
	}

	
 
	/**
	 * Builds a lookup list in which each mob name appears mob{i}Chance times: mob1 at 60 and mob2
	 * at 40 give 60 entries of the first name followed by 40 of the second, and lastMobChance ends
	 * at 100. A zero chance adds nothing.
	 */
	private void LoadMobs(int totalMobCount){
		for (int i = 1; i <= totalMobCount; i++){
			int startPos = lastMobChance;
			int mobChance = getConfig().getInt("mob" + i + "Chance");
			lastMobChance += mobChance;
			String mob = getConfig().getString("mob" + i);
			for (int m = startPos; m < (startPos + mobChance); m++){
				mobList.add(mob);
			}
		}
	}
	
	
	/**
	 * Adds each enchantment count 0 to 3 as many times as its enchantChance setting, so a uniform
	 * pick over the list yields counts in proportion to those weights.
	 */
	private void LoadEnchantChances() {
		for (int i = 0; i < 4; i++){
			int eChance = getConfig().getInt("enchantChance" + i);
			for (int e = 0; e < eChance; e++){
				enchantCount.add(i);
			}
		}
	}
	
	/**
	 * Same weighting for levels 1 to 5, taken from enchantLevel1 to enchantLevel5.
	 */
	private void LoadEnchantLevels() {
		for (int i = 1; i < 6; i++){
			int eChance = getConfig().getInt("enchantLevel" + i);
			for (int e = 0; e < eChance; e++){
				enchantLevel.add(i);
			}
		}
	}
	
	
	/**
	 * Repeats each armorEnchant name armorChance times; the number of names comes from
	 * armorEnchantCount.
	 */
	private void LoadArmorEnchants(){
		int armor = getConfig().getInt("armorEnchantCount");
		for (int i = 1; i <= armor; i++){
			int aChance = getConfig().getInt("armorChance" + i);
			for (int a = 0; a < aChance; a++){
				armorEnchant.add(getConfig().getString("armorEnchant" + i));
			}
		}		
	}
	
	private void LoadWeaponEnchants(){
		int weapons = getConfig().getInt("weaponEnchantCount");
		for (int i = 1; i <= weapons; i++){
			int wChance = getConfig().getInt("weaponChance" + i);
			for (int w = 0; w < wChance; w++){
				weaponEnchant.add(getConfig().getString("weaponEnchant" + i));
			}
		}		
	}
	
	
	
	
	/**
	 * Stores the Vault economy provider in the static econ field; when Vault is not installed or
	 * no Economy service is registered, it logs a message and leaves econ null.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			System.out.println(preText + "Vault does not exist!");
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			System.out.println(preText + "FAILED to link to Vault.");
			return false;
		}
		econ = rsp.getProvider();
		System.out.println(preText + "linked to Vault successfully.");
		return econ != null;
	}
	
	
	
}// Main end.
