// Stand-in for a player (stubs/, not Bukkit): keeps what he was sent, his inventory, exp and levels, velocity and scoreboard.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.WeatherType;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit, a player at zero health is set back to 20 instead of dying, messages are kept and
 * logged without colour codes, and the display name is always the name.
 */
public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	public final List<String> messages = new ArrayList<>();
	public int exp, level;
	private Vector velocity = new Vector(0, 0, 0);
	private Scoreboard scoreboard;

	public Player(String name, boolean op, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
		this.op = op;
	}

	public String getName() { return name; }
	public String getDisplayName() { return name; }
	public boolean isOp() { return op; }

	public void sendMessage(String message) {
		String text = ChatColor.stripColor(message);
		messages.add(text);
		getWorld().getServer().print("[" + name + "] " + text);
	}

	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	public void giveExp(int amount) { exp += amount; }
	public void giveExpLevels(int amount) { level += amount; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public Vector getVelocity() { return velocity; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public WeatherType getPlayerWeather() { return null; }

	@Override
	public void damage(double amount) {
		super.damage(amount);
		if (getHealth() <= 0) {
			getWorld().getServer().print(name + " died and comes back");
			setHealth(20);
		}
	}

	@Override
	public void remove() { }
}
