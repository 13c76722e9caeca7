// Stand-in for Bukkit's event priorities (stubs/, not Bukkit): lowest runs first.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
