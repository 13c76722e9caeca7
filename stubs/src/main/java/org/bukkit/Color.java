// Stand-in for Bukkit's Color (stubs/, not Bukkit): a named RGB colour.
package org.bukkit;

public final class Color {
	public static final Color SILVER = new Color("SILVER", 0xC0C0C0);

	private final String name;
	private final int rgb;

	private Color(String name, int rgb) { this.name = name; this.rgb = rgb; }

	public int asRGB() { return rgb; }

	@Override
	public String toString() { return name; }
}
