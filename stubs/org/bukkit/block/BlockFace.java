// Stand-in for the Bukkit API (no registry serves it): the faces of a block.
package org.bukkit.block;

public enum BlockFace {
	/**
	 * Only UP and DOWN exist here, unlike Bukkit, whose BlockFace also has the horizontal faces
	 * and SELF.
	 */
	UP(0, 1, 0), DOWN(0, -1, 0);

	final int modX, modY, modZ;

	BlockFace(int modX, int modY, int modZ) {
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}
}
