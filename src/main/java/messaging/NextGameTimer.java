/*
 * Schedules a single game start on the server thread, and constructing it again replaces whatever
 * start was still waiting.
 */
package messaging;

import main.TimeBomb;
import main.TimeBombGame;

import org.bukkit.Bukkit;

/* Startet das nächste Spiel nach 30 Sekunden. */
public class NextGameTimer {

	private static Integer startTaskId = null;

	public NextGameTimer() {
		// Any earlier pending start is cancelled first so only one start is waiting.
		if (startTaskId != null) {
			Bukkit.getServer().getScheduler().cancelTask(startTaskId);
		}
		startTaskId = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(TimeBomb.getInstance(), new Runnable() {
			@Override
			public void run() {
				// Cleared first, so the next instance has nothing to cancel.
				startTaskId = null;
				TimeBombGame.startGame();
			}
		}, 600L);
	}

}
