// Stand-in for Bukkit's potion effect types (stubs/, not Bukkit).
package org.bukkit.potion;

public enum PotionEffectType { BLINDNESS, CONFUSION, REGENERATION, WEAKNESS, WITHER, SLOW, POISON, HEAL }
