// Stand-in for the Bukkit API (no registry serves it): a player shears an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerShearEntityEvent extends PlayerEvent implements Cancellable {
	public PlayerShearEntityEvent(Player player) {
		super(player);
	}
}
