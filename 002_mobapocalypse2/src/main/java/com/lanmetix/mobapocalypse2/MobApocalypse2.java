/*
 * Plugin entry point that holds the shared game state as public fields and wires up the rest at
 * enable time. onEnable writes the default config if it is absent and always registers the /ma
 * executor. Only when config marks the plugin configured does it load settings, build weighted
 * lookup lists from config weights, register listeners and schedule the starter, listener and
 * spawn queue as repeating sync tasks. Other classes read and change fields such as gameOn,
 * startTime, totalGoal and the lists directly through this instance.
 */
package com.lanmetix.mobapocalypse2;

import com.lanmetix.mobapocalypse2.listeners.DeathEvent;
import com.lanmetix.mobapocalypse2.listeners.MListener;
import com.lanmetix.mobapocalypse2.listeners.PlayerJoin;
import com.lanmetix.mobapocalypse2.utils.EndApocalypse;
import com.lanmetix.mobapocalypse2.utils.MaterialSubType;
import com.lanmetix.mobapocalypse2.utils.MobSpawnerQueue;
import com.lanmetix.mobapocalypse2.utils.NewRecipies;
import com.lanmetix.mobapocalypse2.utils.PlayerScore;
import com.lanmetix.mobapocalypse2.utils.ScoreBoards;

