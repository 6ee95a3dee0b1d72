/*
 * Dispatches /tb by its first argument: join, leave and vote for any player, and reload, disable,
 * enable and map for admins only. Each branch also checks the argument count, so a known word with
 * extra or missing arguments falls through to the usage message. The handlers act on
 * TimeBombGame's shared static state and start timers or reloads through other classes.
 */
package storage;

import java.io.File;

import main.TimeBomb;
import main.TimeBombGame;
import messaging.NextGameTimer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import utilities.MapVoteManager;
import utilities.Permissions;
import utilities.enums.GameState;
import utilities.enums.VoteType;

public class TimeBombCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You can't use this command!");
			return true;
		}
		Player player = (Player) sender;
		// Lowercased once so subcommands match in any case. With no arguments no branch matches
		// and the usage line is sent.
		String sub = args.length > 0 ? args[0].toLowerCase() : "";
		if (args.length == 1 && sub.equals("join")) {
			TimeBombGame.joinLobby(player);
			return true;
		}
		if (args.length == 1 && sub.equals("leave")) {
			// Only players in the lobby list can leave; anyone else is told they are not in the
			// game.
			if (TimeBombGame.lobbyPlayers.contains(player)) {
				TimeBombGame.leaveGame(player, false);
			} else {
				player.sendMessage("§cYou are not in TimeBomb.");
			}
			return true;
		}
		if (args.length == 2 && sub.equals("vote") && (args[1].equalsIgnoreCase("up") || args[1].equalsIgnoreCase("down"))) {
			// mapName stays empty until a map has been played, so there is nothing to vote on yet.
			if (TimeBombGame.mapName.isEmpty()) {
				player.sendMessage("§cNo map has been played yet.");
				return true;
			}
			MapVoteManager.vote(TimeBombGame.mapName, args[1].equalsIgnoreCase("up") ? VoteType.UPVOTE : VoteType.DOWNVOTE);
			player.sendMessage("§aThanks for voting on \"§r" + TimeBombGame.mapName + "§a\"!");
			return true;
		}
		if ((args.length == 1 && (sub.equals("reload") || sub.equals("disable") || sub.equals("enable")))
				|| (args.length == 2 && sub.equals("map"))) {
			if (!Permissions.isAdmin(player)) {
				player.sendMessage("§cYou are not allowed to use this command!");
				return true;
			}
			if (sub.equals("reload")) {
				// Waits for a running game: endRound and abortGame reload when it ends.
				TimeBombGame.reloadPending = true;
				// reloadPending is set in both cases, and outside a round the reload happens right
				// away.
				if (TimeBombGame.gameState == GameState.PROGRESS) {
					player.sendMessage("§aTimeBomb will reload after the current game.");
				} else {
					player.sendMessage("§aReloading TimeBomb...");
					TimeBomb.reload();
				}
			} else if (sub.equals("disable")) {
				// A running round is aborted before the state is switched.
				if (TimeBombGame.gameState == GameState.PROGRESS) {
					TimeBombGame.abortGame();
				}
				TimeBombGame.gameState = GameState.DISABLED;
				player.sendMessage("§aTimeBomb disabled.");
			} else if (sub.equals("enable")) {
				// Enabling when not disabled only repeats the message. From DISABLED it returns to
				// NONE and schedules the next start.
				if (TimeBombGame.gameState == GameState.DISABLED) {
					TimeBombGame.gameState = GameState.NONE;
					new NextGameTimer();
				}
				player.sendMessage("§aTimeBomb enabled.");
			} else {
				// Zone keys are lowercased, as ZoneCommand stores them.
				File zoneFile = new File(TimeBomb.getInstance().getDataFolder(), "zone.yml");
				// Example: "/tb map Dock" looks up the key "dock", while the reply still shows
				// "Dock" as typed.
				if (!YamlConfiguration.loadConfiguration(zoneFile).isSet(args[1].toLowerCase())) {
					player.sendMessage("§cA zone with that name doesn't exist! §r/tbzone list");
					return true;
				}
				TimeBombGame.pendingZoneName = args[1].toLowerCase();
				player.sendMessage("§aThe next game will be played on " + args[1] + ".");
			}
			return true;
		}
		// Reached by unknown words and by known ones with the wrong argument count, such as "/tb
		// join now".
		player.sendMessage("§cUsage: §r/tb <join:leave:vote up:vote down:reload:disable:enable:map <zone>>");
		return true;
	}

}
