/*
 * Holds two pieces of apocalypse state: mob counts waiting to spawn, keyed by Player, and the list
 * of spawned mobs being tracked. Spawned mobs enter through addMob and leave through removeMob.
 * clearAll empties the queue, removes every tracked mob from the world and returns how many there
 * were. As a Runnable, run only logs to the console while the queue holds entries.
 */
package com.lanmetix.mobapocalypse2.utils;

import com.lanmetix.mobapocalypse2.MobApocalypse2;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class MobSpawnerQueue implements Runnable {

	private final HashMap<Player, Integer> queue = new HashMap<Player, Integer>();
	private final ArrayList<Entity> mobs = new ArrayList<Entity>();
	private final MobApocalypse2 main;

	public MobSpawnerQueue(MobApocalypse2 ma) {
		queue.clear();
		mobs.clear();
		main = ma;
	}

	@Override
	public void run() {
		if (queue.size() > 0) {
			Bukkit.getConsoleSender().sendMessage("Processing spawn queue.");
		}
	}

	public void addPlayer(Player p, Integer mobCount) {

		// An existing entry is kept unchanged, so a second add neither replaces nor adds to the
		// mob count.
		if (queue.containsKey(p) == false) {
			if (main.debug)
				Bukkit.getConsoleSender().sendMessage("Player " + p.getDisplayName() + " was added to spawner queue to spawn " + mobCount + " mobs.");
			queue.put(p, mobCount);
		} else {
			if (main.debug)
				Bukkit.getConsoleSender().sendMessage("Player was already in the spawner queue. Nothing was done.");
		}
	}

	public void removePlayer(Player p) {

		if (queue.containsKey(p)) {
			queue.remove(p);
			if (main.debug)
				Bukkit.getConsoleSender().sendMessage("Player " + p.getDisplayName() + " was removed from spawner queue.");
		} else {
			if (main.debug)
				Bukkit.getConsoleSender().sendMessage("Player was not found in spawn queue.");
		}
	}

	public void addMob(Entity m) {
		mobs.add(m);
		if (main.debug)
			Bukkit.broadcastMessage(main.preText + m.getCustomName() + " with ID " + m.getUniqueId().toString() + " spawned and being tracked.");

	}

	public void removeMob(Monster m) {

		// Only the first matching entry is removed, and the break stops the loop right after the
		// list shifts.
		for (int i = 0; i < mobs.size(); i++) {
			if (mobs.get(i).equals(m)) {
				mobs.remove(i);
				if (main.debug)
					Bukkit.broadcastMessage(main.preText + m.getCustomName() + " with ID " + m.getUniqueId().toString() + " removed from being tracked.");
				break;
			}
		}
	}

	public int clearAll() {
		queue.clear();
		// The count is taken before the list is emptied, so the caller learns how many mobs were
		// removed.
		int count = mobs.size();

		for (int i = 0; i < mobs.size(); i++) {
			Entity m = mobs.get(i);
			// Each tracked entity is removed from the world, not just dropped from the list.
			m.remove();
		}

		mobs.clear();
		return count;
	}
}
