/*
 * Runs a round-based minigame in which randomly chosen players carry a bomb that explodes when the
 * round ends, with all state held in public static fields. Players enter through joinLobby, and
 * startGame later picks the eligible lobby members, loads a map from zone.yml, hands out bomb and
 * gold-protection roles, and runs a 3-2-1 countdown before the round timers start.
 * checkWinCondition is called as players drop out and either aborts or ends the round. endRound
 * scores the players while abortGame only returns their resources, and both reset the lists to an
 * idle state and schedule the next game. Items left in players' inventories are parked in
 * ShopScoreCommand.carts and handed back at the next startGame.
 */
package main;

import messaging.Broadcaster;
import messaging.CountdownTimer;
import messaging.NextGameTimer;
import messaging.PowerupScheduler;
import messaging.StatsReset;
import storage.ShopScoreCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;
import org.kitteh.tag.TagAPI;

import utilities.Database;
import utilities.ExpBarManager;
import utilities.FreezeManager;
import utilities.ItemTagger;
import utilities.Permissions;
import utilities.ScoreManager;
import utilities.enums.GameState;
import utilities.enums.GameType;

public class TimeBombGame {
	
	// Variables used to track player lists and game state
	public static Boolean countdownRunning = false;
	/**
	 * NONE between games, PROGRESS from role assignment until endRound or abortGame, and DISABLED
	 * blocks both startGame and joinLobby.
	 */
	public static GameState gameState = GameState.NONE;
	/**
	 * Rolled anew in each startGame and set back to CLASSIC by endRound.
	 */
	public static GameType gameType = GameType.CLASSIC;
	
	/**
	 * The static initializer copies whatever TimeBomb.spawnLocation holds when this class is first
	 * loaded; startGame replaces both spawns with the zone's, and the end-of-game resets point
	 * them back at TimeBomb.spawnLocation.
	 */
	public static Location bombSpawn = TimeBomb.spawnLocation;
	public static Location playerSpawn = TimeBomb.spawnLocation;
	/**
	 * Players currently holding a bomb, drawn from alivePlayers; leaveGame removes a player from
	 * both lists together.
	 */
	public static ArrayList<Player> bombHolders = new ArrayList<Player>();
	/**
	 * Participants of the running round, chosen in startGame from lobbyPlayers; checkWinCondition
	 * compares its size with the role lists.
	 */
	public static ArrayList<Player> alivePlayers = new ArrayList<Player>();
	/**
	 * Everyone who joined, in join order; joinLobby caps it at 60, and the order decides which
	 * regular player is bumped for a VIP.
	 */
	public static ArrayList<Player> lobbyPlayers = new ArrayList<Player>();
	/**
	 * Gold protection holders, only filled in classic games with at least 5 participants.
	 */
	public static ArrayList<Player> goldHolders = new ArrayList<Player>();
	/**
	 * When set, joinLobby refuses newcomers, and endRound or abortGame call TimeBomb.reload once
	 * the round is over.
	 */
	public static Boolean reloadPending = false;
	/**
	 * Name of the last started map; loadZone rerolls its random choice while it would repeat this
	 * name.
	 */
	public static String mapName = "";
	/**
	 * One-shot override for the next map: loadZone uses this zone key instead of a random one and
	 * then clears it.
	 */
	public static String pendingZoneName = "";
	private static Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Inventory contents taken when a player joins the lobby and written back by leaveGame;
	 * entries are not removed here, so a rejoin overwrites the old snapshot.
	 */
	private static HashMap<Player, ItemStack[]> savedInventories = new HashMap<Player, ItemStack[]>();
	
	
    /**
     * Remaining numbers of the 3-2-1 announcement, decremented once per run of the repeating task.
     */
    private static Integer countdown = 3;
    /**
     * Scheduler id of the 3-2-1 task, or null when none is pending; both the task itself and
     * abortGame cancel it through this id.
     */
    private static Integer countdownTaskId = null;
	
