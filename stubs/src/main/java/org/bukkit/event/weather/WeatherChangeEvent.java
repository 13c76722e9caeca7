// Stand-in for Bukkit's WeatherChangeEvent (stubs/, not Bukkit).
package org.bukkit.event.weather;

import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event {
	private final boolean toStorm;

	public WeatherChangeEvent(boolean toStorm) { this.toStorm = toStorm; }

	public boolean toWeatherState() { return toStorm; }
}
