// Stand-in for Bukkit's scoreboard display slots (stubs/, not Bukkit).
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR }
