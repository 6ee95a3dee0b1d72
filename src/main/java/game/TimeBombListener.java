/*
 * Bukkit event handlers that keep players listed in the shared static TimeBombGame.lobbyPlayers
 * list inside the game's rules. Most handlers first check that list and cancel the event, so
 * players outside it are left alone. Finer cases read more TimeBombGame state (alivePlayers,
 * bombHolders, countdownRunning, gameState) to freeze movement, rescue players from the void and
 * pick respawn points. The sign handlers work as a set: onSignChange lets admins format signs and
 * store info-sign coordinates under the config "signs" section, onPlayerInteract dispatches clicks
 * by the sign's first line, and onBlockBreak deletes stored info signs again. Join, quit, kick and
 * gamemode handlers call TimeBombGame and Database to keep the player lists and database rows
 * consistent.
 */
package game;

import main.TimeBomb;
import main.TimeBombGame;

import messaging.Broadcaster;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

import utilities.FreezeManager;
import utilities.GuideBook;
import utilities.enums.GameState;
import utilities.Database;
import utilities.Permissions;
import utilities.ScoreManager;

/**
 * A Listener class that represents the required Event
 * listeners for TimeBomb.
 */
public class TimeBombListener implements Listener {
	/**
	 * Stop players in the alivePlayers list from moving
	 * during the 3-2-1 before a game, and stop frozen players
	 * from moving while a game is in progress.
	 * 
	 * @param event PlayerMoveEvent
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		// The countdown freeze applies only to players still in alivePlayers, so lobby players who
		// are out of the round may move. Besides cancelling the move, the player is teleported
		// back to where the move started.
		if (TimeBombGame.countdownRunning && event.getFrom() != event.getTo()) {
			// Player is still in the running -> can't move.
			if (TimeBombGame.alivePlayers.contains(event.getPlayer())) {
				event.setCancelled(true);
				event.getPlayer().teleport(event.getFrom());	
			}
		}
		
		// Player must be frozen
		if (TimeBombGame.gameState == GameState.PROGRESS && event.getFrom() != event.getTo() && FreezeManager.isFrozen(event.getPlayer())) {
			// This second check runs separately from the countdown check and applies only in the
			// PROGRESS state. FreezeManager alone decides who is frozen.
			event.setCancelled(true);
			event.getPlayer().teleport(event.getFrom());
		}
	}
	
	/**
	 * If a player joins the server,
	 * check if his name is inside of the database,
	 * if not, add the player.
	 * 
	 * If the player is still in the lobby list,
	 * reset him and teleport him to the lobby spawn.
	 * 
	 * @param event PlayerJoinEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		final Player p = event.getPlayer();
		
		// A new name gets a row with zero played, died and points and 15 cash, and the name is
		// passed as a bound parameter rather than joined into the SQL. Rows are keyed by name, so
		// a player who changes name gets a fresh row.
		if (!Database.playerExists(p.getName())) {
			Database.executeUpdate("INSERT INTO `PLAYERS` (`NAME`, `PLAYED`, `DIED`, `POINTS`, `CASH`) VALUES (?, 0, 0, 0, 15)", p.getName());
		}
		
		// This branch runs only if the player is still in lobbyPlayers on joining. It resets
		// experience, level, health and food, and empties the inventory and every armour slot.
		if (TimeBombGame.lobbyPlayers.contains(p)) {
			p.setExp(0);
			p.setLevel(0);
			p.setHealth(20);
			p.setFoodLevel(20);
			p.getInventory().clear();
			p.getInventory().setHelmet(null);
			p.getInventory().setChestplate(null);
			p.getInventory().setLeggings(null);
			p.getInventory().setBoots(null);
			
			// This call comes after the armour slots are cleared, so whatever it sets on the
			// player is not wiped by the lines above.
			ScoreManager.updateBoots(p);
			
			// The lobby teleport is delayed by 10 ticks (half a second at 20 ticks per second), so
			// it happens after the join event has finished. The final Player reference lets the
			// anonymous Runnable capture it.
			Bukkit.getScheduler().scheduleSyncDelayedTask(TimeBomb.instance, new Runnable() {
				@Override
				public void run() {
					p.teleport(TimeBomb.spawnLocation);
				}
			}, 10L);
		}
	}
	
	/**
	 * If a player in TimeBomb types a command that
	 * isn't in the allowed list, don't let
	 * him use the command.
	 * 
	 * Allowed are the TimeBomb commands and
	 * /say or /ban or /mute etc. for administrators.
	 * 
	 * @param event PlayerCommandPreprocessEvent
	 */
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		// Returning early keeps commands already blocked by another handler blocked, without
		// sending the leave hint.
		if (event.isCancelled()) return;
		
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			// The command is cancelled by default and allowed again only on an exact match. The
			// first word is lowercased and compared with each entry: "/TB leave" gives "/tb" and
			// passes, while "/tbx" or "/spawn" stays blocked. There is no permission check here,
			// so the moderation commands are let through and any permission check is left to those
			// commands themselves.
			event.setCancelled(true);
			String[] cmds = new String[] {"/tb", "/tbzone", "/tbshop", "/tbscore", "/list", "/msg", "/r", "/ban", "/kick", "/tempban", "/mute", "/say", "/broadcast"};
			for (String cmd : cmds) {
				if (event.getMessage().toLowerCase().split(" ")[0].equals(cmd)) {
					event.setCancelled(false);
					break;
				}
			}
			// Still being cancelled after the loop means no entry matched.
			if (event.isCancelled()) {
				event.getPlayer().sendMessage("§cYou have to leave TimeBomb first. §r/tb leave");
			}
		}
	}
	
	/**
	 * If a player right clicks on a TimeBomb Sign,
	 * perform the action of that sign.
	 * 
	 * @param event PlayerInteractEvent
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		final Player p = event.getPlayer();

		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// Clicks another handler has already cancelled trigger no sign action.
			if (event.isCancelled()) return;
			
			if (event.getClickedBlock().getType() == Material.WALL_SIGN || event.getClickedBlock().getType() == Material.SIGN || event.getClickedBlock().getType() == Material.SIGN_POST) {
				Block block = event.getClickedBlock();
				Sign sign = (Sign) block.getState();
				// The sign shows the clicking player's own stats: deaths as died/played, and score
				// as points | cash. Because the sign is shared, everyone nearby sees the last
				// clicker's numbers until the reset runs.
				if (sign.getLine(0).equalsIgnoreCase("[tb stats]")) {
					sign.setLine(1, "§b"+p.getName());
					sign.setLine(2, "Deaths: "+Database.getDied(p.getName())+"/"+Database.getPlayed(p.getName()));
					sign.setLine(3, "Score: "+Database.getPoints(p.getName())+" | "+Database.getCash(p.getName())+"$");
					sign.update();
					
					// After 200 ticks (10 seconds at 20 ticks per second) the sign is set back to
					// the same prompt lines that onSignChange writes for a stats sign. The sign
					// variable must be effectively final for the Runnable to capture it.
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(TimeBomb.getInstance(), new Runnable() {
						@Override
						public void run() {
							sign.setLine(1, "");
							sign.setLine(2, "§oCLICK");
							sign.setLine(3, "§oHERE");
							sign.update();
						}
					}, 200L);
				} else if (sign.getLine(0).equalsIgnoreCase("[tb join]")) {
					// Joining calls TimeBombGame directly, while leave, shop and score run as the
					// player's own commands, so those command handlers and their checks run as if
					// the player had typed them.
					TimeBombGame.joinLobby(p);
				} else if (sign.getLine(0).equalsIgnoreCase("[tb leave]")) {
					p.performCommand("tb leave");
				} else if (sign.getLine(0).equalsIgnoreCase("[tb shop]")) {
					p.performCommand("tbshop");
				} else if (sign.getLine(0).equalsIgnoreCase("[tb score]")) {
					p.performCommand("tbscore");
				} else if (sign.getLine(0).equalsIgnoreCase("[tb help]")) {
					// Only an inventory that joinLobby kept aside, and not one a game gave, is cleared.
					if (TimeBombGame.lobbyPlayers.contains(p) && !TimeBombGame.alivePlayers.contains(p)) p.getInventory().clear();
					p.getInventory().addItem(GuideBook.create());
					// Sends the changed inventory to the client so the book shows up at once.
					p.updateInventory();
					p.sendMessage("§aThis book should help you. :)");
				}
			}
		}
	}
	
	/**
	 * If a permitted player creates a TimeBomb
	 * sign, fill in its lines. Information signs
	 * are stored in the config.
	 * 
	 * @param event SignChangeEvent
	 */
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		// Only signs written by admins are formatted or stored; other players' text is kept as
		// typed.
		if (Permissions.isAdmin(event.getPlayer())) {
			if (event.isCancelled()) return;
			
			if (event.getLines()[0].equalsIgnoreCase("[tb info]")) {
				Block block = event.getBlock();
				Sign sign = (Sign) event.getBlock().getState();
				
				ConfigurationSection cs = TimeBomb.instance.getConfig().getConfigurationSection("signs");
				
				// The new key is the last existing key plus one. With keys "1", "2", "5" the last
				// is "5" and the new section is "6"; with no keys it falls back to "0" and creates
				// "1". This relies on config order putting the largest number last, and a
				// non-numeric key would make Integer.parseInt throw.
				String lkey = null;
				for (String key : cs.getKeys(false)) {
					lkey = key;
				}
				if (lkey == null) {
					lkey = "0";
				}
				ConfigurationSection c1 = cs.createSection((Integer.parseInt(lkey) + 1) + "");
				c1.set("X", block.getX());
				c1.set("Y", block.getY());
				c1.set("Z", block.getZ());
				// The world is stored by name, and onBlockBreak matches it by name together with
				// X, Y and Z.
				c1.set("W", block.getWorld().getName());
				TimeBomb.instance.saveConfig();
				
				// Registers the sign with Broadcaster at runtime; the config entry is what
				// onBlockBreak later searches to delete it.
				Broadcaster.addSign(sign);
				
				event.getPlayer().sendMessage("§aCreated TimeBomb information sign.");
			} else if (event.getLines()[0].equalsIgnoreCase("[tb join]")) {
				event.setLine(1, "");
				event.setLine(2, "§aJoin");
				event.setLine(3, "§aTimeBomb");
				event.getPlayer().sendMessage("§aCreated TimeBomb join sign.");
			} else if (event.getLines()[0].equalsIgnoreCase("[tb leave]")) {
				event.setLine(1, "");
				event.setLine(2, "§cLeave");
				event.setLine(3, "§cTimeBomb");
				event.getPlayer().sendMessage("§aCreated TimeBomb leave sign.");
			} else if (event.getLines()[0].equalsIgnoreCase("[tb score]")) {
				event.setLine(1, "");
				event.setLine(2, "§eView");
				event.setLine(3, "§escore");
				event.getPlayer().sendMessage("§aCreated TimeBomb score sign.");
			} else if (event.getLines()[0].equalsIgnoreCase("[tb shop]")) {
				event.setLine(1, "");
				event.setLine(2, "§eView");
				event.setLine(3, "§eshop");
				event.getPlayer().sendMessage("§aCreated TimeBomb shop sign.");
			} else if (event.getLines()[0].equalsIgnoreCase("[tb stats]")) {
				// These prompt lines must match the reset text in onPlayerInteract's delayed task,
				// so change both together.
				event.setLine(1, "");
				event.setLine(2, "§oCLICK");
				event.setLine(3, "§oHERE");
				event.getPlayer().sendMessage("§aCreated TimeBomb stats sign.");
			} else if (event.getLines()[0].equalsIgnoreCase("[tb help]")) {
				event.setLine(1, "");
				event.setLine(2, "§eView");
				event.setLine(3, "§ehelp");
				event.getPlayer().sendMessage("§aCreated TimeBomb help sign.");
			}
		}
	}

	/**
	 * Don't allow a player in TimeBomb to break blocks.
	 * Information signs can only be destroyed by
	 * permitted players and are then removed from the config.
	 * 
	 * @param event BlockBreakEvent
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		// Lobby players may not break any block, signs included. Only other players reach the
		// info-sign handling.
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			event.setCancelled(true);
		} else {
			// Breaks that are already cancelled are skipped, so a blocked break never unregisters
			// a sign.
			if ((event.getBlock().getType() == Material.WALL_SIGN || event.getBlock().getType() == Material.SIGN || event.getBlock().getType() == Material.SIGN_POST) && !event.isCancelled()) {
				Block block = event.getBlock();
				Sign sign = (Sign) block.getState();
				
				// Broadcaster's registry decides whether this is an info sign. Non-admins are
				// refused; for admins the sign is unregistered and its config entry deleted.
				if (Broadcaster.containsSign(sign)) {
					event.getPlayer().sendMessage("§aIsSign!");
					
					if (!Permissions.isAdmin(event.getPlayer())) {
						event.getPlayer().sendMessage("§cYou can't destroy this sign!");
						event.setCancelled(true);
					} else {
						Broadcaster.removeSign(sign);
						
						ConfigurationSection cs = TimeBomb.instance.getConfig().getConfigurationSection("signs");
						// Every stored entry is compared by X, Y, Z and world name, and each match
						// is removed and the config saved. Empty keys are skipped before the
						// section lookup.
						for (String key : cs.getKeys(false)) {
							if (key == null || key.isEmpty()) continue; // skip
							
							ConfigurationSection c1 = cs.getConfigurationSection(key);
							if (block.getX() == c1.getInt("X") && block.getY() == c1.getInt("Y") && block.getZ() == c1.getInt("Z") && block.getWorld().getName().equals(c1.getString("W"))) {
								// We found it :)
								cs.set(key, null);
								TimeBomb.instance.saveConfig();
								event.getPlayer().sendMessage("§aDestroyed TimeBomb information sign.");
							}
						}
						
					}
				}
			}
		}
	}

	/**
	 * Don't allow a player in TimeBomb to place blocks.
	 * 
	 * @param event BlockPlaceEvent
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		// Like breaking, placing is blocked for every lobby player, whether alive or waiting.
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer()))
			event.setCancelled(true);
	}
	
	/**
	 * Prevent the player from taking damage
	 * except if another entity attacks him during a game.
	 * Falling into the void teleports the player back.
	 * 
	 * @param event EntityDamageEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onEntityDamage(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			// Damage to players outside lobbyPlayers is not handled.
			if (!TimeBombGame.lobbyPlayers.contains(event.getEntity())) return;
			
			Player p = (Player) event.getEntity();
			
			// After falling into the void, an alive bomb holder goes to bombSpawn, another alive
			// player to playerSpawn, and a lobby player who is out of the round to the lobby
			// spawn. The damage itself is always cancelled.
			if (event.getCause() == EntityDamageEvent.DamageCause.VOID) {
				if (TimeBombGame.alivePlayers.contains(p)) {
					if (TimeBombGame.bombHolders.contains(p)) {
						p.teleport(TimeBombGame.bombSpawn);
					} else {
						p.teleport(TimeBombGame.playerSpawn);
					}
				} else {
					p.teleport(TimeBomb.spawnLocation);
				}
				event.setCancelled(true);
			}
			
			// Together these two checks let only ENTITY_ATTACK damage through, and only while
			// gameState is not NONE. For example, fall damage during a game is cancelled, but a
			// hit from another entity lands. HIGHEST priority lets this decision override handlers
			// at lower priorities.
			if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
				event.setCancelled(true);
			}
			if (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK && TimeBombGame.gameState == GameState.NONE) {
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * When a player in the game changes his gamemode
	 * to creative, he will be removed from the game
	 * and teleported to the spawn.
	 * 
	 * @param event PlayerGameModeChangeEvent
	 */
	@EventHandler
	public void onPlayerGameModeChange(PlayerGameModeChangeEvent event) {
		if (!TimeBombGame.lobbyPlayers.contains(event.getPlayer())) return;
		
		// Only an alive player switching to CREATIVE is removed. They are taken off both
		// alivePlayers and bombHolders but stay in lobbyPlayers, and checkWinCondition runs last
		// so it sees the updated lists.
		if (TimeBombGame.alivePlayers.contains(event.getPlayer()) && event.getNewGameMode() == GameMode.CREATIVE) {
			TimeBombGame.alivePlayers.remove(event.getPlayer());
			TimeBombGame.bombHolders.remove(event.getPlayer());
			event.getPlayer().sendMessage("§cYou were removed from the game!");
			event.getPlayer().teleport(TimeBomb.spawnLocation);
			
			TimeBombGame.checkWinCondition();
		}
	}
	
	/**
	 * A player cannot teleport using portals
	 * or ender pearls.
	 * 
	 * @param event PlayerTeleportEvent
	 */
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		if (!TimeBombGame.lobbyPlayers.contains(event.getPlayer())) return;
		
		// Only portal and ender pearl teleports are blocked. Plugin and command teleports,
		// including the ones this listener makes, still go through.
		if (event.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL || event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
			event.setCancelled(true);
		}
		if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
			event.setCancelled(true);
		}	
	}
	
	/**
	 * If a player gets kicked for some reason,
	 * make sure to remove him properly from the game.
	 * 
	 * @param event PlayerKickEvent
	 */
	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {
		Player p = event.getPlayer();
		if (!TimeBombGame.lobbyPlayers.contains(p)) return;
		
		// A kick and a quit both end in the same leaveGame call with the flag set to true.
		TimeBombGame.leaveGame(p, true);
	}
	
	/**
	 * If a player dies, don't drop anything
	 * and don't drop experience/points.
	 * 
	 * @param event PlayerDeathEvent
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		if (!TimeBombGame.lobbyPlayers.contains(event.getEntity())) return;
		
		// For lobby players a death drops no experience and no items, shows no death message, and
		// sets experience and level to zero.
		event.setDroppedExp(0);
		event.getDrops().clear();
		event.setDeathMessage(null);
		event.getEntity().setExp(0);
		event.getEntity().setLevel(0);
	}
	
	/**
	 * If a player leaves, the player
	 * should be removed from the game.
	 * 
	 * @param event PlayerQuitEvent
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player p = event.getPlayer();
		
		if (!TimeBombGame.lobbyPlayers.contains(p)) return;
		
		TimeBombGame.leaveGame(p, true);
	}

	/**
	 * If a player respawns and is not in the game anymore,
	 * respawn him at the lobby spawn instead of the arena.
	 * 
	 * @param event PlayerRespawnEvent
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		Player p = event.getPlayer();
		
		if (!TimeBombGame.lobbyPlayers.contains(p)) return;
		
		// Players no longer alive respawn at the lobby spawn, and alive players at playerSpawn.
		// HIGHEST priority lets this location win over handlers at lower priorities.
		if (!TimeBombGame.alivePlayers.contains(p)) {
			event.setRespawnLocation(TimeBomb.spawnLocation);
		} else {
			event.setRespawnLocation(TimeBombGame.playerSpawn);
		}
		
		// Called on every respawn of a lobby player, since the respawned player needs their boots
		// applied again.
		ScoreManager.updateBoots(p);
	}
	
	/**
	 * If a player clicks on a slot in their inventory,
	 * cancel it.
	 * 
	 * @param event InventoryClickEvent
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Every inventory click by a lobby player is cancelled, so items and armour can't be moved
		// during lobby or game.
		if (!TimeBombGame.lobbyPlayers.contains(event.getWhoClicked())) return;
		
		event.setCancelled(true);
	}
	
	/**
	 * Don't allow players to launch projectiles.
	 * 
	 * @param event ProjectileLaunchEvent
	 */
	@EventHandler
	public void onProjectileLaunch(ProjectileLaunchEvent event) {
		// Only shooters that are players can be in lobbyPlayers, so the instanceof check comes
		// before the lookup.
		if (event.getEntity().getShooter() instanceof Player && TimeBombGame.lobbyPlayers.contains(event.getEntity().getShooter())) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Cancelling a Bed Entry.
	 * @param event PlayerBedEnterEvent
	 */
	@EventHandler
	public void onPlayerBedEnter(PlayerBedEnterEvent event) {
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Canceling Shearing Sheep.
	 * @param event PlayerShearEntityEvent
	 */
	@EventHandler
	public void onPlayerShearEntity(PlayerShearEntityEvent event) {
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Canceling PlayerDropItemEvent
	 * @param event PlayerDropItemEvent
	 */
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Canceling PlayerPickupItemEvent
	 * @param event PlayerPickupItemEvent
	 */
	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent event) {
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			event.setCancelled(true);
			// Besides blocking the pickup, the item entity is removed from the world, so it
			// doesn't stay on the ground.
			event.getItem().remove();
		}
	}
	
	/**
	 * Canceling bucket fills.
	 * @param event PlayerBucketFillEvent
	 */
	@EventHandler
	public void onPlayerBucketFill(PlayerBucketFillEvent event) {
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Canceling bucket empty.
	 * @param event PlayerBucketEmptyEvent
	 */
	@EventHandler
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
		if (TimeBombGame.lobbyPlayers.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Canceling food levels, we don't need that.
	 * @param event FoodLevelChangeEvent
	 */
	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent event) {
		// Hunger changes of non-player entities are not touched; together with the reset on join,
		// lobby players' food level stays fixed.
		if (!(event.getEntity() instanceof Player)) return;
		
		if (TimeBombGame.lobbyPlayers.contains(event.getEntity())) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Canceling regeneration.
	 * @param event EntityRegainHealthEvent
	 */
	@EventHandler
	public void onEntityRegainHealth(EntityRegainHealthEvent event) {
		// Health gain of non-player entities is not touched; lobby players regain no health from
		// any cause.
		if (!(event.getEntity() instanceof Player)) return;
		
		if (TimeBombGame.lobbyPlayers.contains(event.getEntity())) {
			event.setCancelled(true);
		}
	}
}
