/*
 * Restores every alive player to full health and food, both 20.
 */
package messaging;

import main.TimeBombGame;

import org.bukkit.entity.Player;

/* Setzt Leben und Hunger aller Spieler im Spiel zurück. */
public class StatsReset {

	public StatsReset() {
		for (Player p : TimeBombGame.alivePlayers) {
			p.setHealth(20);
			p.setFoodLevel(20);
		}
	}

}
