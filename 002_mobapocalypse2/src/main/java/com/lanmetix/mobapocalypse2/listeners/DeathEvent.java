/*
 * Turns monster deaths in the game world into progress toward the shared kill goal while a game is
 * on. Player kills of the configured mob type count only for "Event"-named mobs, and each such
 * kill may arm a delayed explosion and updates the score and scoreboards. Other deaths of that
 * type count outright. The counters on the plugin object are shared with the creeper handling in
 * the other listener, and reaching the goal ends the game as a win.
 */
package com.lanmetix.mobapocalypse2.listeners;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class DeathEvent implements Listener {

    private final MobApocalypse2 main;
    private final Random rng = new Random();
    public DeathEvent(MobApocalypse2 ma) {
        main = ma;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void MobKilled(EntityDeathEvent e) {
        if(main.gameOn) {
            if (e.getEntity() instanceof Monster) {
                if (e.getEntity().getWorld().getName().equals(main.worldname)) {
                    // Every monster dying in the game world leaves the queue, whether or not its
                    // death is counted.
                    final Monster m = (Monster) e.getEntity();
                    main.queue.removeMob(m);
                    if ((m.getKiller() instanceof Player) && e.getEntityType().toString().equalsIgnoreCase(main.mobToSpawn)) {
                        // A player-killed mob of the right type that lacks the "Event" name is
                        // neither counted nor scored.
                        if (m.getCustomName() != null && m.getCustomName().contains("Event")) {
                            main.totalMobsKilled++;
                            if (main.debug) {
                                m.getKiller().sendMessage("You killed a " + m.getCustomName() + " [" + main.totalMobsKilled + " / " + main.totalGoal + "]");
                            }
                            // nextInt(100) gives 0 to 99, so an explodeChance of 25 fires on 0 to
                            // 24, a 25% chance.
                            int explodeChance = rng.nextInt(100);
                            if (explodeChance < main.getConfig().getInt("explodeChance")) {
                                final Double x = m.getLocation().getX();
                                final Double y = m.getLocation().getY();
                                final Double z = m.getLocation().getZ();
                                m.getKiller().sendMessage(main.preText + "You might want to run!");
                                m.getWorld().playSound(m.getLocation(), Sound.FUSE,3,1);
                                // Fires 60 ticks (three seconds) later at the captured death
                                // coordinates, reading the block and fire flags from config at
                                // blast time.
                                Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                                    @Override
                                    public void run() {
                                        m.getWorld().createExplosion(x,y,z,3, main.getConfig().getBoolean("explodeBlocks"), main.getConfig().getBoolean("explodeFire"));
                                    }
                                },60L);
                            }
                            main.ps.increaseScore(m.getKiller());
                            main.sb.updatePlayer(m.getKiller());
                            for(Player p: main.ps.getPlayers()) {
                                main.sb.updatePlayer(p);
                                // Equality fires only on the kill that reaches the mark: a goal of
                                // 45 gives (int) 22.5 = 22.
                                if (main.totalMobsKilled == (int) (main.totalGoal * .5)) {
                                    p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
                                }
                            }
                        }
                    } else {
                        if (e.getEntityType().toString().equalsIgnoreCase(main.mobToSpawn)) {
                            main.totalMobsKilled++;
                            if(main.totalMobsKilled == (int) (main.totalGoal*.5)) {
                                for(Player p: main.ps.getPlayers()) {
                                    p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
                                }
                            }
                        }
                    }
                    // Runs for any monster death in the game world, so the win check follows
                    // whichever path changed the counter.
                    if (main.totalMobsKilled >= main.totalGoal) {
                        main.event.endApocalypse(true);
                    }
                }
            }
        }
    }


}
