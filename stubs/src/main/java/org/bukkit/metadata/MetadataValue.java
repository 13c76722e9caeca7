// Stand-in for Bukkit's MetadataValue (stubs/, not Bukkit).
package org.bukkit.metadata;

public class MetadataValue {
	protected final Object value;

	public MetadataValue(Object value) { this.value = value; }

	public String asString() { return String.valueOf(value); }
}
