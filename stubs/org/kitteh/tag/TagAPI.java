// Stand-in for the TagAPI plug-in (no registry serves it): the name tag each player sees above
// another, as the listeners of PlayerReceiveNameTagEvent decide it.
package org.kitteh.tag;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TagAPI {
	private static final Map<Player, Map<Player, String>> seen = new HashMap<>();

	/** Asks again, for each other online player, which tag he sees above this player. */
	public static void refreshPlayer(Player player) {
		for (Player viewer : Bukkit.getServer().getOnlinePlayers()) {
			if (viewer == player) continue;
			PlayerReceiveNameTagEvent event = new PlayerReceiveNameTagEvent(viewer, player, player.getName());
			Bukkit.getServer().getPluginManager().callEvent(event);
			seen.computeIfAbsent(viewer, key -> new HashMap<>()).put(player, event.getTag());
		}
	}

	/** The tag the viewer sees above the named player; null before any refresh. */
	public static String getTag(Player viewer, Player named) {
		return seen.getOrDefault(viewer, Map.of()).get(named);
	}
}
