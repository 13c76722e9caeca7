/*
 * Ends a running apocalypse by switching the game off, clearing the mob to spawn, emptying the
 * spawn queue and removing every tracked mob. It then either rewards players or tells those in the
 * event world they failed. Finally it refreshes each player's scoreboard, drops all scores and
 * schedules the next start.
 */
package com.lanmetix.mobapocalypse2.utils;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class EndApocalypse {
	private final MobApocalypse2 main;

	public EndApocalypse(MobApocalypse2 ma) {
		main = ma;
	}

	public void endApocalypse(boolean doReward) {

		main.gameOn = false;
		main.mobToSpawn = "";
		main.queue.clearAll();

		if (doReward) {
			giveRewards();
		} else {

			for (Player p : main.ps.getPlayers()) {
				if (p.getWorld().getName().equals(main.worldname)) {
					p.sendMessage(main.preText + ChatColor.RED + "You have failed! The creatures have won the day!");
				}
			}
		}

		// This runs before ps.clear() so the loop still walks this round's players.
		for (Player p : main.ps.getPlayers()) {
			main.sb.updatePlayer(p);
		}

		main.ps.clear();
		// Next start is frequency ticks after now, wrapped into the 0–23999 day, e.g. time 20000
		// plus frequency 6000 gives 26000, stored as 2000.
		main.startTime = Bukkit.getServer().getWorld(main.worldname).getTime() + main.frequency;
		if (main.startTime >= 24000L) {
			main.startTime -= 24000L;
		}
	}

	private void giveRewards() {
		NewReward reward = new NewReward(main);
		for (Player p : main.ps.getPlayers()) {

			// A score of 0 or below gets the refusal message instead of a reward.
			if (main.ps.getScore(p) > 0) {
				p.sendMessage(main.preText + ChatColor.GREEN
						+ "Congratulations! You have survived the apocalypse, this time! Your final score was: " + main.ps.getScore(p));
				reward.selectReward(p);
			} else {
				p.sendMessage("Sorry, since had no kills you do not receive a reward!");
			}
		}
	}
}
