// Stand-in for the Bukkit API (no registry serves it): an RGB colour.
package org.bukkit;

public record Color(int asRGB) {
	public static final Color RED = new Color(0xFF0000), YELLOW = new Color(0xFFFF00), WHITE = new Color(0xFFFFFF);
}
