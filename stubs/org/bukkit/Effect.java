// Stand-in for the Bukkit API (no registry serves it): visual effects (recorded by the world, not drawn).
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES, SMOKE, POTION_BREAK, ENDER_SIGNAL, COLOURED_DUST
}
