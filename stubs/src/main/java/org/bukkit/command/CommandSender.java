// Stand-in for Bukkit's CommandSender (stubs/, not Bukkit): a player or the console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	boolean isOp();
	String getName();
}
