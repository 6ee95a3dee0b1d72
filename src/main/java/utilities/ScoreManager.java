/*
 * Reads a player's stats and balances through Database and writes changes back as updates to the
 * PLAYERS table. When a message is given, the player is told the amounts. Deductions first cap the
 * amount at the current balance, while additions apply the amount as passed. updateBoots turns the
 * stored win rate into a boot tier.
 */
package utilities;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ScoreManager {

	public static void updateBoots(Player p) {
		Integer deaths = Database.getDied(p.getName());
		Integer games = Database.getPlayed(p.getName());
		// Every game not ended by a death counts as a win. The rate uses integer division, so 20
		// games with 5 deaths give 1500 / 20 = 75, which falls in the iron tier.
		Integer wins = games - deaths;
		int winrate = 0;
		if (games != 0) {
			winrate = (wins * 100) / games;
		} else {
			// With no games played the boots are left untouched, which avoids a division by zero.
			return;
		}

		// The tiers are upper bounds checked in order: up to 65 gives leather, 66 to 75 iron, 76
		// to 85 chainmail, 86 to 95 gold and 96 to 100 diamond.
		if (winrate <= 65) {
			p.getInventory().setBoots(
					ItemTagger.tag(new ItemStack(Material.LEATHER_BOOTS)));
		} else if (winrate <= 75) {
			p.getInventory().setBoots(
					ItemTagger.tag(new ItemStack(Material.IRON_BOOTS)));
		} else if (winrate <= 85) {
			p.getInventory().setBoots(
					ItemTagger.tag(new ItemStack(Material.CHAINMAIL_BOOTS)));
		} else if (winrate <= 95) {
			p.getInventory().setBoots(
					ItemTagger.tag(new ItemStack(Material.GOLD_BOOTS)));
		} else if (winrate <= 100) {
			p.getInventory().setBoots(
					ItemTagger.tag(new ItemStack(Material.DIAMOND_BOOTS)));
		}
	}

	public static void deductScore(Player p, String msg, Integer pts, Integer cash) {
		Integer points = Database.getPoints(p.getName());
		// Caps the deduction at the stored balance, so the subtraction stops at zero; with 30
		// points and pts of 50, 30 is deducted and shown.
		if (points < pts) {
			pts = points;
		}
		
		Integer csh = Database.getCash(p.getName());
		if (csh < cash) {
			cash = csh;
		}
		
		Database.execute("UPDATE `PLAYERS` SET `POINTS` = `POINTS` - " + pts + " WHERE `NAME` = '" + escape(p.getName()) + "';");
		Database.execute("UPDATE `PLAYERS` SET `CASH` = `CASH` - " + cash + " WHERE `NAME` = '" + escape(p.getName()) + "';");
		
		// The message is sent only for non-empty text and reports the capped amounts.
		if (msg != null && !msg.isEmpty()) {
			p.sendMessage("§c" + msg + " Score: -" + pts + " points | -" + cash + " $");
		}
	}
	
	public static void deductPoints(Player p, String msg, Integer pts) {
		Integer points = Database.getPoints(p.getName());
		if (points < pts) {
			pts = points;
		}
		
		Database.execute("UPDATE `PLAYERS` SET `POINTS` = `POINTS` - " + pts + " WHERE `NAME` = '" + escape(p.getName()) + "';");
		
		if (msg != null && !msg.isEmpty()) {
			p.sendMessage("§c" + msg + " Score: -" + pts + " points");
		}
	}
	
	public static void addScore(Player p, String msg, Integer pts, Integer cash) {
		// Additions are not checked against anything, so the amounts are added exactly as passed.
		Database.execute("UPDATE `PLAYERS` SET `POINTS` = `POINTS` + " + pts + " WHERE `NAME` = '" + escape(p.getName()) + "';");
		Database.execute("UPDATE `PLAYERS` SET `CASH` = `CASH` + " + cash + " WHERE `NAME` = '" + escape(p.getName()) + "';");
		
		if (msg != null && !msg.isEmpty()) {
			p.sendMessage("§a" + msg + " Score: +" + pts + " points | +" + cash + " $");
		}
	}
	
	public static void addPoints(Player p, String msg, Integer pts) {
		Database.execute("UPDATE `PLAYERS` SET `POINTS` = `POINTS` + " + pts + " WHERE `NAME` = '" + escape(p.getName()) + "';");
		
		if (msg != null && !msg.isEmpty()) {
			p.sendMessage("§a" + msg + " Score: +" + pts + " points");
		}
	}

	// Escapes a value for use inside a quoted SQL string literal
	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
