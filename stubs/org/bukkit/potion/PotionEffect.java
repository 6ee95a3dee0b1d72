// Stand-in for the Bukkit API (no registry serves it): a potion effect of a type, lasting ticks, at an amplifier.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType getType, int getDuration, int getAmplifier) {
}
