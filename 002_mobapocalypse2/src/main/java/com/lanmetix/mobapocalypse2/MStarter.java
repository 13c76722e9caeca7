/*
 * Decides on a timer whether an apocalypse starts, and spawns its mobs. The scheduler calls run
 * repeatedly. While no game is on, run compares world time with the plugin's startTime and sends a
 * warning half a frequency earlier. Inside the start window it rolls against the configured
 * chance, then either starts with a weighted random mob or pushes startTime one frequency ahead.
 * startApocalypse, which commands also reach, registers the involved players, sizes the event,
 * switches gameOn on and spawns each player's mobs around them.
 */
package com.lanmetix.mobapocalypse2;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Config values are read once in the constructor, so later config changes need a new instance.
 */
public class MStarter implements Listener, Runnable
{
  private final Random rng = new Random();
  private final MobApocalypse2 main;
  private String worldname = "";
  private final int numConfiguredMobs;
  private final boolean warningmsg;
  private final String warningmsgText;
  private final boolean safemsg;
  private final String safemsgText;
  private final boolean serverMessages;
  private final int hardlimit;
  private final double apocalypseChance;
  private int mobsPerPlayer;
  /**
   * Per-run values are kept as fields rather than locals, and each run overwrites them.
   */
  long serverTime;
  long warnTime;
  int startChance;
  int mobSelect;
  
  public MStarter(MobApocalypse2 ma)
  {
    this.main = ma;
    this.worldname = this.main.getConfig().getString("world");
    this.warningmsg = this.main.getConfig().getBoolean("warningmsg");
    this.warningmsgText = this.main.getConfig().getString("warningmsgText");
    this.safemsg = this.main.getConfig().getBoolean("safemsg");
    this.safemsgText = this.main.getConfig().getString("safemsgText");
    this.hardlimit = this.main.getConfig().getInt("hardlimit");
    this.numConfiguredMobs = this.main.getConfig().getInt("mobsPerPlayer");
    this.serverMessages = this.main.getConfig().getBoolean("logServerMessages");
    this.apocalypseChance = this.main.getConfig().getDouble("startChance");
  }
  
