// Stand-in for the Bukkit API (no registry serves it): a world held in memory. Blocks are made on
// first use as air; effects, sounds and explosions are recorded in effects, nothing is drawn.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final Set<Chunk> loadedChunks = new HashSet<>();
	private long time;
	public final List<Entity> entities = new ArrayList<>();
	public final List<String> effects = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		// Always 0 64 0 here; Bukkit gives the spawn point set for the world.
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
	}

	/** Dropped items and the online players in this world. */
	public List<Entity> getEntities() {
		List<Entity> all = new ArrayList<>(entities);
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (player.getWorld() == this) all.add(player);
		}
		return all;
	}

	public Chunk getChunkAt(Location location) {
		return new Chunk(this, (int) Math.floor(location.getX()) >> 4, (int) Math.floor(location.getZ()) >> 4);
	}

	public void loadChunk(Chunk chunk) {
		loadedChunks.add(chunk);
	}

	public boolean unloadChunk(Chunk chunk) {
		return loadedChunks.remove(chunk);
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean createExplosion(Location location, float power) {
		effects.add("EXPLOSION " + power + " " + location);
		// Always true and nothing breaks; Bukkit returns false when the explosion is cancelled.
		return true;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Volume and pitch are ignored, not recorded.
		effects.add(sound + " " + location);
	}

	public <T> void playEffect(Location location, Effect effect, T data) {
		effects.add(effect + " " + data + " " + location);
	}

	public Item dropItem(Location location, ItemStack item) {
		Item drop = new Item(location, item);
		entities.add(drop);
		return drop;
	}
}
