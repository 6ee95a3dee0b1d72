// Stand-in for the Bukkit API (no registry serves it): an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack item;
	private int pickupDelay;

	public Item(Location location, ItemStack item) {
		super(location);
		this.item = item;
	}

	public ItemStack getItemStack() {
		return item;
	}

	public void setPickupDelay(int delay) {
		pickupDelay = delay;
	}
}
