// Stand-in for the Bukkit API (no registry serves it): a player empties a bucket.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
	public PlayerBucketEmptyEvent(Player player) {
		super(player);
	}
}
