/*
 * Sets up a mob-wave game plugin and holds its shared state in public fields that other classes
 * read and change. On enable, it writes a default config if none exists and registers the "ma"
 * command. Only when the config's "configured" flag is true does it hook a Vault economy, read the
 * game settings, build the weighted pick lists, start the listener and starter, and create a
 * sidebar scoreboard. Otherwise it broadcasts a warning and registers an AlertConfig listener.
 */
package com.lanmetix.mobapocalypse2;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class MobApocalypse2 extends JavaPlugin {

	public boolean gameOn = false;
	public boolean creeperProtect;
	public int totalMobsKilled = 0;
	public int totalGoal;
	public long startTime;
	public long gameDuration;
	public int lastMobChance = 0;
	private int totalConfigMobs;
	public ArrayList<Player> pInvolved = new ArrayList<Player>();
	public ArrayList<Integer> pScore = new ArrayList<Integer>();
	public ArrayList<String> mobList = new ArrayList<String>();
	public ArrayList<Integer> enchantCount = new ArrayList<Integer>();
	public ArrayList<Integer> enchantLevel = new ArrayList<Integer>();
	public ArrayList<String> weaponEnchant = new ArrayList<String>();
	public ArrayList<String> armorEnchant = new ArrayList<String>();
	public Player tmpPlayer;
	public MStarter starter;
	public MListener listener;
	public MCommands commands;
	private String worldname = "";
	public String version = "Beta 1.0";
	public String preText = ChatColor.WHITE + "[Apocalypse] ";
	public String mobTargetType;
	public static Economy econ = null;
	public ScoreboardManager boardManager;
	public Scoreboard scoreBoard;
	public Objective objective;
	public Team defender;
	public Score score;
	public static final Logger log = Logger.getLogger("Minecraft");
	
	public void onEnable() {
        // Checking for the file first keeps an existing config.yml from being replaced by the
        // default.
        if (!new File(getDataFolder(), "config.yml").exists())
        {
            this.saveDefaultConfig();
        }
        commands = new MCommands(this);
        getCommand("ma").setExecutor(commands);
        if(getConfig().getBoolean("configured")){
        	setupEconomy();
        	worldname = getConfig().getString("world");
        	totalConfigMobs = getConfig().getInt("totalMobCount");
        	creeperProtect = getConfig().getBoolean("creeperProtect");
        	// The config value minus 6, times 1000: a value of 18 gives (18-6)*1000 = 12000.
        	startTime = ((getConfig().getInt("startTime")-6)*1000);
        	// Multiplied by 1000, so a timeToWin of 5 becomes 5000.
        	gameDuration = getConfig().getInt("timeToWin")*1000;
        	LoadMobs(totalConfigMobs);
        	LoadEnchantChances();
        	LoadEnchantLevels();
        	LoadWeaponEnchants();
        	LoadArmorEnchants();
        	listener = new MListener(this);
        	starter = new MStarter(this);
        	getServer().getPluginManager().registerEvents(new MListener(this), this);
        	getServer().getPluginManager().registerEvents(new MStarter(this), this);
        	// The first argument of 0 starts both tasks at once; starter then repeats every 100
        	// ticks and listener every 60.
        	getServer().getScheduler().scheduleSyncRepeatingTask(this, starter, 0, 100);
        	getServer().getScheduler().scheduleSyncRepeatingTask(this, listener, 0, 60);
        	boardManager = Bukkit.getScoreboardManager();
        	scoreBoard = boardManager.getNewScoreboard();
        	defender = scoreBoard.registerNewTeam("defender");
        	defender.setDisplayName("Defenders");
        	objective = scoreBoard.registerNewObjective("kills", "dummy");
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            // The title uses whatever value totalGoal holds at this point in enable.
            objective.setDisplayName("Goal [" + totalGoal + "]");
        }
        else{
        	Bukkit.getServer().broadcastMessage(ChatColor.RED + "MA: Please enable Mob Apocalypse in config.yml");
        	getServer().getPluginManager().registerEvents(new AlertConfig(this), this);
        }
	}	
	
	// Each mob is added once per point of its configured chance, so random picks are weighted.
	private void LoadMobs(int totalMobCount) {
		// Config keys are 1-based, so mob1 is paired with mob1Chance, mob2 with mob2Chance, and so
		// on.
		for(int i = 1; i<=totalMobCount;i++){
			// lastMobChance is a running total, so the printed indices continue from one mob to
			// the next. With mob1Chance 3 and mob2Chance 2, indices 0–2 are mob1, 3–4 are mob2,
			// and lastMobChance ends at 5.
			int startPos = lastMobChance;
			int mobChance = getConfig().getInt("mob" + i + "Chance");
			lastMobChance += mobChance;
			String mob = getConfig().getString("mob" + i);
			for(int m = startPos;m < startPos+mobChance;m++){
				mobList.add(mob);
				System.out.println(m + " " + mob);
			}
		}
	}
	
	private void LoadEnchantChances() {
		// Reads keys enchantChance0 through enchantChance3. Each index i is added eChance times,
		// so enchantChance0 = 5 adds five 0 entries; a chance of zero or less adds none.
		for(int i = 0;i<4;i++){
			int eChance = getConfig().getInt("enchantChance" + i);
			for(int e = 0;e < eChance;e++){
				enchantCount.add(i);
			}
		}
	}
	
	private void LoadEnchantLevels() {
		// Reads levels 1 to 5 inclusive (enchantLevel1..enchantLevel5), weighted the same way.
		for(int i = 1;i<6;i++){
			int eChance = getConfig().getInt("enchantLevel" + i);
			for(int e = 0;e < eChance;e++){
				enchantLevel.add(i);
			}
		}
	}
	
	private void LoadArmorEnchants() {
		int armor = getConfig().getInt("armorEnchantCount");
		for(int i = 1;i<=armor;i++){
			int aChance = getConfig().getInt("armorChance" + i);
			for(int a = 0;a < aChance;a++){
				// The enchant name is added once per point of armorChanceN, so names with a higher
				// chance are picked more often.
				armorEnchant.add(getConfig().getString("armorEnchant" + i));
			}
		}
	}
	
	private void LoadWeaponEnchants() {
		int weapons = getConfig().getInt("weaponEnchantCount");
		for(int i = 1;i<=weapons;i++){
			int wChance = getConfig().getInt("weaponChance" + i);
			for(int w = 0;w < wChance;w++){
				weaponEnchant.add(getConfig().getString("weaponEnchant" + i));
			}
		}
	}
	
	public void getPlayersInvolved() {
		// Clearing first means each call rebuilds the list from players currently online in the
		// configured world, found by exact name match.
		pInvolved.clear();
		for(Player p : Bukkit.getServer().getOnlinePlayers()){
			if(p.getWorld().getName().equals(worldname)){
				pInvolved.add(p);
			}
		}
	}
	
	/**
	 * Returns false when Vault is not loaded or no Economy provider is registered. onEnable
	 * ignores the result, so econ then stays null.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
}
