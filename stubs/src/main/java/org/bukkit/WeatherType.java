// Stand-in for Bukkit's weather types (stubs/, not Bukkit).
package org.bukkit;

public enum WeatherType { DOWNFALL, CLEAR }
