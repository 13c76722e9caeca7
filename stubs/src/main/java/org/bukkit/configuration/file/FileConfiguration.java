// Stand-in for Bukkit's plug-in configuration (stubs/, not Bukkit): config.yml read by SnakeYAML, the jar's file as defaults.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values = new HashMap<>();

	public FileConfiguration(Map<String, Object> defaults, Map<String, Object> file) {
		if (defaults != null) {
			values.putAll(defaults);
		}
		if (file != null) {
			values.putAll(file);
		}
	}

	/**
	 * Keys are looked up whole, so a dotted path reaches no nested value, unlike Bukkit's
	 * sections.
	 */
	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : String.valueOf(v);
	}

	public double getDouble(String key) {
		Object v = values.get(key);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getInt(String key) { return (int) getDouble(key); }
	public long getLong(String key) { return (long) getDouble(key); }
	public boolean getBoolean(String key) { return Boolean.parseBoolean(getString(key)); }
}
