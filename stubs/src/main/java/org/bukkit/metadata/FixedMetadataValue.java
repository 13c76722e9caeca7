// Stand-in for Bukkit's FixedMetadataValue (stubs/, not Bukkit): a value that a plug-in set.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue extends MetadataValue {
	public FixedMetadataValue(JavaPlugin owner, Object value) { super(value); }
}
