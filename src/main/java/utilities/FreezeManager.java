/*
 * Freezes a player for 80 ticks, which is four seconds at the normal 20 ticks per second. The
 * player is added to a shared frozen list, blinded and given an ice helmet, and a delayed task
 * then calls unfreeze. unfreeze gives back the helmet that matches the player's role in
 * TimeBombGame.
 */
package utilities;

import java.util.ArrayList;

import main.TimeBomb;
import main.TimeBombGame;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FreezeManager {

	public static ArrayList<Player> frozenPlayers = new ArrayList<Player>();

	public static boolean isFrozen(Player p) {
		return frozenPlayers.contains(p);
	}

	public static void freeze(final Player p) {
		p.sendMessage("§6>>> §eYou got freezed for 4 seconds...");
		// The check keeps the player listed only once, even if they are frozen again while still
		// frozen.
		if (!isFrozen(p))
			frozenPlayers.add(p);
		p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 80, 2));
		p.getInventory().setHelmet(new ItemStack(Material.ICE, 1));

		Bukkit.getServer().getScheduler()
				.scheduleSyncDelayedTask(TimeBomb.getInstance(), new Runnable() {
					@Override
					public void run() {
						unfreeze(p);
					}
				}, 80L);
	}

	public static void unfreeze(Player p) {
		// Returns early for players who are no longer listed, so a later call from an earlier
		// delayed task, or a call after clearAll, changes nothing for them.
		if (!frozenPlayers.contains(p))
			return;

		p.sendMessage("§6>>> §eYou are now unfreezed again.");
		frozenPlayers.remove(p);

		if (TimeBombGame.bombHolders.contains(p)) {
			p.getInventory()
					.setHelmet(
							TimeBombGame.dyeLeatherArmor(new ItemStack(
									Material.LEATHER_HELMET, 1), Color.RED));
		} else if (TimeBombGame.goldHolders.contains(p)) {
			p.getInventory()
					.setHelmet(
							TimeBombGame.dyeLeatherArmor(new ItemStack(
									Material.LEATHER_HELMET, 1), Color.YELLOW));
		} else {
			p.getInventory().setHelmet(null);
		}
	}

	public static void clearAll() {
		frozenPlayers.clear();
	}

}
