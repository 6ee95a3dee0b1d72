// Stand-in for the Bukkit API (no registry serves it): dye colours with the data values the game uses
// for wool blocks and for dye items.
package org.bukkit;

public enum DyeColor {
	/**
	 * Only three of Bukkit's sixteen dye colours.
	 */
	RED(14, 1), GREEN(13, 2), BLUE(11, 4);

	private final byte woolData, dyeData;

	DyeColor(int woolData, int dyeData) {
		this.woolData = (byte) woolData;
		this.dyeData = (byte) dyeData;
	}

	public byte getWoolData() {
		return woolData;
	}

	public byte getDyeData() {
		return dyeData;
	}
}
