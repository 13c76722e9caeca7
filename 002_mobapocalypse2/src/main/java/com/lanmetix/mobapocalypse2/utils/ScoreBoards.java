/*
 * Builds a sidebar scoreboard for one player and assigns it to them. While the plugin's game flag
 * is on, each call makes a fresh board showing the goal, the player's kill count and the player
 * count. Otherwise the player gets an empty board. Values are read only at call time, so the call
 * must be repeated to refresh them.
 */
package com.lanmetix.mobapocalypse2.utils;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class ScoreBoards {

    private final MobApocalypse2 main;

    private final ScoreboardManager manager = Bukkit.getScoreboardManager();

    public ScoreBoards(MobApocalypse2 plugin) {
        this.main = plugin;
    }

    @SuppressWarnings("deprecation")
    public void updatePlayer(Player player) {
        if (main.gameOn) {
            Scoreboard board = manager.getNewScoreboard();
            Objective objective = board.registerNewObjective("event", "dummy");
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            objective.setDisplayName(ChatColor.GOLD + "Apocalypse " + ChatColor.GRAY + "Event");
            // The sidebar sorts lines by score, highest first, so the scores 7 down to 0 set the
            // top-to-bottom order.
            Score score = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + " Goal:"));
            score.setScore(7);
            // The differing color prefixes on the three "- " value lines keep their entries
            // distinct even if two numbers match.
            Score score2 = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN + "" + ChatColor.WHITE + "- " + ChatColor.GRAY + main.totalGoal));
            score2.setScore(6);
            //Empty line
            Score score3 = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.WHITE + "" + ChatColor.WHITE + " "));
            score3.setScore(5);
            // Your stats
            Score score4 = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + " Your kills:"));
            score4.setScore(4);
            Score score5 = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.WHITE + "- " + ChatColor.GRAY + main.ps.getScore(player)));
            score5.setScore(3);
            // Empty line
            Score score6 = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.WHITE + " "));
            score6.setScore(2);
            Score score7 = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + " Players:"));
            score7.setScore(1);

            Score score8 = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + "" + ChatColor.WHITE + "- " + ChatColor.GRAY + main.ps.size()));
            score8.setScore(0);

            player.setScoreboard(board);

        } else {
            // An empty new board hides any sidebar the player had before.
            Scoreboard board = manager.getNewScoreboard();
            player.setScoreboard(board);
        }
    }
}
