// Stand-in for Bukkit's ScoreboardManager (stubs/, not Bukkit).
package org.bukkit.scoreboard;

public class ScoreboardManager {
	public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
