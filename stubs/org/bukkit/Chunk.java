// Stand-in for the Bukkit API (no registry serves it): a 16x16 column of a world.
package org.bukkit;

/**
 * Accessors are x() and z(), not Bukkit's getX() and getZ().
 */
public record Chunk(World world, int x, int z) {
}
