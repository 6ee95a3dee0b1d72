/*
 * Keeps the list of information signs and writes game messages onto them. addSign and removeSign
 * maintain one shared static list. announce word-wraps a message into four lines and writes them
 * to every listed sign, and creating an instance puts the welcome text on all of them.
 */
package messaging;

import java.util.ArrayList;

import org.bukkit.block.Sign;

/* Die Informationsschilder: zeigen, was im Spiel passiert. */
public class Broadcaster {

	/**
	 * Shared by all callers and holding each sign location at most once.
	 */
	private static ArrayList<Sign> signs = new ArrayList<Sign>();

	public Broadcaster() {
		announce("Welcome to TimeBomb! Join with /tb join", "§a");
	}

	public static void addSign(Sign sign) {
		// Signs are loaded again on every enable, so each is kept only once.
		if (!containsSign(sign)) {
			signs.add(sign);
		}
	}

	public static boolean containsSign(Sign sign) {
		return indexOf(sign) >= 0;
	}

	public static void removeSign(Sign sign) {
		int i = indexOf(sign);
		if (i >= 0) {
			signs.remove(i);
		}
	}

	// A sign is matched by its block's world and coordinates, not by the state object.
	private static int indexOf(Sign sign) {
		for (int i = 0; i < signs.size(); i++) {
			Sign s = signs.get(i);
			if (s.getWorld().getName().equals(sign.getWorld().getName()) && s.getX() == sign.getX()
					&& s.getY() == sign.getY() && s.getZ() == sign.getZ()) {
				return i;
			}
		}
		return -1;
	}

	/* Schreibt msg umgebrochen auf die vier Zeilen jedes Informationsschildes. */
	public static void announce(String msg, String color) {
		String[] lines = { "", "", "", "" };
		int line = 0;
		// Example: the welcome text wraps to "Welcome to", "TimeBomb! Join", "with /tb join" and
		// an empty fourth line. Words that would need a fifth line are dropped.
		for (String word : msg.split(" ")) {
			// A word longer than a line is cut to 15 characters.
			word = word.length() > 15 ? word.substring(0, 15) : word;
			if (lines[line].isEmpty()) {
				lines[line] = word;
			} else if (lines[line].length() + 1 + word.length() <= 15) {
				lines[line] = lines[line] + " " + word;
			} else if (++line < 4) {
				lines[line] = word;
			} else {
				break;
			}
		}
		// With no signs registered the message goes nowhere, and the color prefix is written on
		// every line, empty ones included.
		for (Sign sign : signs) {
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, color + lines[i]);
			}
			// update() writes nothing to a block that is no longer this sign.
			sign.update();
		}
	}

}
