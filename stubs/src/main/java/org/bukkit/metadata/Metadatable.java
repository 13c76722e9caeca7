// Stand-in for Bukkit's metadata store of blocks and entities (stubs/, not Bukkit).
package org.bukkit.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Metadatable {
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	public void setMetadata(String key, MetadataValue value) {
		metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	public boolean hasMetadata(String key) { return metadata.containsKey(key); }

	public List<MetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, new ArrayList<>()); }
}
