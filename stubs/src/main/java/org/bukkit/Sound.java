// Stand-in for Bukkit's sounds (stubs/, not Bukkit).
package org.bukkit;

public enum Sound { FUSE, LEVEL_UP }
