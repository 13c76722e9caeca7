/*
 * On join during a game, refreshes the scoreboard of known players and enrolls newcomers who
 * arrive in the game world; outside a game it only sends a welcome.
 */
package com.lanmetix.mobapocalypse2.listeners;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

    private final MobApocalypse2 main;

    public PlayerJoin(MobApocalypse2 ma) {
        main = ma;
    }

    @EventHandler
    public void PlayerWelcome(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if(main.gameOn) {
            if (main.ps.containsPlayer(p)) {
                main.sb.updatePlayer(p);
            } else if (p.getWorld().getName().equalsIgnoreCase(main.worldname)) {
                main.ps.addPlayer(p);
                main.sb.updatePlayer(p);
            }
        } else {
            e.getPlayer().sendMessage(main.preText + "Welcome to the server! Be careful of rain and random events :)");
        }
    }
}
