/*
 * Keeps a score per player in two parallel lists, where the score at index i belongs to the player
 * at index i. Every method that adds or removes entries changes both lists together, and any
 * outside code using the public lists must do the same. Players are matched by name without regard
 * to case. setInvolvedPlayers rebuilds the roster from online players in the world named by the
 * plugin, each starting at zero.
 */
package com.lanmetix.mobapocalypse2.utils;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerScore {
	
	public ArrayList<Player> players = new ArrayList<Player>();
	public ArrayList<Integer> playerScores = new ArrayList<Integer>();
	private final MobApocalypse2 main;
	
	public PlayerScore(MobApocalypse2 ma) {
		main = ma;
	}

	public int getScore(Player p) {
		// -1 marks a player who is not in the list, including when the list is empty.
		int retScore = -1;
		int i = 0;
		if(players.size() > 0){
			for(Player player : players){
				if(p.getName().equalsIgnoreCase(player.getName())){
					retScore = playerScores.get(i);
					return retScore;
				}
				i++;
			}
			return retScore;
		}else{
			return retScore;
		}
	}
	
	public void setScore(Player p, int s){
		int i = 0;
		// A player who is not in the list leaves the scores unchanged. With duplicate names, only
		// the first entry is updated.
		for(Player player : players){
			if(p.getName().equalsIgnoreCase(player.getName())){
				Bukkit.broadcastMessage("Added player "+p.getName()+" score: "+s);
				playerScores.set(i, s);
				return;
			}
			i++;
		}
	}
	
	/**
	 * Adds the player with no duplicate check.
	 */
	public void addPlayer(Player p){
		players.add(p);
		playerScores.add(0);
		Bukkit.broadcastMessage("Added player to MA list: " + p.getName());
	}
	
	public int size() {
		return players.size();
	}
	
	public void clear(){
		players.clear();
		playerScores.clear();
	}
	
	public ArrayList<Player> getPlayers(){
		// Returns the live list itself, so changes made by a caller affect this object.
		return players;
	}
	
	public void setInvolvedPlayers(){
		// Clearing first drops every earlier player and score before the online players are
		// scanned.
		clear();
		for(Player p : Bukkit.getOnlinePlayers()){
			if(p.getWorld().getName().equalsIgnoreCase(main.worldname)){
				players.add(p);
				playerScores.add(0);
				Bukkit.broadcastMessage("Added player to MA list: " + p.getName());
			}
		}
	}

}
