// Stand-in for the Bukkit API (no registry serves it): a player died.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {
	private final Player entity;
	private final List<ItemStack> drops;
	/**
	 * Player.setHealth reads only the drops, never this message or droppedExp, so neither is
	 * broadcast nor dropped, unlike Bukkit.
	 */
	private String deathMessage;
	private int droppedExp;

	public PlayerDeathEvent(Player entity, List<ItemStack> drops, String deathMessage) {
		this.deathMessage = deathMessage;
		this.entity = entity;
		this.drops = drops;
	}

	public Player getEntity() {
		return entity;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public int getDroppedExp() {
		return droppedExp;
	}

	public void setDroppedExp(int exp) {
		droppedExp = exp;
	}
}
