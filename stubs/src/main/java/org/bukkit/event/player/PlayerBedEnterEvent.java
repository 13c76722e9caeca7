// Stand-in for Bukkit's PlayerBedEnterEvent (stubs/, not Bukkit).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedEnterEvent extends PlayerEvent {
	public PlayerBedEnterEvent(Player player) { super(player); }
}
