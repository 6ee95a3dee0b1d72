// Stand-in for the TagAPI plug-in (no registry serves it): a player is about to see another's name tag.
package org.kitteh.tag;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerReceiveNameTagEvent extends PlayerEvent {
	private final Player namedPlayer;
	private String tag;

	public PlayerReceiveNameTagEvent(Player who, Player namedPlayer, String tag) {
		super(who);
		this.namedPlayer = namedPlayer;
		this.tag = tag;
	}

	public Player getNamedPlayer() {
		return namedPlayer;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
