// Stand-in for a Minecraft world (stubs/, not Bukkit): flat grass at y 63, dirt below, air above, plains everywhere.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Each block is made on first lookup and kept by its coordinates, so changes to it last; unlike
 * Bukkit, lightning and sounds are only logged, with no strike, damage or audio.
 */
public class World {
	private final Server server;
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();
	private long time;
	private boolean storm;

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public Server getServer() { return server; }
	public String getName() { return name; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time % 24000; }
	public boolean hasStorm() { return storm; }
	public void setStorm(boolean storm) { this.storm = storm; }
	public Biome getBiome(int x, int z) { return Biome.PLAINS; }
	public int getMaxHeight() { return 256; }

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z,
				k -> new Block(this, x, y, z, y > 63 ? Material.AIR : y == 63 ? Material.GRASS : Material.DIRT));
	}

	public int getHighestBlockYAt(Location loc) {
		int y = getMaxHeight() - 1;
		while (y > 0 && getBlockAt(loc.getBlockX(), y, loc.getBlockZ()).getType() == Material.AIR) {
			y--;
		}
		return y + 1;
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		return spawn(loc, type, CreatureSpawnEvent.SpawnReason.CUSTOM);
	}

	public Entity spawn(Location loc, EntityType type, CreatureSpawnEvent.SpawnReason reason) {
		Entity e = type == EntityType.SPLASH_POTION ? new ThrownPotion(loc.clone())
				: type.isAlive() ? new Monster(type, loc.clone()) : new Entity(type, loc.clone());
		if (e instanceof LivingEntity && server.callEvent(new CreatureSpawnEvent((LivingEntity) e, reason)).isCancelled()) {
			return e;
		}
		entities.add(e);
		return e;
	}

	/**
	 * Unlike Bukkit, no entity is hurt here, and setFire only changes the log line.
	 */
	public boolean createExplosion(double x, double y, double z, float power, boolean breakBlocks, boolean setFire) {
		Location at = new Location(this, x, y, z, 0);
		List<Block> broken = breakBlocks ? blocksNear(at, power) : new ArrayList<>();
		for (Block b : broken) {
			b.setType(Material.AIR);
		}
		server.print("explosion at " + at + " power " + power + ": " + broken.size() + " blocks broken" + (setFire ? ", fire" : ""));
		return true;
	}

	public List<Block> blocksNear(Location at, double radius) {
		List<Block> near = new ArrayList<>();
		int r = (int) Math.ceil(radius);
		for (int x = at.getBlockX() - r; x <= at.getBlockX() + r; x++) {
			for (int y = at.getBlockY() - r; y <= at.getBlockY() + r; y++) {
				for (int z = at.getBlockZ() - r; z <= at.getBlockZ() + r; z++) {
					Block b = getBlockAt(x, y, z);
					if (b.getType() != Material.AIR && b.getLocation().distance(at) <= radius) {
						near.add(b);
					}
				}
			}
		}
		return near;
	}

	public void strikeLightning(Location loc) { server.print("lightning strikes at " + loc); }

	public void playSound(Location loc, Sound sound, float volume, float pitch) { server.print("sound " + sound + " at " + loc); }

	@Override
	public String toString() { return "CraftWorld{name=" + name + "}"; }
}
