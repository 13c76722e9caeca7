// Stand-in for a scoreboard team (stubs/, not Bukkit).
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

/**
 * Keeps member names in a public insertion-ordered set, where Bukkit's Team is an interface.
 */
public class Team {
	private final String name;
	private String displayName;
	public final Set<String> players = new LinkedHashSet<>();

	public Team(String name) { this.name = name; }

	public void setDisplayName(String name) { displayName = name; }
	public void addPlayer(OfflinePlayer player) { players.add(player.getName()); }

	@Override
	public String toString() { return name + " (" + displayName + "): " + String.join(", ", players); }
}
