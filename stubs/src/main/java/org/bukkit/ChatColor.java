// Stand-in for Bukkit's chat colours (stubs/, not Bukkit): each writes a colour code that the console takes out.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), WHITE('f'), MAGIC('k');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	/**
	 * Removes § and any character after it; Bukkit removes only valid colour codes.
	 */
	public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7.", ""); }
}
