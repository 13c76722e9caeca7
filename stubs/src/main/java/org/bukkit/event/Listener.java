// Stand-in for Bukkit's Listener (stubs/, not Bukkit).
package org.bukkit.event;

public interface Listener { }
