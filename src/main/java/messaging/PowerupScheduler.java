/*
 * Hands each alive player with powerup permission a random tagged item on a repeating sync task.
 * The task cancels itself once the game leaves PROGRESS or more than 40 players are alive. The
 * static task id lets cancelPowerupTask stop it from elsewhere, and that call does nothing when no
 * task is stored.
 */
package messaging;

import java.util.Random;

import main.TimeBomb;
import main.TimeBombGame;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import utilities.ItemTagger;
import utilities.Permissions;
import utilities.enums.GameState;

public class PowerupScheduler {
	private static Integer powerupTaskId = null;
	
	public PowerupScheduler() {
	// After 140 ticks, then every 600 ticks, hand out a random powerup while the game is running
	powerupTaskId = TimeBomb.instance.getServer().getScheduler().scheduleSyncRepeatingTask(TimeBomb.instance, new Runnable() {
		
		@Override
		public void run() {
			// With 41 alive players the task cancels itself and stays off until a new
			// PowerupScheduler is constructed.
			if (TimeBombGame.gameState == GameState.PROGRESS && TimeBombGame.alivePlayers.size() <= 40) {
			for (Player p: Bukkit.getServer().getOnlinePlayers()) {
				if (Permissions.canReceivePowerups(p) && TimeBombGame.alivePlayers.contains(p)) {
				Random r = new Random();
				ItemStack powerup = new ItemStack(Material.SNOW_BALL, 1);
				// nextInt(3) returns 0, 1 or 2, so each item has a one-in-three chance.
				switch(r.nextInt(3)) {
				case 0:
				powerup = new ItemStack(Material.SNOW_BALL, 1);
				break;
				
				case 1:
				powerup = new ItemStack(Material.SLIME_BALL, 1);
				break;
				
				case 2:
				powerup = new ItemStack(Material.FEATHER, 1);
				break;
				}
				p.getInventory().addItem(ItemTagger.tag(powerup));
				p.sendMessage("§aYou were given a random powerup.");
				}
				// Runs for every online player, not only those who got an item.
				p.updateInventory();
			}
			}
			else {
				PowerupScheduler.cancelPowerupTask();
			}
		}
	}, 140, 600);
	}
	
	public static void cancelPowerupTask() {
		if (powerupTaskId != null) {
		Bukkit.getServer().getScheduler().cancelTask(powerupTaskId);
		powerupTaskId = null;
		}
	}
	
}
