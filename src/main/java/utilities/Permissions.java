/*
 * Answers the plug-in's permission questions. Each answer is a hasPermission check on a single
 * timebomb node, so ops and defaults come from the server's permission setup.
 */
package utilities;

import org.bukkit.entity.Player;

/* Die Permission-Nodes, deklariert in der plugin.yml mit ihren Defaults. */
public class Permissions {

	public static boolean isAdmin(Player p) {
		return p.hasPermission("timebomb.admin");
	}

	public static boolean isStaff(Player p) {
		return p.hasPermission("timebomb.staff");
	}

	public static boolean isVip(Player p) {
		return p.hasPermission("timebomb.vip");
	}

	public static boolean canReceivePowerups(Player p) {
		return p.hasPermission("timebomb.powerups");
	}

}
