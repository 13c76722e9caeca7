/*
 * Holds the game's world-level rules: goal setup, a periodic tick that ends the game at a point in
 * the day cycle and hurts players caught uncovered in acid rain, and event handlers that rescue,
 * tag, convert or block what happens in play. startApocalypseListener must run first so the
 * totalMobsKilled and totalGoal counters and the gameOn flag on the shared plugin object are set,
 * because the tick, explosion and spawn handlers read them. The "Event" names given to custom
 * spawns here are what the death listener requires before it counts a player kill.
 */
package com.lanmetix.mobapocalypse2.listeners;

import com.lanmetix.mobapocalypse2.MobApocalypse2;
import com.lanmetix.mobapocalypse2.utils.CombatMayhem;
import com.lanmetix.mobapocalypse2.utils.ExtraLife;
import com.lanmetix.mobapocalypse2.utils.GetColoredLeather;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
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
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MListener implements Listener, Runnable {

    private final MobApocalypse2 main;
    /**
     * Read once at construction, so later config changes are not picked up by
     * startApocalypseListener.
     */
    private final double killPercent;
    CombatMayhem combatMayhem = new CombatMayhem();

    public MListener(MobApocalypse2 ma) {
        main = ma;
        killPercent = main.getConfig().getDouble("killPercent");
    }
    public void startApocalypseListener(int totalMobsToKill) {
        main.totalMobsKilled=0;
        // The goal scales with the number of players: 4 players, killPercent 0.5 and 25 mobs give
        // 4 * 12.5 = 50, and the int cast truncates any fraction.
        main.totalGoal = (int) ((main.ps.size() * (killPercent * totalMobsToKill)));
        main.gameOn = true;
    }
    @Override
    public void run() {
        // World time runs from 0 to 23999 ticks per day, so the end point is worked out on that
        // cycle.
        long time = Bukkit.getServer().getWorld(main.worldname).getTime();

        long endTime = main.startTime+(main.gameDuration*1000L);
        // wrap the end time around the day cycle
        if(endTime >= 24000) {
            endTime = endTime - 24000;
        }
        // With startTime 20000 and gameDuration 6, the end time is 26000, wrapped to 2000; because
        // that is below startTime, the game ends only once time drops below 20000 (past midnight)
        // and reaches 2000, not at once because 20000 >= 2000.
        if( time >= endTime && (endTime > main.startTime || time < main.startTime) && main.gameOn) {
            main.event.endApocalypse(false);
        }
        if(main.acidRain) {
            for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                // Only players in the game world during a storm, outside desert biomes, are at
                // risk.
                if (p.getWorld().getName().equalsIgnoreCase(main.worldname) && (p.getWorld().hasStorm() && !p.getWorld().getBiome(p.getLocation().getBlockX(), p.getLocation().getBlockZ()).equals(Biome.DESERT))) {
                    boolean isCovered = false;
                    Location loc = p.getLocation();
                    // Scans upward from the player's own block to the world top; the first non-air
                    // block counts as cover, so any block overhead, however high, shields the
                    // player.
                    for (int i = p.getLocation().getBlockY(); i < p.getWorld().getMaxHeight(); i++) {
                        loc.setY(i);
                        if (!loc.getBlock().getType().equals(Material.AIR)) {
                            isCovered = true;
                            break;
                        }

                    }
                    if (!isCovered) {
                        // Each run deals one damage point to each exposed player, whether or not a
                        // game is on.
                        p.damage(1);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onWeatherChange(WeatherChangeEvent e) {
        // toWeatherState() is true when rain starts; notices go only to players in the game world,
        // and only when acid rain is on.
        if(e.toWeatherState() && main.acidRain) {
            for(Player p: Bukkit.getServer().getOnlinePlayers()) {
                if(p.getWorld().getName().equalsIgnoreCase(main.worldname)) {
                    p.sendMessage(main.preText + "It has begun to rain and I would be very careful out there!");
                }
            }
        } else if(main.acidRain){
                for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                    if (p.getWorld().getName().equalsIgnoreCase(main.worldname)) {
                        p.sendMessage(main.preText + "It is probably safe to go outside again.");
                    }
                }
            }
    }

    @EventHandler
    public void DamageEvent(EntityDamageByEntityEvent e) {
        //if the entity is a player
        if(e.getEntity() instanceof Player){
            //get the entity as a player
            Player p = (Player) e.getEntity();
            //if this damage event makes their health <=0 ie death
            if(p.getHealth()-e.getDamage()<=0) {
                //if it happened from a monster
                if (e.getDamager() instanceof Monster) {
                    //check for life orb and if true, save life
                    ExtraLife xl = new ExtraLife();
                    // Cancelling the killing hit and setting health to 20 keep the player alive;
                    // the blindness and nausea that follow last 12 ticks, under a second.
                    if (xl.hasLifeOrb(p.getInventory())) {
                        e.setCancelled(true);
                        p.setHealth(20);
                        p.sendMessage(main.preText + "As you breathe your last breath, you awaken ... saved by your life orb.");
                        p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 12, 1));
                        p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 12, 1));
                    }
                } else if(e.getDamager() instanceof Player) {
                    // Lethal player-on-player hits are left alone, so the player dies normally.
                    return;
                }
            } else if(main.allowMayhem){
                if(e.getDamager() instanceof Monster) {
                    if(main.debug){p.sendMessage(main.preText + "Mayhem attempted.");}
                    combatMayhem.createMayhem(p);

                }

            }
        } else if(e.getEntity() instanceof Monster && e.getDamager() instanceof Player) {
            Player p = (Player) e.getDamager();
            Monster m = (Monster) e.getEntity();
            // Health is read while the event is handled, before this hit's damage is applied.
            if(main.debug) {p.sendMessage(main.preText + "Mob has "+ (int) m.getHealth() + " health remaining.");}



        }

    }
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        // Placement is cancelled exactly when returnRecipie, given the whole event, returns true.
        e.setCancelled(main.recipies.returnRecipie(e));
    }
    @EventHandler
    public void playerInteractionEvent(PlayerInteractEvent e) {
        Action a = e.getAction();
        String action;
        Player p = e.getPlayer();
        String block;
        Block b = e.getClickedBlock();
        // Block label priority: a DisplayName metadata string, then a name from materialSub for
        // logs, then the material name; no clicked block reads as air.
        if(e.getClickedBlock() != null) {
            if(b.hasMetadata("DisplayName")) {
                block = b.getMetadata("DisplayName").get(0).asString();
            } else if(b.getType().equals(Material.LOG)) {
            block = main.materialSub.getType(b);
        } else {
            block = b.getType().name();
            }
        } else {
            block = "empty space (air)";
        }
        if(a.equals(Action.RIGHT_CLICK_BLOCK) || a.equals(Action.RIGHT_CLICK_AIR)) {
            action = "right clicked";
        } else if(a.equals(Action.LEFT_CLICK_BLOCK) || a.equals(Action.LEFT_CLICK_AIR)) {
            action = "left clicked";
        } else {
            action = "did an unknown action to";
        }
        // The message is built on every interaction but shown only in debug mode.
        if(e.getItem() != null) {
            String item;
            if(e.getItem().getItemMeta().hasDisplayName()) {
                item = e.getItem().getItemMeta().getDisplayName();
            } else if(p.getItemInHand() != null) {
                item = e.getItem().getType().name();
            }else {
                item = "Unknown item";
            }
            if(main.debug) {
                p.sendMessage(p.getDisplayName() + " is holding " + item + " and " + action + " a " + block);
            }
        } else {
            if(main.debug) {
                p.sendMessage(p.getDisplayName() + " is holding nothing and " + action + " a " + block);
            }
        }
    }
    @EventHandler
    public void CreatureSpawnEvent(CreatureSpawnEvent e) {
        // Only CUSTOM-reason spawns during a game are tagged, so natural spawns stay unnamed and
        // do not count as player kills.
        if(e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.CUSTOM) && main.gameOn) {
            GetColoredLeather armor = new GetColoredLeather();
            if(e.getEntityType().equals(EntityType.ZOMBIE)) {
                e.getEntity().setCustomName("Event Zombie");
                e.getEntity().setMaxHealth(30.0);
                // Refills health after raising the maximum, so the zombie starts at the full 30.
                e.getEntity().setHealth(e.getEntity().getMaxHealth());
                e.getEntity().getEquipment().setBoots(armor.returnColorArmor(Material.LEATHER_BOOTS, Color.SILVER));
                e.getEntity().getEquipment().setLeggings(armor.returnColorArmor(Material.LEATHER_LEGGINGS, Color.SILVER));
                e.getEntity().getEquipment().setChestplate(armor.returnColorArmor(Material.LEATHER_CHESTPLATE, Color.SILVER));
                e.getEntity().getEquipment().setHelmet(armor.returnColorArmor(Material.LEATHER_HELMET, Color.SILVER));
                e.getEntity().getEquipment().setItemInHand(new ItemStack(Material.REDSTONE_TORCH_ON,1));
            } else if(e.getEntityType().equals(EntityType.CREEPER)) {
                e.getEntity().setCustomName("Event Creeper");
            }else if(e.getEntityType().equals(EntityType.PIG_ZOMBIE)) {
                e.getEntity().setCustomName("Event Pig Zombie");
            }
        }
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void ExplosionEvent(EntityExplodeEvent e) {
        if(e.getEntityType().equals(EntityType.PRIMED_TNT)) {
            // Ore-tagged TNT turns every block in its blast list into the named material, and
            // cancelling keeps those blocks from being broken.
            if(e.getEntity().hasMetadata("ore")) {
                MetadataValue value = e.getEntity().getMetadata("ore").get(0);
                for (Block block : e.blockList()) {
                    block.setType(Material.matchMaterial(value.asString()));
                }
                e.setCancelled(true);
            }
            // Checked separately from the ore tag: mob-tagged TNT clears each caught block to air
            // and spawns one mob of the named type there, so a bigger blast list means more mobs.
            if(e.getEntity().hasMetadata("mob")) {
                MetadataValue value = e.getEntity().getMetadata("mob").get(0);
                for(Block block: e.blockList()) {
                    block.setType(Material.AIR);
                    block.getWorld().spawnEntity(block.getLocation(), EntityType.valueOf(value.asString().toUpperCase()));
                }
                e.setCancelled(true);
            } else {
                // Any TNT without the mob tag drops items from only about 10% of the blocks it
                // destroys.
                e.setYield(0.1f);
            }
        } else if(e.getEntityType().equals(EntityType.CREEPER)) {
            if(e.getEntity().getWorld().getName().equals(main.worldname)){
                // Applies only when the configured game mob is the creeper; creeperProtect decides
                // whether the blast is cancelled.
                if(e.getEntityType().toString().equalsIgnoreCase(main.mobToSpawn)) {
                e.setCancelled(main.creeperProtect);
                    // Each creeper explosion in the game world counts as one kill, named or not,
                    // and can set off the halfway notice or the win just as deaths do.
                    if(main.gameOn) {
                        main.totalMobsKilled++;
                        if(main.totalMobsKilled == (int) (main.totalGoal*.5)) {
                            for(Player p: main.ps.getPlayers()) {
                                p.sendMessage(main.preText + ChatColor.GREEN + "You are halfway there! Slaughter the mobs mercilessly!");
                            }
                        }
                        if(main.totalMobsKilled >= main.totalGoal) {
                            main.event.endApocalypse(true);
                        }
                    }
                }
            }
        }

    }

    @EventHandler
    public void kickOutOfBed(PlayerBedEnterEvent e) {
        // Bed entry is cancelled for every player, in any world, while a game runs.
        if(main.gameOn) {
            e.getPlayer().sendMessage(ChatColor.RED + "ZA: You're too scared to sleep during the zombie apocalypse.");
            e.setCancelled(true);
        }
    }

    }
