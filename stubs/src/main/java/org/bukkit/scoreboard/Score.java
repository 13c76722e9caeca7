// Stand-in for a score of one entry (stubs/, not Bukkit).
package org.bukkit.scoreboard;

public class Score {
	private int score;

	public void setScore(int score) { this.score = score; }
	public int getScore() { return score; }
}
