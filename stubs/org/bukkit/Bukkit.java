// Stand-in for the Bukkit API (no registry serves it): static access to the one running server.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static Inventory createInventory(Object owner, int size, String title) {
		// The owner is dropped; Bukkit's inventory keeps it as its holder.
		return new Inventory(size, title);
	}
}
