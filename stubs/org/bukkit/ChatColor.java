// Stand-in for the Bukkit API (no registry serves it): chat colour codes.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only three of Bukkit's colour codes.
	 */
	DARK_GRAY('8'), RED('c'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
