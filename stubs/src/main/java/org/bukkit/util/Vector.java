// Stand-in for Bukkit's Vector (stubs/, not Bukkit).
package org.bukkit.util;

public class Vector {
	private final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Returns a copy; Bukkit's multiplies in place.
	 */
	public Vector multiply(double m) { return new Vector(x * m, y * m, z * m); }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	@Override
	public String toString() { return String.format("%.1f %.1f %.1f", x, y, z); }
}