	// Tries to start the Game
	public static void startGame() {
		// If game already running return
		if (gameState == GameState.PROGRESS) {
			// still initialize next game
			new NextGameTimer();
			return;
		}
		// If game is disabled return
		if (gameState == GameState.DISABLED) {
			return;
		}
		// Get current zone data sorted into a Configurationsection
		ConfigurationSection zone = loadZone();	
    	// if no zone was found
    	if (zone == null){
    		// loadZone returns null both when zone.yml has no top-level keys and when a pending
    		// zone name has no section; no state has been touched yet, so scheduling a retry is
    		// all that is needed.
    		logger.warning("[TimeBomb] No zones set! Set zones first!");
    		new NextGameTimer();
    		return;
    	}
    	
    	// Clear player lists and freezemanager
		alivePlayers.clear();
		bombHolders.clear();
		goldHolders.clear();
		FreezeManager.clearAll();
    	    	
    	// Find who should be playing in this game by checking if they joined
    	// and are alive
    	for(Player player : Bukkit.getServer().getOnlinePlayers()) {
    		// Only lobby members who are online, alive and not in a bed take part; the rest stay
    		// in the lobby for the next round.
    		if (lobbyPlayers.contains(player) && !player.isDead() && !player.isSleeping()) {
    			
    			if (player.isInsideVehicle()) {
    				// Riders are ejected first because every participant is teleported to the
    				// spawn below.
    				player.getVehicle().eject();
    			}
    			// add player in this game if he isn't dead already
    			alivePlayers.add(player);
    		}
    	}
    	
    	// check if there are enough players, otherwise return
		if (alivePlayers.size() < 2){
			// With fewer than two participants no player has been changed yet, so clearing the
			// lists and scheduling a retry is enough to back out.
			alivePlayers.clear();
			bombHolders.clear();
			goldHolders.clear();
			new NextGameTimer();
			return;
		}
		
		// Get which gametype will be played
		Random random = new Random();
		// nextInt(10) gives 0 to 9, so values 3 through 9 pick classic and 0 through 2 pick
		// infected, a 70 to 30 split.
		if (random.nextInt(10) >= 3) {
			gameType = GameType.CLASSIC;
		} else {
			gameType = GameType.INFECTED;
		}
		// But change to classic if there are not enough players
		if (alivePlayers.size() < 3) {
			// Infected needs at least three participants.
			gameType = GameType.CLASSIC;
		}
    	
		// load important location
    	String mapname = zone.getString("name");
    	// The zone section holds name, plspawn.W, X, Y, Z and tbspawn.X, Y, Z; the bomb spawn has
    	// no world key of its own and shares the world named by plspawn.W.
    	World world = Bukkit.getServer().getWorld(zone.getString("plspawn.W"));
    	playerSpawn = new Location(world, zone.getDouble("plspawn.X"), zone.getDouble("plspawn.Y"), zone.getDouble("plspawn.Z"));
    	bombSpawn = new Location(world, zone.getDouble("tbspawn.X"), zone.getDouble("tbspawn.Y"), zone.getDouble("tbspawn.Z"));
    	mapName = mapname;
    	
    	// Load spawn chunks.
    	world.loadChunk(world.getChunkAt(playerSpawn));
    	// Both spawn chunks are loaded before anyone is teleported there; endRound and abortGame
    	// unload them again.
    	world.loadChunk(world.getChunkAt(bombSpawn));

    	// it always is Day.
    	world.setTime(0);
    	
    	// cancel old countdown
    	CountdownTimer.cancelCountdown();
    	
		// Prepare Players.		
		for(Player player : alivePlayers) {
			// Inventory and armor are stripped, so during the round a player holds only the role
			// item, VIP snowballs and the carried-over cart; the boots are then set by
			// ScoreManager.
			player.getInventory().clear();
			player.getInventory().setHelmet(null);
			player.getInventory().setChestplate(null);
			player.getInventory().setLeggings(null);
			player.getInventory().setBoots(null);
			player.setFlying(false);
			ScoreManager.updateBoots(player);
			
			// remove all old potion effects
			for (PotionEffect effect : player.getActivePotionEffects()) {
			     player.removePotionEffect(effect.getType());
			}
			
			// update statistics
			Database.executeUpdate("UPDATE `PLAYERS` SET `PLAYED` = `PLAYED` + 1 WHERE `NAME` = ?;", player.getName());
			
			// give tagged snowballs to vip players
			if (Permissions.isVip(player)) {
				player.getInventory().addItem(ItemTagger.tagSnowballs(new ItemStack(Material.SNOW_BALL, 3)));
			}
			
			// give player his shopping cart
			if (ShopScoreCommand.carts.containsKey(player)) {
				// Items saved from the previous round by endRound or abortGame are handed back
				// once, and the cart entry is removed so they can't be given twice.
				ArrayList<ItemStack> items = ShopScoreCommand.carts.get(player);
				for (ItemStack item : items) {
					if (item != null) {
						player.getInventory().addItem(item);
					}
				}
				// then remove it
				ShopScoreCommand.carts.remove(player);
			}
			
			// teleport to spawn
			player.teleport(playerSpawn);
			// 1 - nextInt(3) is -1, 0 or 1 on each horizontal axis, so players get one of nine
			// horizontal pushes with an upward 0.5, spreading a crowd that lands on the same
			// spawn.
			player.setVelocity(new Vector(1 - random.nextInt(3), 0.5, 1 - random.nextInt(3)));
			player.setGameMode(GameMode.ADVENTURE);
			player.playSound(player.getLocation(), Sound.NOTE_PLING, 1, 1);
			
			player.updateInventory();
			
		}
		
		// Participants per extra bomb: every full group of 5 adds one bomb in classic, and every
		// full group of 10 in infected.
		Integer gamerThreshold = 5;
		
		// infection game mode uses a higher threshold
		if (gameType == GameType.INFECTED) {
			gamerThreshold = 10;
		}
		
		// calculate number of timebombs (players/threshold)
		Integer timebombAmount = 0;
		Integer players = alivePlayers.size();
		// Division by repeated subtraction, so timebombAmount ends as players / gamerThreshold.
		// For 12 classic players the count goes 12, 7, 2, giving 2, and the +1 below makes 3
		// bombs; 12 infected players give 1 + 1 = 2.
		while (players >= gamerThreshold) {
			players = players - gamerThreshold;
			timebombAmount = timebombAmount + 1;
		}
		// there are always at least one timebomb.
		timebombAmount = timebombAmount + 1;
		
		// randomly spawn timebombs
		while (timebombAmount > 0) {
			// The count never exceeds the participants (for n of at least 2, n/5 + 1 is at most
			// n), so this rejection loop finds enough distinct players, though it may redraw the
			// same one several times.
			Player randomPlayer = alivePlayers.get(random.nextInt(alivePlayers.size()));
			// don't spawn two times on the same player
			if (!bombHolders.contains(randomPlayer)) {
				bombHolders.add(randomPlayer);
				timebombAmount = timebombAmount - 1;
			}
		}
		
		// Bomb holders get the TNT in hotbar slot 8, red armor and experience bar tracking, and
		// are moved to the separate bomb spawn after everyone was sent to the player spawn.
		for (Player bombHolder : bombHolders) {
			// give Player a bomb and teleport infront of bombSpawn
			bombHolder.getInventory().setItem(8, ItemTagger.tagRoleItem(new ItemStack(Material.TNT, 1)));
			bombHolder.updateInventory();
			bombHolder.sendMessage("§bYou were randomly chosen to be given a TimeBomb!");
			bombHolder.playSound(bombHolder.getLocation(), Sound.FUSE, 1, 1);
			ExpBarManager.track(bombHolder);
			// update team icon
			applyTeamArmor(bombHolder, ChatColor.RED);
			bombHolder.teleport(bombSpawn);
			bombHolder.setVelocity(new Vector(1 - random.nextInt(3), 0.5, 1 - random.nextInt(3)));
		}
		
		// give gold protection to one player
		if (alivePlayers.size() >= 5 && gameType == GameType.CLASSIC) {
			// Up to 501 random draws look for a player with no role; on success i is set to 501 so
			// the loop exits after the increment. If every draw hits a role holder, nobody gets
			// gold, and no error is raised.
			for (int i=0; i<=500; i++) {
				Player randomPlayer = alivePlayers.get(random.nextInt(alivePlayers.size()));
				// check if player already has a role
				if (!bombHolders.contains(randomPlayer) && !goldHolders.contains(randomPlayer)) {
					// give gold protection item
					randomPlayer.getInventory().setItem(8, ItemTagger.tagRoleItem(new ItemStack(Material.GOLD_BLOCK, 1)));
					randomPlayer.updateInventory();
					randomPlayer.sendMessage("§bYou were randomly chosen to be given the GoldProtection!");
					randomPlayer.playSound(randomPlayer.getLocation(), Sound.ORB_PICKUP, 1,1);
					// update team icon
					goldHolders.add(randomPlayer);
					applyTeamArmor(randomPlayer, ChatColor.GOLD);
					i=501;
					continue;
				}
			}
		}
		
		// give another gold protection to one player
		if (alivePlayers.size() >= 30 && gameType == GameType.CLASSIC) {
			// A second gold holder is drawn the same way only with 30 or more participants; the
			// goldHolders check keeps it from being the first one.
			for (int i=0; i<=500; i++) {
				Player randomPlayer = alivePlayers.get(random.nextInt(alivePlayers.size()));
				// check if player already has a role
				if (!bombHolders.contains(randomPlayer) && !goldHolders.contains(randomPlayer)) {
					// give gold protection item
					randomPlayer.getInventory().setItem(8, ItemTagger.tagRoleItem(new ItemStack(Material.GOLD_BLOCK, 1)));
					randomPlayer.updateInventory();
					randomPlayer.sendMessage("§bYou were randomly chosen to be given the GoldProtection!");
					randomPlayer.playSound(randomPlayer.getLocation(), Sound.ORB_PICKUP, 1,1);
					goldHolders.add(randomPlayer);
					applyTeamArmor(randomPlayer, ChatColor.GOLD);
					i=501;
					continue;
				}
			}
		}
		
		// countdownRunning marks the 3-2-1 phase; the task's final run or abortGame clears it.
		countdownRunning = true;
		Broadcaster.announce("Game started on map \"" + mapname + "\" with gametype " + gameType.toString().toLowerCase() + ".", "§a");
		broadcast("§aGame started on map \"§r" + mapname + "§a\" with gametype §r" + gameType.toString().toLowerCase() + "§a.");
		
		// make game play
		gameState = GameState.PROGRESS;
		
		// Reset before each scheduling so a new countdown starts from three.
		countdown = 3;

		// Runs at once and then every 20 ticks: the first three runs broadcast 3, 2, 1, and the
		// fourth starts the round timers, clears countdownRunning and cancels itself.
		countdownTaskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(TimeBomb.getInstance(), new Runnable() {
            @Override
            public void run() {
                if (countdown >= 1) {
                    broadcast("§6§l" + countdown);
                    countdown--;
                }
                else {
                    broadcast("§6§lThe TimeBombs will explode in 60 seconds!");
                    countdownRunning = false;
    				new CountdownTimer();
    				new PowerupScheduler();
    				new StatsReset();
                    if (countdownTaskId != null) {
                        Bukkit.getServer().getScheduler().cancelTask(countdownTaskId);
                        countdownTaskId = null;
                    }
                }
            }
        }, 0L, 20L);


	}
	
