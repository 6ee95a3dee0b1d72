/*
 * Fills the experience bar of tracked players over about two seconds and plays a click once a bar
 * is full. The constructor starts one repeating task that works on the shared static list.
 */
package utilities;

import java.util.ArrayList;

import main.TimeBomb;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ExpBarManager {

	public static ArrayList<Player> expPlayers = new ArrayList<Player>();

	public ExpBarManager() {
		TimeBomb.instance.getServer().getScheduler().scheduleSyncRepeatingTask(TimeBomb.instance, new Runnable() {
			@Override
			public void run() {
				if (expPlayers.size() == 0)
					return;

				// Full players are collected and removed after the loop, because removing from the
				// list while iterating over it would throw.
				ArrayList<Player> remove = new ArrayList<Player>();
				for (Player p : expPlayers) {
					float xp = p.getExp();
					// The task runs every 10 ticks, so a bar goes 0, 0.3, 0.6, about 0.9, and is
					// capped at 1.0 on the fourth run.
					xp += 0.3;

					if (xp >= 1.0F) {
						remove.add(p);
						p.setExp(1.0F);
					} else {
						p.setExp(xp);
					}
				}
				for (Player p : remove) {
					expPlayers.remove(p);
					p.playSound(p.getLocation(), Sound.CLICK, 1.0F, 0.0F);
				}
				remove.clear();
			}
		}, 0L, 10L);
	}

	public static boolean isTracked(Player p) {
		return expPlayers.contains(p);
	}

	public static void track(Player p) {
		expPlayers.add(p);
		p.setExp(0);
	}

	public static void untrack(Player p) {
		if (expPlayers.contains(p)) {
			expPlayers.remove(p);
			p.setExp(1.0F);
		}
	}

	public static void clearAll() {
		expPlayers.clear();
	}

}