  public void run()
  {
    if (!this.main.gameOn)
    {
      this.serverTime = Bukkit.getServer().getWorld(this.worldname).getTime();
      // The warning comes half a frequency before the start, wrapped into the day; for example,
      // startTime 3000 and frequency 8000 give -1000, which becomes 23000.
      this.warnTime = (this.main.startTime - this.main.frequency / 2L);
      if (this.warnTime < 0L) {
        this.warnTime += 24000L;
      }
      this.startChance = this.rng.nextInt(100);
      this.mobSelect = this.rng.nextInt(100);
      // The 100-tick windows match the 100-tick run period set at enable, so normally one run
      // lands in each window. The warning is tested first, so when both windows overlap, that run
      // skips the start check.
      if ((this.serverTime >= this.warnTime) && (this.serverTime < this.warnTime + 100L) && (this.warningmsg))
      {
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
          if (p.getWorld().getName().equalsIgnoreCase(this.main.worldname)) {
            p.sendMessage(this.main.preText + ChatColor.GREEN + this.warningmsgText);
          }
        }
        Bukkit.getConsoleSender().sendMessage(this.main.preText + this.warningmsgText);
      }
      else if ((this.serverTime >= this.main.startTime) && (this.serverTime < this.main.startTime + 100L)) {
        // startChance is 0–99, so the configured chance acts as a percentage: a value of 30 starts
        // on rolls 0–29.
        if (this.startChance < this.apocalypseChance)
        {
          // Scales the 0–99 roll onto the weighted mob list; for example, roll 57 with 40 entries
          // gives 57*40/100 = 22.
          this.main.mobToSpawn = this.main.mobList.get(this.mobSelect * this.main.mobList.size() / 100);
          startApocalypse(false, 0, this.main.mobToSpawn);
        }
        else
        {
          for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            if (this.safemsg && p.getWorld().getName().equalsIgnoreCase(this.main.worldname)) {
              p.sendMessage(this.main.preText + ChatColor.GREEN + this.safemsgText);
            }
          }
          // On a miss, the next check is one frequency after now, wrapped at 24000.
          this.main.startTime = (this.serverTime + this.main.frequency);
          if (this.main.startTime >= 24000L) {
            this.main.startTime -= 24000L;
          }
          Bukkit.getConsoleSender().sendMessage(this.main.preText + "Apocalypse event did not happen. Next check to happen in " + this.main.frequency + " ticks which is " + this.main.startTime + " ticks.");
        }
      }
    }
  }
  
  public void startApocalypseByCommand(int spawnMobCount)
  {
    startApocalypse(true, spawnMobCount, "zombie");
  }
  
  public void startApocalypseByMobType(int spawnMobCount, String specifiedMobType)
  {
    startApocalypse(true, spawnMobCount, specifiedMobType);
  }
  
  public void startApocalypse(boolean isManualStart, int specifiedMobCount, String specifiedMobType)
  {
    if (!this.main.gameOn)
    {
      EntityType mobType = EntityType.valueOf(specifiedMobType.toUpperCase());
      this.main.mobToSpawn = specifiedMobType;
      this.main.startTime = Bukkit.getServer().getWorld(this.worldname).getTime();
      // Involved players must be set before getMobsPerPlayer, which divides the hard limit by
      // their count.
      this.main.ps.setInvolvedPlayers();
      
      this.mobsPerPlayer = getMobsPerPlayer(specifiedMobCount);
      if (isManualStart) {
        Bukkit.broadcastMessage(this.main.preText + ChatColor.GREEN + "Manually starting apocalypse with " + this.mobsPerPlayer + " " + specifiedMobType + " per player");
      }
      if (this.main.ps.size() > 0)
      {
        // This is integer division: 3 players with 5 mobs each give a goal of 7 kills.
        this.main.totalGoal = (this.main.ps.size() * this.mobsPerPlayer / 2);
        this.main.totalMobsKilled = 0;
        // The listener starts and gameOn is set only when players are involved; with none, nothing
        // spawns, but startTime has already been moved to now.
        this.main.listener.startApocalypseListener(this.mobsPerPlayer);
        this.main.gameOn = true;
        int minDist = this.main.getConfig().getInt("minSpawnDistance");
        for (Player p : this.main.ps.getPlayers())
        {
          p.sendMessage(this.main.preText + ChatColor.GREEN + "Kill " + this.main.totalGoal + " " + specifiedMobType + "'s!");
          this.main.sb.updatePlayer(p);
          for (int j = 0; j < this.mobsPerPlayer; j++)
          {
            // Random offset, pushed out by the minimum distance on one axis
            int x = this.rng.nextInt(15);
            int z = this.rng.nextInt(15);
            boolean xOrz = this.rng.nextBoolean();
            boolean xneg = this.rng.nextBoolean();
            boolean zneg = this.rng.nextBoolean();
            // One axis gets minDist added before signs are applied, so with minDist 10 that axis
            // lands 10–24 blocks away and the other 0–14.
            if (xOrz) {
              x += minDist;
            } else {
              z += minDist;
            }
            if (xneg) {
              x *= -1;
            }
            if (zneg) {
              z *= -1;
            }
            Location loc = p.getLocation();
            loc.setX(loc.getX() + x);
            loc.setZ(loc.getZ() + z);
            // Y is the highest block of the offset column, so mobs spawn on the surface, and the
            // queue keeps each spawned entity so clearAll can remove it.
            loc.setY(Bukkit.getWorld(this.worldname).getHighestBlockYAt(loc));
            this.main.queue.addMob(Bukkit.getWorld(this.worldname).spawnEntity(loc, mobType));
          }
        }
      }
      else if (this.serverMessages)
      {
        Bukkit.getConsoleSender().sendMessage(this.main.preText + "Nobody is around, the disappointed mobs pass by unnoticed.");
      }
    }
    else
    {
      Bukkit.getConsoleSender().sendMessage(this.main.preText + "Something tried to start an event while one is running!");
    }
  }
  
  private int getMobsPerPlayer(int specifiedMobCount)
  {
    // A count of 0 means "use the configured mobsPerPlayer". A hard limit above zero then caps the
    // total: limit 50 with 4 players at 20 each gives 80 > 50, so each player gets 50/4 = 12.
    int mobs = specifiedMobCount == 0 ? this.numConfiguredMobs : specifiedMobCount;
    int i = this.main.ps.size();
    if ((this.hardlimit > 0) && (mobs * i > this.hardlimit) && (i > 0)) {
      mobs = this.hardlimit / i;
    }
    return mobs;
  }
}
