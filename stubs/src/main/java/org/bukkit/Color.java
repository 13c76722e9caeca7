// Stand-in for Bukkit's Color (stubs/, not Bukkit): a named colour.
package org.bukkit;

public final class Color {
	public static final Color SILVER = new Color("SILVER");

	private final String name;

	private Color(String name) { this.name = name; }

	@Override
	public String toString() { return name; }
}
