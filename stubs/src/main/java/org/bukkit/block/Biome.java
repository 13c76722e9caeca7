// Stand-in for Bukkit's biomes (stubs/, not Bukkit).
package org.bukkit.block;

public enum Biome { PLAINS, DESERT }
