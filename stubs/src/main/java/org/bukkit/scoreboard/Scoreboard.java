// Stand-in for a scoreboard (stubs/, not Bukkit): objectives and teams.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Scoreboard {
	private final Map<String, Objective> objectives = new LinkedHashMap<>();
	public final List<Team> teams = new ArrayList<>();

	/**
	 * A repeated name replaces the old objective; Bukkit throws instead.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective o = new Objective(name);
		objectives.put(name, o);
		return o;
	}

	public Team registerNewTeam(String name) {
		Team t = new Team(name);
		teams.add(t);
		return t;
	}

	public void resetScores(OfflinePlayer entry) {
		for (Objective o : objectives.values()) {
			o.scores.remove(entry.getName());
		}
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives.values()) {
			if (o.slot == slot) {
				return o;
			}
		}
		return null;
	}
}
