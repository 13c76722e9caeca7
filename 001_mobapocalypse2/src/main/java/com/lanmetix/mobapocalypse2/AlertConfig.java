/*
 * Listener that broadcasts a red reminder to configure the plugin to every online player each time
 * anyone joins, prefixed with the plugin's shared preText.
 */
package com.lanmetix.mobapocalypse2;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class AlertConfig implements Listener {
	private MobApocalypse2 main;
	
	public AlertConfig(MobApocalypse2 plugin) {
		this.main = plugin;
	}
	
	@EventHandler
	public void onLoginAlert(PlayerJoinEvent e) {
		Bukkit.getServer().broadcastMessage(main.preText + ChatColor.RED + "Please configure the Mob Apocalypse plugin.");
	}
}
