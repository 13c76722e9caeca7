// Stand-in for a scoreboard objective (stubs/, not Bukkit): display slot and name, a score per entry.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
	private String displayName;
	DisplaySlot slot;
	public final Map<String, Score> scores = new LinkedHashMap<>();

	public Objective(String name) { displayName = name; }

	/**
	 * Another objective already in this slot keeps it too, whereas Bukkit moves the slot over.
	 */
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
	public void setDisplayName(String name) { displayName = name; }
	public String getDisplayName() { return displayName; }
	public Score getScore(OfflinePlayer entry) { return scores.computeIfAbsent(entry.getName(), k -> new Score()); }

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(displayName);
		scores.entrySet().stream().sorted((a, b) -> b.getValue().getScore() - a.getValue().getScore())
				.forEach(e -> s.append(" | ").append(e.getKey()).append(": ").append(e.getValue().getScore()));
		return s.toString();
	}
}
