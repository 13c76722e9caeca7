/*
 * Tracks the players in an apocalypse and their kill scores, with scores keyed by UUID and a
 * parallel list of Player objects for iteration. A player counts as tracked when their UUID has a
 * score. addPlayer, removePlayer, clear and setInvolvedPlayers update the map and the list
 * together. setInvolvedPlayers restarts the session with every online player in the event world at
 * 0.
 */
package com.lanmetix.mobapocalypse2.utils;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerScore {

	private final ArrayList<Player> players = new ArrayList<Player>();
	private final HashMap<UUID, Integer> scores = new HashMap<UUID, Integer>();
	private final MobApocalypse2 main;

	public PlayerScore(MobApocalypse2 ma) {
		main = ma;
	}

	public int getScore(Player p) {

		if (scores.containsKey(p.getUniqueId())) {
			return scores.get(p.getUniqueId());
		}
		// -1 marks an untracked player, which keeps it apart from a real score of 0.
		return -1;
	}

	public void setScore(Player p, int s) {
		if(main.debug)
			Bukkit.broadcastMessage("Added player " + p.getName() + " score: " + s);
		scores.put(p.getUniqueId(), s);
	}

	public void addPlayer(Player p) {

		// A duplicate add is ignored, so an existing score is not reset to 0.
		if (!scores.containsKey(p.getUniqueId())) {
			scores.put(p.getUniqueId(), 0);
			players.add(p);
		}
	}

	public void removePlayer(Player p) {

		if (scores.containsKey(p.getUniqueId())) {
			scores.remove(p.getUniqueId());
			int i = 0;
			for (Player player : players) {

				if (player.getUniqueId().equals(p.getUniqueId())) {
					// Removes by index and then breaks at once, because continuing the for-each
					// after a removal would throw ConcurrentModificationException.
					players.remove(i);
					break;
				}
				i++;
			}

		}
	}

	public int size() {

		return scores.size();
	}

	public void clear() {
		scores.clear();
		players.clear();
	}

	/**
	 * Returns the live list, so callers see later changes, for example clear() emptying it.
	 */
	public ArrayList<Player> getPlayers() {
		return players;
	}

	public void setInvolvedPlayers() {
		clear();
		for (Player p : Bukkit.getOnlinePlayers()) {
			// The world name is compared ignoring case, unlike the exact equals check in
			// EndApocalypse.
			if (p.getWorld().getName().equalsIgnoreCase(main.worldname)) {
				scores.put(p.getUniqueId(), 0);
				players.add(p);
				if (main.debug)
					Bukkit.broadcastMessage("Added player to MA list: " + p.getName());
			}
		}
	}

	public void increaseScore(Player p) {

		// Precondition: the player must already be tracked, which containsPlayer can check.
		int pScore = scores.get(p.getUniqueId());

		scores.put(p.getUniqueId(), pScore + 1);
	}

	public boolean containsPlayer(Player p) {
		return scores.containsKey(p.getUniqueId());
	}
}
