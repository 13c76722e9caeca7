// Stand-in for Bukkit's OfflinePlayer (stubs/, not Bukkit): a name that a scoreboard entry stands for.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
