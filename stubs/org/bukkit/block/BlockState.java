// Stand-in for the Bukkit API (no registry serves it): a snapshot of a block, written back by update().
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {
	protected final Block block;
	private final Material type;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
	}

	public Block getBlock() {
		return block;
	}

	public World getWorld() {
		return block.getWorld();
	}

	public int getX() {
		return block.getX();
	}

	public int getY() {
		return block.getY();
	}

	public int getZ() {
		return block.getZ();
	}

	public Material getType() {
		return type;
	}

	/** Writes the snapshot back; false, and nothing written, when the block's type changed since. */
	public boolean update() {
		// Writes nothing back, not even the data value, unlike Bukkit, which restores the captured
		// state when the type still matches.
		return block.getType() == type;
	}
}
