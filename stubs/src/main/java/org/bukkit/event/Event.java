// Stand-in for Bukkit's events (stubs/, not Bukkit): any event may be cancelled here, and the host honours it.
package org.bukkit.event;

public class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
