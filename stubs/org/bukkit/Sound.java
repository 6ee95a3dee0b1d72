// Stand-in for the Bukkit API (no registry serves it): sounds (recorded by the world, not played).
package org.bukkit;

public enum Sound {
	AMBIENCE_CAVE, CLICK, EXPLODE, FIRE_IGNITE, FIZZ, FUSE, IRONGOLEM_HIT, LEVEL_UP, NOTE_PIANO, NOTE_PLING, ORB_PICKUP, WITHER_SHOOT
}
