// Stand-in for the Bukkit API (no registry serves it): an event the server calls its listeners with. The cancel flag is
// kept here for all events; only those that are Cancellable are ever cancelled.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
