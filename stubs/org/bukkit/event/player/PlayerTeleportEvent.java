// Stand-in for the Bukkit API (no registry serves it): a player is teleported.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {
	public enum TeleportCause {
		/**
		 * Bukkit has more causes than these, such as UNKNOWN.
		 */
		COMMAND, END_PORTAL, ENDER_PEARL, NETHER_PORTAL, PLUGIN
	}

	private final Location from;
	private final Location to;
	private final TeleportCause cause;

	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
		super(player);
		this.from = from;
		this.to = to;
		this.cause = cause;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}

	public TeleportCause getCause() {
		return cause;
	}
}
