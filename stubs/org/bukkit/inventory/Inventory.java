// Stand-in for the Bukkit API (no registry serves it): numbered slots of item stacks; a stack of no items leaves its slot empty.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getAmount() <= 0 ? null : item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		for (int slot = 0; slot < items.length; slot++) setItem(slot, slot < contents.length ? contents[slot] : null);
	}

	public void clear() {
		setContents(new ItemStack[0]);
	}

	/** Puts each stack in the first empty slot; those that find none come back by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < stacks.length; i++) {
			// Unlike Bukkit, a stack never tops up a part-filled stack of its type and is not
			// split by the maximum stack size.
			int slot = 0;
			while (slot < items.length && items[slot] != null) slot++;
			if (slot < items.length) setItem(slot, stacks[i]);
			else left.put(i, stacks[i]);
		}
		return left;
	}

	/** Takes each stack's amount from the slots holding its type, first slot first. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < stacks.length; i++) {
			int amount = stacks[i].getAmount();
			for (int slot = 0; slot < items.length && amount > 0; slot++) {
				// Matches on type only, where Bukkit also compares the meta.
				if (items[slot] == null || items[slot].getType() != stacks[i].getType()) continue;
				int taken = Math.min(amount, items[slot].getAmount());
				items[slot].setAmount(items[slot].getAmount() - taken);
				setItem(slot, items[slot]);
				amount -= taken;
			}
			if (amount > 0) left.put(i, new ItemStack(stacks[i].getType(), amount));
		}
		return left;
	}
}
