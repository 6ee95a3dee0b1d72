// Stand-in for the Bukkit API (no registry serves it): the kinds of potion effect.
package org.bukkit.potion;

public enum PotionEffectType {
	BLINDNESS, CONFUSION, JUMP, SLOW, SPEED
}
