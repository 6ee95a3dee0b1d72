// Stand-in for the Bukkit API (no registry serves it): a player fills a bucket.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBucketFillEvent extends PlayerEvent implements Cancellable {
	public PlayerBucketFillEvent(Player player) {
		super(player);
	}
}
