// Stand-in for Bukkit's static entry point (stubs/, not Bukkit): only what the parts call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server s) { server = s; }
	public static Server getServer() { return server; }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
	public static Server getScheduler() { return server; }
	public static ScoreboardManager getScoreboardManager() { return server.scoreboardManager; }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
	/**
	 * Builds a fresh name-only player on each call, with no lookup of a known player as Bukkit
	 * makes.
	 */
	public static OfflinePlayer getOfflinePlayer(String name) { return () -> name; }
}
