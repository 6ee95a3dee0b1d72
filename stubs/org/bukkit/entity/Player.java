// Stand-in for the Bukkit API (no registry serves it): a player. Messages sent to him are kept in
// messages; health 0 kills him (PlayerDeathEvent) and the server respawns him on its next tick.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	public final List<String> messages = new ArrayList<>();
	/** Permissions granted or taken away; other nodes follow their plugin.yml default. */
	public final Map<String, Boolean> permissions = new HashMap<>();
	private String playerListName;
	private Inventory openInventory;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20, level;
	private float exp;
	private boolean op, dead, flying, sleeping;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
		this.playerListName = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		if (Bukkit.getServer().echo) System.out.println("[to " + name + "] " + message.replaceAll("§.", ""));
	}

	/** What the player types: a command goes through PlayerCommandPreprocessEvent first. */
	public void chat(String message) {
		// Plain chat is dropped here, unlike Bukkit, where a message without the slash is
		// broadcast as chat.
		if (!message.startsWith("/")) return;
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) performCommand(event.getMessage().substring(1));
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String node) {
		Boolean granted = permissions.get(node);
		if (granted != null) return granted;
		String byDefault = Bukkit.getServer().getPermissionDefault(node);
		if (byDefault == null || byDefault.equals("op")) return op;
		return byDefault.equals("not op") ? !op : byDefault.equals("true");
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(inventory.getHeldItemSlot(), item);
	}

	public void updateInventory() {
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public Location getEyeLocation() {
		Location at = getLocation();
		return new Location(at.getWorld(), at.getX(), at.getY() + 1.62, at.getZ(), at.getYaw(), at.getPitch());
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		location.getWorld().playSound(location, sound, volume, pitch);
	}

	public double getHealth() {
		return health;
	}

	/** Health 0 kills: PlayerDeathEvent decides the drops, the inventory is emptied. */
	public void setHealth(double health) {
		this.health = health;
		// Values below 0 or above 20 are taken as they are, where Bukkit throws
		// IllegalArgumentException; here any value at or below 0 kills.
		if (health > 0 || dead) return;
		dead = true;
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : inventory.getContents()) {
			if (item != null) drops.add(item);
		}
		PlayerDeathEvent event = new PlayerDeathEvent(this, drops, name + " died");
		Bukkit.getServer().getPluginManager().callEvent(event);
		inventory.clear();
		for (ItemStack drop : event.getDrops()) getWorld().dropItem(getLocation(), drop);
		// The respawn is scheduled at once here, where in Bukkit a dead player stays dead until
		// his client asks to respawn.
		Bukkit.getServer().respawnLater(this);
	}

	/** Called by the server on respawn. */
	public void respawn(Location at) {
		dead = false;
		health = 20;
		foodLevel = 20;
		teleport(at);
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/** A change fires PlayerGameModeChangeEvent first and does not happen when it is cancelled. */
	public void setGameMode(GameMode mode) {
		if (mode == gameMode) return;
		PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) gameMode = mode;
	}

	public void setFlying(boolean flying) {
		// Accepted without a check here, where Bukkit throws IllegalArgumentException when flight
		// is not allowed.
		this.flying = flying;
	}

	public boolean isSleeping() {
		return sleeping;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String name) {
		playerListName = name;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}
}
