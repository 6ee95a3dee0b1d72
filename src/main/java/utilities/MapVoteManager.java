/*
 * Records an up or down vote for a map in the MAPVOTES table. The name is lowercased so that
 * differently cased names share one row, and a row with zero counts is inserted first so the
 * UPDATE has a row to change.
 */
package utilities;

import utilities.enums.VoteType;

public class MapVoteManager {
	
	public static void vote(String map, VoteType type) {
		map = map.toLowerCase();
		ensureMapExists(map);
		
		if (type == VoteType.UPVOTE) {
			Database.execute("UPDATE `MAPVOTES` SET `UPVOTES` = `UPVOTES` + 1 WHERE `NAME` = '" + escape(map) + "';");
		} else if(type == VoteType.DOWNVOTE) {
			Database.execute("UPDATE `MAPVOTES` SET `DOWNVOTES` = `DOWNVOTES` + 1 WHERE `NAME` = '" + escape(map) + "';");
		}
	}
	
	private static void ensureMapExists(String map) {
		if (Database.hasMap(map)) {
			return;
		} else {
			Database.execute("INSERT INTO `MAPVOTES`(`NAME`,`UPVOTES`,`DOWNVOTES`) VALUES ('" + escape(map) + "',0,0)");
		}
	}

	// Escapes a value for use inside a quoted SQL string literal
	private static String escape(String value) {
		// Doubles each backslash and each single quote, so it's becomes it''s inside the quoted
		// literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