	// Check if Game should end
	public static void checkWinCondition() {
		// Only acts during a round, and the first matching test wins. Fewer than two participants,
		// no bomb left, or everyone holding gold aborts without scoring. Everyone holding a bomb
		// aborts a classic round but ends an infected one through endRound, since that means every
		// player was infected.
		if (gameState == GameState.PROGRESS) {
			if (alivePlayers.size() < 2) {
				abortGame();
				return;
			}
			if (bombHolders.size() < 1) {
				abortGame();
				return;
			}
			if (alivePlayers.size() == goldHolders.size()) {
				abortGame();
				return;
			}
			if (alivePlayers.size() == bombHolders.size()) {
				if (gameType == GameType.CLASSIC) {
					abortGame();
				} else if (gameType == GameType.INFECTED) {
					endRound();
				}
				return;
			}
		}
	}
	
	// Kill bombholders and end round
	public static void endRound() {
		// Classic: each bomb holder explodes, dies and loses points, and every other participant
		// scores, gold holders getting the larger reward, before being sent back to the lobby
		// spawn.
		if (gameType == GameType.CLASSIC) {
			// Collects bomb holder names as "A, B" for the end message.
			String bombs = null;
			for (Player player : alivePlayers) {
				if (bombHolders.contains(player)) {
					// kill bombholders and deduct points
					playerSpawn.getWorld().createExplosion(player.getLocation(), 0.0f);
					playerSpawn.getWorld().playSound(player.getLocation(), Sound.EXPLODE, 1, 1);
					if (bombs == null) {
						bombs = player.getName();
					} else {
						bombs = bombs + ", " + player.getName();
					}
					player.setHealth(0);
					
					// deduct points and update statistics
					ScoreManager.deductPoints(player, "You exploded!", 2);
					Database.executeUpdate("UPDATE `PLAYERS` SET `DIED` = `DIED` + 1 WHERE `NAME` = ?;", player.getName());
				} else {
					if (goldHolders.contains(player)) {
						ScoreManager.addScore(player, "You survived and you got the GoldProtection!", 3, 5);
						player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
					} else {
						ScoreManager.addScore(player, "You didn't explode!", 1, 2);
						player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1, 1);
					}
					
					// store resources for next game
					ArrayList<ItemStack> items = new ArrayList<ItemStack>();
					for (ItemStack item : player.getInventory().getContents()) {
						if (item != null && item.getType() != Material.TNT && item.getType() != Material.GOLD_BLOCK && 
								item.getType() != Material.WRITTEN_BOOK) {
							items.add(item);
						}
					}
					if (items != null) {
						ShopScoreCommand.carts.put(player, items);
					}
					
					// Set the player loose again ;)
					for (PotionEffect effect : player.getActivePotionEffects()) {
					     player.removePotionEffect(effect.getType());
					}
					player.getInventory().clear();
					player.setLevel(0);
					player.setExp(0);
					player.updateInventory();
					// Only survivors are teleported here; bomb holders were killed instead.
					player.teleport(TimeBomb.spawnLocation);
					Random random = new Random();
					player.setVelocity(new Vector(1 - random.nextInt(3), 1, 1 - random.nextInt(3)));
					player.setGameMode(GameMode.ADVENTURE);
				}
			}
			broadcast("§6Game ended! §cThe bombs exploded at " + bombs + ".");
			Broadcaster.announce("Game ended. The bombs exploded at " + bombs + ".", "§c");
		} else if (gameType == GameType.INFECTED) {
			for (Player player : alivePlayers) {
				// When everyone is infected nobody is scored and only the cart save and reset
				// below run; otherwise bomb holders explode and lose 3 points while the rest
				// score.
				if (alivePlayers.size() != bombHolders.size()) {
					if (bombHolders.contains(player)) {
						// kill bombholders and deduct points
						playerSpawn.getWorld().createExplosion(player.getLocation(), 0.0f);
						playerSpawn.getWorld().playSound(player.getLocation(), Sound.EXPLODE, 1, 1);
						player.setHealth(0);
						ScoreManager.deductPoints(player, "You didn't make it to infect everyone!", 3);
						// update statistics
						Database.executeUpdate("UPDATE `PLAYERS` SET `DIED` = `DIED` + 1 WHERE `NAME` = ?;", player.getName());
						// Exploded players skip the survivor reward and also the cart save and
						// reset below.
						continue;
					}
					ScoreManager.addScore(player, "You stayed uninfected!", 5, 4);
					player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1, 1);
				}
				
				// store resources for next game
				ArrayList<ItemStack> items = new ArrayList<ItemStack>();
				for (ItemStack item : player.getInventory().getContents()) {
					if (item != null && item.getType() != Material.TNT && item.getType() != Material.GOLD_BLOCK && 
							item.getType() != Material.WRITTEN_BOOK) {
						items.add(item);
					}
				}
				if (items != null) {
					ShopScoreCommand.carts.put(player, items);
				}
				
				// Set the players loose again
				for (PotionEffect effect : player.getActivePotionEffects()) {
				     player.removePotionEffect(effect.getType());
				}
				player.getInventory().clear();
				player.setLevel(0);
				player.setExp(0);
				player.updateInventory();
				player.teleport(TimeBomb.spawnLocation);
				Random random = new Random();
				player.setVelocity(new Vector(1 - random.nextInt(3), 1, 1 - random.nextInt(3)));
				player.setGameMode(GameMode.ADVENTURE);
				
			}
			broadcast("§6Game ended!");
			Broadcaster.announce("Game ended.", "§c");
		}
		// unload chunks
		playerSpawn.getWorld().unloadChunk(playerSpawn.getWorld().getChunkAt(playerSpawn));
		bombSpawn.getWorld().unloadChunk(bombSpawn.getWorld().getChunkAt(bombSpawn));
		
		// ask for voting
		
		broadcast("§6How did you like this map? §r/tb vote");
		
		// The round timer is stopped before the state is reset.
		CountdownTimer.cancelCountdown();
		
		// tell game to be fresh
		gameState = GameState.NONE;
		gameType = GameType.CLASSIC;
		bombSpawn = TimeBomb.spawnLocation;
		playerSpawn = TimeBomb.spawnLocation;
		bombHolders.clear();
		alivePlayers.clear();
		goldHolders.clear();
		FreezeManager.clearAll();
		ExpBarManager.clearAll();
		
		// Every ending schedules the next start, so games keep following one another.
		new NextGameTimer();
		
		// Armor is removed from every lobby member, including those who didn't take part.
		for (Player player : lobbyPlayers) {
			applyTeamArmor(player, null);
		}
		
		// A reload requested during the round runs only here, after the state was reset.
		if (reloadPending) {
			TimeBomb.reload();
		}
	}
	
	/**
	 * Ends a round without points, deaths or statistics: participants keep their carried items for
	 * the next game, and are sent back to the lobby spawn with team armor removed.
	 */
	public static void abortGame() {
		// Get every player back his resources
		for (Player player : alivePlayers) {
			// store resources for next game
			ArrayList<ItemStack> items = new ArrayList<ItemStack>();
			for (ItemStack item : player.getInventory().getContents()) {
				if (item != null && item.getType() != Material.TNT && item.getType() != Material.GOLD_BLOCK && 
						item.getType() != Material.WRITTEN_BOOK) {
					items.add(item);
				}
			}
			if (items != null) {
				ShopScoreCommand.carts.put(player, items);
			}
			
			for (PotionEffect effect : player.getActivePotionEffects()) {
			     player.removePotionEffect(effect.getType());
			}
			player.getInventory().clear();
			player.setLevel(0);
			player.setExp(0);
			player.teleport(TimeBomb.spawnLocation);
			Random random = new Random();
			player.setVelocity(new Vector(1 - random.nextInt(3), 1, 1 - random.nextInt(3)));
			player.setGameMode(GameMode.ADVENTURE);
			player.updateInventory();
			applyTeamArmor(player, null);
		}
		broadcast("§6Game ended!");
		Broadcaster.announce("Game ended.", "§c");
		// unload chunks
		playerSpawn.getWorld().unloadChunk(playerSpawn.getWorld().getChunkAt(playerSpawn));
		bombSpawn.getWorld().unloadChunk(bombSpawn.getWorld().getChunkAt(bombSpawn));
		
		CountdownTimer.cancelCountdown();
		// the 3-2-1 would otherwise start the 60 seconds of the aborted game
		if (countdownTaskId != null) {
			Bukkit.getServer().getScheduler().cancelTask(countdownTaskId);
			countdownTaskId = null;
		}
		countdownRunning = false;
		
		gameState = GameState.NONE;
		bombSpawn = TimeBomb.spawnLocation;
		playerSpawn = TimeBomb.spawnLocation;
		bombHolders.clear();
		alivePlayers.clear();
		goldHolders.clear();
		FreezeManager.clearAll();
		ExpBarManager.clearAll();
		
		new NextGameTimer();
		
		if (reloadPending) {
			TimeBomb.reload();
		}
	}
	
	/**
	 * Reads zone.yml from the plugin's data folder on every call, so edits to the file apply at
	 * the next game; returns the pending zone if one is set, otherwise a random top-level section.
	 */
	private static ConfigurationSection loadZone() {
    	// prepare Files and zone stuff
    	ArrayList<String> zones = new ArrayList<String>();
    	File zoneFile = new File(TimeBomb.getInstance().getDataFolder(), "zone.yml");
    	FileConfiguration config = YamlConfiguration.loadConfiguration(zoneFile);
    	
    	ConfigurationSection zone;
    	
    	// Is a zone preset? Then don't get a random one
    	if (pendingZoneName != null && pendingZoneName != "") {
	    	zone = config.getConfigurationSection(pendingZoneName);
	    	pendingZoneName = "";
    	}
    	else {
        	// get all Zones and sort them into an arraylist
			for (String key : config.getKeys(false)) {
				zones.add(key);
			}
	    	
	    	// if zones list size 0
	    	if (zones.size() == 0) {
	    		return null;
	    	}
	    	
			// get a random zone other than the last map
			Random random = new Random();
	
	    	zone = config.getConfigurationSection(zones.get(random.nextInt(zones.size())));	
			// Rerolls while the pick repeats the last map name, compared ignoring case; with a
			// single zone the repeat is accepted. With two zones each reroll has a one in two
			// chance to end the loop.
			while (mapName.equalsIgnoreCase(zone.getString("name")) && zones.size() > 1) {
				zone = config.getConfigurationSection(zones.get(random.nextInt(zones.size())));
			}
    	}
    	return zone;			
	}

	// This method broadcasts a message to all lobby players
	public static void broadcast(String msg) {
		// Reaches lobby members only, in join order.
		for(Player player : lobbyPlayers) {
			player.sendMessage(msg);
		}
	}
	
	// This method adds a player to the next game
	public static void joinLobby(Player p) {
		// Repeated joins only get a reminder message.
		if (!lobbyPlayers.contains(p)) {
			// Prevent joining while a reload is pending
			if (reloadPending) {
				p.sendMessage("§cYou can't join Timebomb right now. Reloading it after the current game ends.");
				return;
			}
			// Prevent when game is disabled
			if (gameState == GameState.DISABLED) {
				p.sendMessage("§cYou can't join Timebomb right now. TimeBomb is disabled.");
				return;
			}
			// At 60 members a VIP or staff joiner bumps the earliest-joined regular member through
			// a forced leaveGame, which also pulls that player out of a running round. Regular
			// joiners are turned away, and so are VIPs when every member is VIP or staff.
			if (lobbyPlayers.size() >= 60) {
				if (Permissions.isVip(p) || Permissions.isStaff(p)) {
					// make room by removing a regular player
					Boolean found = false;
					for (Player player : lobbyPlayers) {
						if (!Permissions.isVip(player) && !Permissions.isStaff(player)) {
							leaveGame(player, true);
							found = true;
							// leaveGame has just removed that player from lobbyPlayers, so the
							// for-each must stop before it touches the changed list.
							break;
						}
					}
					if (found == false) {
						p.sendMessage("§cNo more than 60 players can join TimeBomb. §eSorry.");
						return;
					}
				} else {
					p.sendMessage("§cOnly VIPs can join a full TimeBomb game.");
					return;
				}
			}
			// Get the player in the lobby
			lobbyPlayers.add(p);
			// Keeps the player's own inventory for leaveGame to restore; the lobby then starts
			// them with an empty inventory and full health and food.
			savedInventories.put(p, p.getInventory().getContents());
			p.getInventory().clear();
			p.setExp(0);
			p.setLevel(0);
			p.setHealth(20);
			p.setFoodLevel(20);
			applyTeamArmor(p, null);
			p.updateInventory();
			// Broadcast this
			if (Permissions.isVip(p)) {
				ItemTagger.playVipEffect(p.getLocation());
				broadcast("§7+  [VIP] " + p.getName() + " joined the lobby.");
			} else {
				broadcast("§7+  " + p.getName() + " joined the lobby.");
			}
			updatePlayerListName(p);
			p.setGameMode(GameMode.ADVENTURE);
			// Send him a message
			p.sendMessage("§aYou joined TimeBomb. Wait for the next game...");
			p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 1);
			p.teleport(TimeBomb.spawnLocation);
		} else {
			p.sendMessage("§aYou already joined TimeBomb. Wait for the next game...");
		}
	}
	
	// This method removes a player from the next game
	public static void leaveGame(Player p, Boolean force) {
		// Can the player leave? he won't if he is in the game.
		if (alivePlayers.contains(p) && !Permissions.isStaff(p) && !force) {
			p.sendMessage("§cYou are currently in the game. You can't leave now!");
			return;
		} else {
			// remove the player from the running game
			if (alivePlayers.contains(p)) {
				alivePlayers.remove(p);
				if (bombHolders.contains(p)) {
					bombHolders.remove(p);
				}
				// check if that ended the game
				checkWinCondition();
			}
		}

		// Get the player out of this
		applyTeamArmor(p, null);
		p.getInventory().clear();
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
		p.setLevel(0);
		p.setExp(0);
		// Drops the [TB] prefix set by updatePlayerListName.
		p.setPlayerListName(p.getName());
		p.setGameMode(GameMode.ADVENTURE);
		
		if (Permissions.isVip(p)) {
			broadcast("§7-  [VIP] " + p.getName() + " left the lobby.");
		} else {
			broadcast("§7-  " + p.getName() + " left the lobby.");
		}
		// Remove the player from this game
		lobbyPlayers.remove(p);
		
		// Restores the inventory saved at join, replacing anything left from the game.
		if (savedInventories.containsKey(p)) {
			p.getInventory().setContents(savedInventories.get(p));
		}
		
		p.updateInventory();
		// Send him a message
		p.sendMessage("§cYou left TimeBomb. §eDo §r/tb join §eto join again.");
		p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 1);
		// Sent to the spawn of the server's first world.
		p.teleport(Bukkit.getServer().getWorlds().get(0).getSpawnLocation());
	}
	
	/**
	 * The colour code (2 characters) plus "[TB] " make a 7-character prefix, and the result is cut
	 * to 16 characters; an 11-letter name like "abcdefghijk" gives 18 and loses its last two
	 * letters.
	 */
	public static void updatePlayerListName(Player player) {
		String name = player.getName();
		String pListName = ChatColor.DARK_GRAY + "[TB] " + name;
		player.setPlayerListName(pListName.length() < 16 ? pListName : pListName.substring(0, 16));
	}
	
	/**
	 * Red maps to red leather, gold to yellow and any other colour to white, while null strips all
	 * armor. Boots are never set here but left to ScoreManager.updateBoots in both branches, and
	 * TagAPI refreshes the player's name tag afterwards.
	 */
	public static void applyTeamArmor(Player player, ChatColor color) {
			if (color == null) { // remove armor
				player.getInventory().setHelmet(null);
				player.getInventory().setChestplate(null);
				player.getInventory().setLeggings(null);
				player.getInventory().setBoots(null);
				ScoreManager.updateBoots(player);
			} else { // add team armor
				Color acolor = null;
				if (color == ChatColor.RED) {
					acolor = Color.RED;
				} else if (color == ChatColor.GOLD) {
					acolor = Color.YELLOW;
				} else {
					acolor = Color.WHITE;
				}
				player.getInventory().setHelmet(dyeLeatherArmor(new ItemStack(Material.LEATHER_HELMET, 1), acolor));
				player.getInventory().setChestplate(dyeLeatherArmor(new ItemStack(Material.LEATHER_CHESTPLATE, 1), acolor));
				player.getInventory().setLeggings(dyeLeatherArmor(new ItemStack(Material.LEATHER_LEGGINGS, 1), acolor));
				ScoreManager.updateBoots(player);
			}
		TagAPI.refreshPlayer(player);
	}
	
	/**
	 * Casts the item meta, so the stack must be leather armor; the same stack is dyed and
	 * returned.
	 */
	public static ItemStack dyeLeatherArmor(ItemStack item, Color color) {
		LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
		meta.setColor(color);
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * Takes index 0 each time because a forced leaveGame removes that player from lobbyPlayers;
	 * iterating the list directly would change it during the loop.
	 */
	public static void clearLobby() {
		while (lobbyPlayers.size() > 0) {
			leaveGame(lobbyPlayers.get(0), true);
		}
	}
}