import java.io.File;
import java.util.ArrayList;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MobApocalypse2
  extends JavaPlugin
{
  public boolean creeperProtect;
  public boolean gameOn = false;
  public int totalMobsKilled = 0;
  public int totalGoal;
  public boolean acidRain;
  public double acidDmg;
  public long frequency;
  /**
   * World time in ticks (0–23999) at which the next start check happens, always kept wrapped into
   * one day.
   */
  public long startTime;
  public long gameDuration;
  public boolean allowMayhem;
  /**
   * Running sum of mob weights while LoadMobs fills mobList; after loading it equals mobList's
   * size.
   */
  public int lastMobChance = 0;
  private int totalConfigMobs;
  /**
   * mobList and mobMessage are parallel lists: the same index gives a mob name and its spawn
   * message.
   */
  public ArrayList<String> mobList = new ArrayList<>();
  public ArrayList<String> mobMessage = new ArrayList<>();
  public ArrayList<Integer> enchantCount = new ArrayList<>();
  public ArrayList<Integer> enchantLevel = new ArrayList<>();
  public ArrayList<String> weaponEnchant = new ArrayList<>();
  public ArrayList<String> armorEnchant = new ArrayList<>();
  public MaterialSubType materialSub = new MaterialSubType();
  public NewRecipies recipies;
  public MStarter starter;
  public MListener listener;
  public MCommands commands;
  public MobSpawnerQueue queue;
  public PlayerScore ps;
  public ScoreBoards sb;
  public EndApocalypse event;
  public String worldname = "";
  public String version = "Beta 1.2";
  public String preText = ChatColor.WHITE + "[Apocalypse] ";
  public String mobToSpawn;
  public boolean debug;
  public static Economy econ = null;
  
  public void onEnable()
  {
    if (!new File(getDataFolder(), "config.yml").exists()) {
      saveDefaultConfig();
    }
    this.commands = new MCommands(this);
    // This is registered before the configured check, so /ma is available even when the plugin is
    // not configured.
    getCommand("ma").setExecutor(this.commands);
    if (getConfig().getBoolean("configured"))
    {
      setupEconomy();
      this.recipies = new NewRecipies(this);
      this.recipies.loadRecipies();
      this.ps = new PlayerScore(this);
      this.sb = new ScoreBoards(this);
      this.worldname = getConfig().getString("world");
      this.totalConfigMobs = getConfig().getInt("totalMobCount");
      this.creeperProtect = getConfig().getBoolean("creeperProtect");
      this.acidRain = getConfig().getBoolean("allowAcidRain");
      this.acidDmg = getConfig().getDouble("acidRainDamage");
      this.allowMayhem = getConfig().getBoolean("allowMayhem");
      this.debug = getConfig().getBoolean("debugOutput");
      this.frequency = getConfig().getLong("frequency");
      // The first check is one frequency after enable time, wrapped into the day.
      this.startTime = (Bukkit.getServer().getWorld(this.worldname).getTime() + this.frequency);
      if (this.startTime >= 24000L) {
        this.startTime -= 24000L;
      }
      this.gameDuration = getConfig().getInt("timeToWin");
      Bukkit.getConsoleSender().sendMessage(this.preText + "Initial start time is: " + this.startTime);
      
      // The lists are filled before any task is scheduled, since the starter and the commands
      // index into them.
      LoadMobs(this.totalConfigMobs);
      LoadEnchantChances();
      LoadEnchantLevels();
      LoadWeaponEnchants();
      LoadArmorEnchants();
      // The listener and starter registered for events here are separate instances from the ones
      // stored in fields below; commands and timers use the stored ones.
      getServer().getPluginManager().registerEvents(new MListener(this), this);
      getServer().getPluginManager().registerEvents(new MStarter(this), this);
      getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
      getServer().getPluginManager().registerEvents(new DeathEvent(this), this);
      this.listener = new MListener(this);
      this.starter = new MStarter(this);
      this.queue = new MobSpawnerQueue(this);
      this.event = new EndApocalypse(this);
      // The starter runs every 100 ticks to match the 100-tick windows in its run, while the
      // listener and queue run every 60 ticks.
      getServer().getScheduler().scheduleSyncRepeatingTask(this, this.starter, 0L, 100L);
      getServer().getScheduler().scheduleSyncRepeatingTask(this, this.listener, 0L, 60L);
      getServer().getScheduler().scheduleSyncRepeatingTask(this, this.queue, 0L, 60L);
    }
    else
    {
      Bukkit.getServer().broadcastMessage(ChatColor.RED + "MA: Please enable Mob Apocalypse in config.yml");
      getServer().getPluginManager().registerEvents(new AlertConfig(this), this);
    }
  }
  
  // Each mob is added once per point of its chance, so a random index picks by weight
  private void LoadMobs(int totalMobCount)
  {
    // For example, mob1Chance 60 and mob2Chance 40 give 100 entries, with indices 0–59 for mob1
    // and 60–99 for mob2; the inner loop runs mobChance times from startPos.
    for (int i = 1; i <= totalMobCount; i++)
    {
      int startPos = this.lastMobChance;
      int mobChance = getConfig().getInt("mob" + i + "Chance");
      this.lastMobChance += mobChance;
      String mob = getConfig().getString("mob" + i);
      String msg = getConfig().getString("mob" + i + "SpawnMsg");
      for (int m = startPos; m < startPos + mobChance; m++)
      {
        this.mobList.add(mob);
        this.mobMessage.add(msg);
      }
    }
  }
  
  private void LoadEnchantChances()
  {
    // Each enchant count 0–3 is added as many times as its enchantChance weight, so a uniform
    // index into the list picks a count by weight.
    for (int i = 0; i < 4; i++)
    {
      int eChance = getConfig().getInt("enchantChance" + i);
      for (int e = 0; e < eChance; e++) {
        this.enchantCount.add(i);
      }
    }
  }
  
  private void LoadEnchantLevels()
  {
    // Levels 1–5 are weighted by enchantLevel1 to enchantLevel5 in the same way.
    for (int i = 1; i < 6; i++)
    {
      int eChance = getConfig().getInt("enchantLevel" + i);
      for (int e = 0; e < eChance; e++) {
        this.enchantLevel.add(i);
      }
    }
  }
  
  private void LoadArmorEnchants()
  {
    int armor = getConfig().getInt("armorEnchantCount");
    // Each armor enchant name repeats by its armorChance weight, and the number of names comes
    // from armorEnchantCount; weapon enchants below follow the same scheme.
    for (int i = 1; i <= armor; i++)
    {
      int aChance = getConfig().getInt("armorChance" + i);
      for (int a = 0; a < aChance; a++) {
        this.armorEnchant.add(getConfig().getString("armorEnchant" + i));
      }
    }
  }
  
  private void LoadWeaponEnchants()
  {
    int weapons = getConfig().getInt("weaponEnchantCount");
    for (int i = 1; i <= weapons; i++)
    {
      int wChance = getConfig().getInt("weaponChance" + i);
      for (int w = 0; w < wChance; w++) {
        this.weaponEnchant.add(getConfig().getString("weaponEnchant" + i));
      }
    }
  }
  
  /**
   * Looks up Vault and its Economy registration; econ stays null if either is missing, and
   * onEnable ignores the returned flag.
   */
  private boolean setupEconomy()
  {
    if (getServer().getPluginManager().getPlugin("Vault") == null)
    {
      Bukkit.getConsoleSender().sendMessage(this.preText + "Vault does not exist!");
      return false;
    }
    RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
    if (rsp == null)
    {
      Bukkit.getConsoleSender().sendMessage(this.preText + "FAILED to link to Vault.");
      return false;
    }
    econ = rsp.getProvider();
    Bukkit.getConsoleSender().sendMessage(this.preText + "linked to Vault successfully.");
    return econ != null;
  }
}
