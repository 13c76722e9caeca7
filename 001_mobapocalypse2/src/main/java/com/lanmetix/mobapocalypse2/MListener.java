/*
 * Runs one apocalypse round inside the configured world: it sets the kill goal, counts qualifying
 * mob deaths and creeper explosions, ends the round when the goal is reached or the time runs out,
 * and then hands out rewards or announces failure. All round state (gameOn, totalMobsKilled,
 * totalGoal, mobTargetType, startTime and the per-player scores in main.ps) lives on the shared
 * MobApocalypse2 instance, and the command and starter code use it too. startApocalypseListener
 * must be called before kills count, because until then gameOn keeps the handlers inactive. As a
 * Runnable, run both checks the time limit and applies rain damage. Other handlers tag custom
 * spawns, stop sleeping, rescue players from deadly monster hits and change TNT explosions.
 */
package com.lanmetix.mobapocalypse2;

import com.lanmetix.mobapocalypse2.utils.Mayhem;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MListener implements Listener, Runnable {
    private MobApocalypse2 main;
    /**
     * The fraction of spawned mobs that must be killed, read once from config when the listener is
     * built.
     */
    private double killPercent;
    private boolean morning = false;
    /**
     * Name of the one world where kills are counted and the round clock is read.
     */
    private String worldname = "";
    private Random rng = new Random();

    public MListener(MobApocalypse2 ma) {

	main = ma;
	worldname = main.getConfig().getString("world");
	killPercent = main.getConfig().getDouble("killPercent");
    }

    public void startApocalypseListener(int totalMobsToKill) {
	main.totalMobsKilled = 0;
	// Example: 4 entries in ps, a killPercent of 0.5 and 10 mobs per player give 4 * (0.5 * 10) =
	// 20. The cast truncates, so 0.3 * 5 * 3 = 4.5 becomes 4.
	main.totalGoal = (int) (main.ps.size() * (killPercent * totalMobsToKill));
	main.gameOn = true;
    }

    /**
     * Each call ends the round once the world clock passes startTime + gameDuration. It also
     * damages players caught in rain that is set per player, or in a world storm outside desert
     * biomes when nothing solid is above them.
     */
    public void run() {
	long time = Bukkit.getServer().getWorld(worldname).getTime();
	long endTime = main.startTime + main.gameDuration;

	// A Minecraft day lasts 24000 ticks, so an end that goes past midnight wraps around. For
	// example, a start of 13000 with a duration of 12000 gives an end of 1000.
	if (endTime >= 24000) {
	    endTime = endTime - 24000;
	}
	// When the end is not wrapped (start 13000, end 18000) any time from 18000 on ends the round.
	// When it is wrapped (end 1000), only times from 1000 up to before 13000 count, so the evening
	// before the wrap does not end the round too early.
	if (time >= endTime && (endTime > main.startTime || time < main.startTime) && main.gameOn) {
	    endApocalypse(false);
	}
	for (Player p : Bukkit.getServer().getOnlinePlayers()) {
	    if (p.getPlayerWeather() != null && p.getPlayerWeather().equals(WeatherType.DOWNFALL)) {
		p.sendMessage(main.preText + "It is raining in your location it would seem.");
		p.damage(main.acidDmg);
	    }
	    else if(p.getWorld().hasStorm() && !p.getWorld().getBiome(p.getLocation().getBlockX(),
		    p.getLocation().getBlockZ()).equals(Biome.DESERT)) {
		 boolean isCovered = false;
		 Location loc = p.getLocation();
		 // Scans upward from the player's block to the world height, and any non-air block, even
		 // glass or leaves, counts as shelter.
		 for (int i=p.getLocation().getBlockY(); i<p.getWorld().getMaxHeight(); i++) {
		  loc.setY(i);
		  if (!loc.getBlock().getType().equals(Material.AIR)) {
		   isCovered = true;
		   break;
		  }
		 }
		 if (!isCovered) {
		  p.damage(1.0);
		}
	    }
	}
    }

    @EventHandler
    public void onWeatherChange(WeatherChangeEvent e) {
	if (e.toWeatherState()) {
	    for (Player p : Bukkit.getServer().getOnlinePlayers()) {
		p.sendMessage(main.preText + "The rain is burning your skin! Get out quick!");
	    }
	} else {
	    for (Player p : Bukkit.getServer().getOnlinePlayers()) {
		p.sendMessage(main.preText + "It is probably safe to go outside again.");
	    }
	}
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void MobKilled(EntityDeathEvent e) {
	
	// Only monster deaths in the configured world during an active round are counted; the goal
	// check at the end runs for each of them.
	if (main.gameOn && (e.getEntity() instanceof Monster) && e.getEntity().getWorld().getName().equals(worldname)) {
	    Monster m = (Monster) e.getEntity();
	    if (m.getKiller() instanceof Player && 
		    e.getEntityType().toString().equalsIgnoreCase(main.mobTargetType)) {
		    // The "Event" name is set by CreatureSpawnEvent for custom spawns while a round runs,
		    // so only plugin-spawned mobs killed by players raise scores.
		    if (m.getCustomName() != null && m.getCustomName().contains("Event")) {
			main.totalMobsKilled++;
			// A 0 to 99 roll checked against explodeChance, so a config value of 25 gives roughly
			// a one in four chance.
			int explodeChance = rng.nextInt(100);
			if (explodeChance < main.getConfig().getInt("explodeChance")) {
			    // The coordinates are taken now so that the delayed explosion happens where the
			    // mob died.
			    final Double x = m.getLocation().getX();
			    final Double y = m.getLocation().getY();
			    final Double z = m.getLocation().getZ();
			    m.getKiller().sendMessage(main.preText + "You might want to run!");
			    m.getWorld().playSound(m.getLocation(), Sound.FUSE, 3.0F, 1.0F);
			    Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				    @Override
				    public void run() {
					m.getWorld().createExplosion(x, y, z, 3.0F, main.getConfig().getBoolean("explodeBlocks"), main.getConfig().getBoolean("explodeFire"));
				    }
			    }, 60L);
			}
			// The kill is recorded in ps and copied to the visible objective, and the board is
			// given to the killer again so newly joined killers see it.
			main.ps.setScore(m.getKiller(), (main.ps.getScore(m.getKiller())+1));
			main.score = main.objective.getScore(m.getKiller());
			main.score.setScore(main.ps.getScore(m.getKiller()));
			m.getKiller().setScoreboard(main.scoreBoard);
			// The equality check sends the halfway message only once, at the exact count. With a
			// goal of 21 it fires at (int)10.5 = 10.
			if (main.totalMobsKilled == (int)(main.totalGoal*0.5)) {
			    for (Player p : main.ps.getPlayers()) {
			    	p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
			    }
			}
		}
	    } else if (e.getEntityType().toString().equalsIgnoreCase(main.mobTargetType)) {
		    main.totalMobsKilled++;
			   if (main.totalMobsKilled == (int)(main.totalGoal*0.5)) {
				   for (Player p : main.ps.getPlayers()) {
					   p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
				   }
			   }
		    }
	    if (main.totalMobsKilled >= main.totalGoal) { 
		endApocalypse(true);
	    }
	}
    }

    @EventHandler
    public void DamageEvent(EntityDamageByEntityEvent e) {
	// A new Mayhem is made for every damage event, with the current allowMayhem setting.
	Mayhem mayhem = new Mayhem(main.allowMayhem);
	if (e.getEntityType().isAlive()) {
	    mayhem.createMayhem(e);
	}
	if (e.getEntity() instanceof Player) {
	    Player p = (Player) e.getEntity();
	    // Monster damage that would be lethal is cancelled. The player is healed to 20 and blinded
	    // for 12 ticks (amplifier 1), so monsters can never kill a player.
	    if (p.getHealth() - e.getDamage() <= 0) {
		if (e.getDamager() instanceof Monster) {
		    e.setCancelled(true);
		    p.setHealth(20.0);
		    p.sendMessage(main.preText + 
		    	    "As you breathe your last breath, you awaken ... but as what?!");
		    p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 12, 1));
		} else if (e.getDamager() instanceof Player) {
		}
	    }
	}
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
    	// Whether the placement is cancelled is decided entirely by main.recipies for this event.
    	e.setCancelled(main.recipies.returnRecipie(e));
    }

    @EventHandler
    public void playerInteractionEvent(PlayerInteractEvent e) {
	String block;
	String action;
	String item;
	Action a = e.getAction();
	Player p = e.getPlayer();
	Block b = e.getClickedBlock();

	// Block naming order: a DisplayName metadata value wins, logs are named through materialSub,
	// and other blocks use the material name.
	if (e.getClickedBlock() != null) {
	    if (b.hasMetadata("DisplayName")) {
		block = b.getMetadata("DisplayName").get(0).asString();
	    } else if (b.getType().equals(Material.LOG)) {
		block = main.materialSub.getType(b);
	    } else {
		block = b.getType().name();
	    }
	} else {
	    block = "empty space (air)";
	}

	if (a.equals(Action.RIGHT_CLICK_BLOCK) || a.equals(Action.RIGHT_CLICK_AIR)) {
	    action = "right clicked";
	} else if (a.equals(Action.LEFT_CLICK_BLOCK) || a.equals(Action.LEFT_CLICK_AIR)) {
	    action = "left clicked";
	} else {
	    action = "did an unknown action to";
	}

	if (e.getItem() != null) {
	    if (e.getItem().getItemMeta().hasDisplayName()) {
		item = e.getItem().getItemMeta().getDisplayName();
	    } else if (p.getItemInHand() != null) {
		item = e.getItem().getType().name();
	    } else {
		item = "Unknown item";
	    }
	}
    }

    @EventHandler
    public void CreatureSpawnEvent(CreatureSpawnEvent e) {
	// Only CUSTOM spawn reasons during a round are tagged, and this tag is what MobKilled needs
	// before it gives player credit.
	if (e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.CUSTOM) && main.gameOn) {
	    if (e.getEntityType().equals(EntityType.ZOMBIE)) {
		e.getEntity().setCustomName("Event Zombie");
	    }
	    if (e.getEntityType().equals(EntityType.CREEPER)) {
		e.getEntity().setCustomName("Event Creeper");
	    }
	}
    }

    @EventHandler(priority=EventPriority.HIGH)
    public void ExplosionEvent(EntityExplodeEvent e) {
	// TNT carrying "ore" metadata turns every block in its blast into the named material. TNT
	// carrying "mob" metadata clears each block and spawns one entity of the named type there, and
	// the explosion is cancelled so the blast does not destroy the blocks as well.
	if (e.getEntityType().equals(EntityType.PRIMED_TNT)) {
	    if (e.getEntity().hasMetadata("ore")) {
		MetadataValue value = e.getEntity().getMetadata("ore").get(0);

		for (Block block : e.blockList()) {
		    block.setType(Material.matchMaterial(value.asString()));
		}
		e.setCancelled(true);
	    }
	    if (e.getEntity().hasMetadata("mob")) {
		MetadataValue value = e.getEntity().getMetadata("mob").get(0);
		for (Block block : e.blockList()) {
		    block.setType(Material.AIR);
		    // EntityType.valueOf throws IllegalArgumentException when the upper-cased metadata
		    // string is not a constant name.
		    block.getWorld().spawnEntity(block.getLocation(), EntityType.valueOf(value.asString().toUpperCase()));
		}
		e.setCancelled(true);
	    } else
		e.setYield(0.1f);
	} else if (e.getEntityType().equals(EntityType.CREEPER) && 
			e.getEntity().getWorld().getName().equals(worldname) && (e.getEntityType().toString().equalsIgnoreCase(main.mobTargetType))) {
		    // Creeper explosions in the configured world count as kills when creepers are the
		    // round's target, and creeperProtect decides whether the blast is cancelled.
		    e.setCancelled(main.creeperProtect);
		    if(main.gameOn) {
		    	main.totalMobsKilled++;
		    	if (main.totalMobsKilled == (int)(main.totalGoal*0.5)) {
				   for (Player p : main.ps.getPlayers()) {
					   p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
				   }
		    	}
				if (main.totalMobsKilled >= main.totalGoal) { 
				    endApocalypse(true);
				}			
		   }
	    }
    }
    /**
     * Must run before ps is cleared in endApocalypse, because it reads each player's score from
     * ps.
     */
    private void giveRewards() {
	NewReward reward = new NewReward(main);

	for (Player p : main.ps.getPlayers()) {
	    if (main.ps.getScore(p) > 0) {
		p.sendMessage(main.preText + ChatColor.GREEN + "Congratulations! You have survived the apocalypse, this time! Your final score was: " + main.ps.getScore(p));
		reward.selectReward(p);
	    } else {
		p.sendMessage("Sorry, since had no kills you do not receive a reward!");
	    }
	}
    }

    @EventHandler
    public void PlayerWelcome(PlayerJoinEvent e) {
	if (main.gameOn) {
	    // Players who join mid-round get a zero entry on the objective and the shared board, so
	    // their kills can be shown.
	    main.score = main.objective.getScore(e.getPlayer()); 
	    main.score.setScore(0);
	    e.getPlayer().setScoreboard(main.scoreBoard);
	}
    }

    @EventHandler
    public void kickOutOfBed(PlayerBedEnterEvent e) {
	if (main.gameOn == true) {
	    e.getPlayer().sendMessage(ChatColor.RED + "ZA: You're too scared to sleep during the zombie apocalypse.");
	    e.setCancelled(true);		
	}
    }

    /**
     * Resets the round, gives rewards or a failure message, then gives each tracked player a fresh
     * scoreboard and clears ps.
     */
    private void endApocalypse(boolean doReward) {

	main.gameOn = false;
	// The config holds a clock hour, and Minecraft tick 0 is 6:00, so an hour of 21 gives (21 - 6)
	// * 1000 = 15000 ticks.
	main.startTime = ((main.getConfig().getInt("startTime") - 6) * 1000);
	// An empty target type matches no entity type name, so the kill and creeper-blast branches
	// stop counting.
	main.mobTargetType = "";
	if (doReward) {
		giveRewards();
	}
	else {
		for (Player p : main.ps.getPlayers()) {
			// Players are told only when their world's toString matches
			// CraftWorld{name=<configured world>}.
			if (p.getWorld().toString().equals("CraftWorld{name=" + worldname + "}")) {
				p.sendMessage(main.preText + ChatColor.RED + "You have failed! The creatures have won the day!");
			}
		}
	}
	for (Player p : main.ps.getPlayers()) {
	    p.setScoreboard(main.boardManager.getNewScoreboard());
	}
	main.ps.clear();
    }
}
