// Stand-in for Bukkit's Location (stubs/, not Bukkit): a point in a world and the way it faces.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;
	private final float yaw;

	public Location(World world, double x, double y, double z, float yaw) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }
	public void setZ(double z) { this.z = z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	/**
	 * Pitch is not kept, so the direction is always level, unlike Bukkit, which tilts it by the
	 * pitch.
	 */
	public Vector getDirection() {
		double r = Math.toRadians(yaw);
		return new Vector(-Math.sin(r), 0, Math.cos(r));
	}

	public double distance(Location o) {
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	@Override
	public Location clone() { return new Location(world, x, y, z, yaw); }

	@Override
	public String toString() { return String.format("%.1f %.1f %.1f", x, y, z); }
}
