// Stand-in for the Bukkit API (no registry serves it): a player gets into a bed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBedEnterEvent extends PlayerEvent implements Cancellable {
	public PlayerBedEnterEvent(Player player) {
		super(player);
	}
}
