/*
 * Runs a 60-second round countdown as a repeating sync task every 20 ticks, writing the seconds
 * left into each alive player's level and ending the round at zero.
 */
package messaging;

import main.TimeBomb;
import main.TimeBombGame;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CountdownTimer {

    private static Integer countdownTaskId = null;
    public static Integer secondsLeft = 0;

    public CountdownTimer() {
    // Cancelling first keeps at most one countdown task tracked.
    CountdownTimer.cancelCountdown();
    secondsLeft = 60;
    countdownTaskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(TimeBomb.getInstance(), new Runnable() {
	    @Override
	    public void run() {
		// The first run is immediate and shows 60, so the sixty-first run calls endRound.
		if (secondsLeft == 0) {
		    TimeBombGame.endRound();
		    secondsLeft = 0;
		} else {
		    if (TimeBombGame.alivePlayers != null) {
			for (Player p : TimeBombGame.alivePlayers) {
			    p.setLevel(secondsLeft);
			}
		    }
		    secondsLeft--;
		}
	    }
	}, 0, 20);
    }

    public static void cancelCountdown() {
	if (countdownTaskId != null) {
	    Bukkit.getServer().getScheduler().cancelTask(countdownTaskId);
	    countdownTaskId = null;
	}
    }
}
