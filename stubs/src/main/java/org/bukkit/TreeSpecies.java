// Stand-in for Bukkit's tree species (stubs/, not Bukkit).
package org.bukkit;

public enum TreeSpecies { GENERIC, REDWOOD, BIRCH, JUNGLE }
