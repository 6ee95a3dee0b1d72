/*
 * Tests the round itself with the plug-in running on the test server. It covers the start on a
 * zone with bombs and GoldProtection, passing and infecting, scoring and the end of a round, and
 * aborts. It also covers role counts, wool pads, thrown items, freezing, name tags and armour, and
 * powerups. The tests reach into TimeBombGame's static state through the static import, both to
 * read it and to force a role or game type after a round has started.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.*;
import static main.TimeBombGame.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.kitteh.tag.TagAPI;

import game.GameListener;
import storage.ShopScoreCommand;
import utilities.ScoreManager;
import utilities.enums.GameState;
import utilities.enums.GameType;

/** The round and its rules. */
class GameTest extends PluginTest {
	Player ann, bob;

	void two() throws Exception {
		ann = lobby("Ann");
		bob = lobby("Bob");
	}

	Player holder() {
		return bombHolders.get(0);
	}

	/**
	 * Whichever of Ann and Bob is not the first bomb holder, for two-player rounds.
	 */
	Player other() {
		return holder() == ann ? bob : ann;
	}

	EntityDamageByEntityEvent hit(Player damager, Player player) throws Exception {
		return fire(new EntityDamageByEntityEvent(damager, player, DamageCause.ENTITY_ATTACK));
	}

	/**
	 * Reads a player's points straight from the PLAYERS table.
	 */
	static int points(Player p) throws Exception {
		return sql("SELECT POINTS FROM PLAYERS WHERE NAME = '" + p.getName() + "'");
	}

	@Test
	void aGameStartsOnAZoneWithRolesAfterThreeTwoOne() throws Exception {
		ann = lobby("Ann");
		tick(600);
		// One player alone gets no round when the start comes.
		assertEquals(GameState.NONE, gameState);
		bob = PlayerTest.vip(join("Bob"));
		type(bob, "/tb join");
		// Ann's cart is filled by hand instead of through the shop.
		ShopScoreCommand.carts.put(ann, new ArrayList<>(List.of(new ItemStack(Material.FEATHER))));
		tick(600);
		assertEquals(GameState.PROGRESS, gameState);
		// The bomb holder and the other player start at different spawns, x 120 and x 100.
		assertEquals(120, holder().getLocation().getX());
		assertEquals(100, other().getLocation().getX());
		// The bomb sits in the last hotbar slot, named as ItemTagger.tagRoleItem names TNT.
		assertEquals("§cTimeBomb", holder().getInventory().getItem(8).getItemMeta().getDisplayName());
		// Ann's cart item lands in slot 0, and Bob, as a VIP, gets the VIP snowballs there.
		assertEquals(Material.FEATHER, ann.getInventory().getItem(0).getType());
		assertEquals("§bVIP Snowball", bob.getInventory().getItem(0).getItemMeta().getDisplayName());
		// Until the countdown ends, nobody may move.
		assertTrue(fire(new PlayerMoveEvent(ann, ann.getLocation(), at(0, 64, 0))).isCancelled());
		ann.setHealth(5);
		tick(62);
		// Health lost before the end of the countdown is refilled to 20.
		assertEquals(20, ann.getHealth());
		assertTrue(got(ann, "The TimeBombs will explode in 60 seconds!"));
		// The experience level shows the 60 seconds left.
		assertEquals(60, ann.getLevel());
		assertFalse(fire(new PlayerMoveEvent(ann, ann.getLocation(), at(0, 64, 0))).isCancelled());
		// The start counted one game for Ann.
		assertEquals(1, sql("SELECT PLAYED FROM PLAYERS WHERE NAME = 'Ann'"));
	}

	@Test
	void noZoneNoGame() throws Exception {
		// An empty zone.yml leaves no zone to play on.
		Files.writeString(new File(DATA, "zone.yml").toPath(), "");
		two();
		tick(600);
		assertEquals(GameState.NONE, gameState);
		// After configure runs again, a round can start.
		configure();
		startRound();
		assertEquals(GameState.PROGRESS, gameState);
	}

	@Test
	void classicPassesTheBombWithCooldownAndGoldCanBeStolen() throws Exception {
		two();
		Player cid = lobby("Cid");
		startRound();
		// The type is forced, since a round can start as either type.
		gameType = GameType.CLASSIC;
		Player holder = holder(), gold = other(), thief = cid == holder ? bob : cid;
		goldHolders.add(gold);
		// A hit on a GoldProtection holder is cancelled, and the bomb stays put.
		assertTrue(hit(holder, gold).isCancelled());
		assertEquals(List.of(holder), bombHolders);
		Player tagged = alivePlayers.stream().filter(p -> p != holder && p != gold).findFirst().get();
		hit(holder, tagged);
		// Any other hit passes the bomb: the TNT moves to the victim's slot 8 and the giver's slot
		// empties.
		assertEquals(List.of(tagged), bombHolders);
		assertEquals(Material.TNT, tagged.getInventory().getItem(8).getType());
		assertNull(holder.getInventory().getItem(8));
		// Other players, here the gold holder, hear about the pass.
		assertTrue(got(gold, holder.getName() + "§b gave a TimeBomb to " + tagged.getName()));
		hit(tagged, holder);
		// Hitting straight back is blocked by the cooldown.
		assertTrue(got(tagged, "Cooldown!"));
		assertEquals(List.of(tagged), bombHolders);

		hit(holder, gold);
		// The former holder, now without a bomb, steals GoldProtection with a hit and gains speed,
		// jump and the named gold item.
		assertEquals(List.of(holder), goldHolders);
		assertTrue(holder.hasPotionEffect(PotionEffectType.SPEED) && holder.hasPotionEffect(PotionEffectType.JUMP));
		assertEquals("§6GoldProtection", holder.getInventory().getItem(8).getItemMeta().getDisplayName());
		assertTrue(got(tagged, "grabbed the GoldProtection from " + gold.getName()));
		// With announce off, the steal back still happens but no one else is told, so the message
		// count stays the same.
		GameListener.announce = false;
		int heard = tagged.messages.size();
		hit(gold, holder);
		assertEquals(List.of(gold), goldHolders);
		assertEquals(heard, tagged.messages.size());
	}

	@Test
	void infectedSpreadsTheBombUntilEveryoneHasIt() throws Exception {
		two();
		lobby("Cid");
		startRound();
		gameType = GameType.INFECTED;
		Player holder = holder(), first = other();
		sql("UPDATE PLAYERS SET POINTS = 10");
		hit(holder, first);
		assertTrue(bombHolders.containsAll(List.of(holder, first)));
		// From 10 points, being infected costs 3 and infecting earns 1.
		assertEquals(7, points(first));
		assertEquals(11, points(holder));
		// After 40 ticks the holder infects the last free player. That ends the round normally,
		// with the map vote question.
		tick(40);
		hit(holder, alivePlayers.stream().filter(p -> !bombHolders.contains(p)).findFirst().get());
		assertEquals(GameState.NONE, gameState);
		assertTrue(got(holder, "How did you like this map?"));
	}

	@Test
	void theClassicRoundEndsWithExplosionsScoresAndTheNextGame() throws Exception {
		two();
		// Points start at 1, so the holder's loss shows as 0 and the survivor's gain as 2.
		sql("UPDATE PLAYERS SET POINTS = 1");
		startRound();
		Player holder = holder(), survivor = other();
		survivor.getInventory().setItem(0, new ItemStack(Material.STICK));
		// 1200 ticks are the 60-second fuse.
		tick(1200);
		assertEquals(GameState.NONE, gameState);
		assertEquals(1, sql("SELECT DIED FROM PLAYERS WHERE NAME = '" + holder.getName() + "'"));
		assertEquals(0, points(holder));
		// The holder died once and has 1 − 1 = 0 points. The survivor has 1 + 1 = 2 points and 15
		// + 2 = 17 cash, 15 being the start cash AdminTest checks.
		assertEquals(2, points(survivor));
		assertEquals(17, sql("SELECT CASH FROM PLAYERS WHERE NAME = '" + survivor.getName() + "'"));
		// The survivor is back at the lobby spawn at once, and the holder one tick later.
		assertEquals(5, survivor.getLocation().getX());
		assertTrue(got(survivor, "§cThe bombs exploded at " + holder.getName()));
		assertTrue(got(survivor, "How did you like this map?"));
		tick(1);
		assertEquals(5, holder.getLocation().getX());
		startRound();
		assertEquals(GameState.PROGRESS, gameState);
		// The survivor's stick comes back at the next start.
		assertEquals(Material.STICK, survivor.getInventory().getItem(0).getType());
	}

	@Test
	void roundsAbortWhenTheyCanNoLongerBePlayed() throws Exception {
		two();
		Player cid = lobby("Cid");
		// Each breaker leaves the round unplayable in another way: no bomb left, everyone gold,
		// every player holding a bomb in classic, or Cid the only one alive.
		List<Runnable> breakers = List.of(() -> bombHolders.clear(), () -> goldHolders.addAll(alivePlayers), () -> {
			gameType = GameType.CLASSIC;
			bombHolders.clear();
			bombHolders.addAll(alivePlayers);
		}, () -> alivePlayers.retainAll(List.of(cid)));
		for (Runnable breaker : breakers) {
			startRound();
			breaker.run();
			cid.messages.clear();
			checkWinCondition();
			assertEquals(GameState.NONE, gameState);
			assertTrue(got(cid, "Game ended!"));
			// An abort says the game ended but skips the map vote question that a finished round
			// asks.
			assertFalse(got(cid, "How did you like this map?"));
		}
		startRound();
		Player holder = holder();
		// Switching to creative removes the holder, and the round ends with it.
		holder.setGameMode(org.bukkit.GameMode.CREATIVE);
		assertTrue(got(holder, "You were removed from the game!"));
		assertEquals(GameState.NONE, gameState);
		// Aborted rounds count no deaths.
		assertEquals(0, sql("SELECT SUM(DIED) FROM PLAYERS"));
	}

	@Test
	void bombsAndGoldFollowThePlayerCountAndGameType() throws Exception {
		for (int i = 0; i < 30; i++) lobby("P" + i);
		Set<GameType> seen = EnumSet.noneOf(GameType.class);
		// Rounds repeat, up to 100 times, until both game types have come up.
		for (int i = 0; i < 100 && seen.size() < 2; i++) {
			startGame();
			// With 30 players, a classic round has 7 bombs and 2 GoldProtections, and an infected
			// one has 4 bombs and none.
			assertEquals(gameType == GameType.CLASSIC ? 7 : 4, bombHolders.size());
			assertEquals(gameType == GameType.CLASSIC ? 2 : 0, goldHolders.size());
			seen.add(gameType);
			abortGame();
		}
		assertEquals(2, seen.size());
	}

	@Test
	void woolPadsGiveSpeedJumpAndLaunch() throws Exception {
		two();
		startRound();
		Block pad = world.getBlockAt(200, 64, 200);
		pad.setType(Material.WOOL);
		ann.teleport(at(200.5, 65, 200.5));
		// The move events over every wool color together leave speed, jump and an upward velocity
		// of exactly 1.
		for (DyeColor color : DyeColor.values()) {
			pad.setData(color.getWoolData());
			fire(new PlayerMoveEvent(ann, ann.getLocation(), ann.getLocation()));
		}
		assertTrue(ann.hasPotionEffect(PotionEffectType.SPEED) && ann.hasPotionEffect(PotionEffectType.JUMP));
		assertEquals(1, ann.getVelocity().getY());
	}

	@Test
	void grenadesHitPlayersNearbyAndTheFeatherLaunches() throws Exception {
		two();
		startRound();
		ann.teleport(at(300, 64, 300));
		bob.teleport(at(302, 64, 300));
		ann.getInventory().setItem(0, new ItemStack(Material.SNOW_BALL, 2));
		fire(new PlayerInteractEvent(ann, Action.RIGHT_CLICK_AIR, null));
		// Throwing uses one snowball from the stack of two.
		assertEquals(1, ann.getItemInHand().getAmount());
		tick(24);
		assertFalse(bob.hasPotionEffect(PotionEffectType.BLINDNESS));
		tick(1);
		// Blindness reaches Bob, 2 blocks away, on the 25th tick and never reaches the thrower.
		// The thrown entity is gone afterwards.
		assertTrue(bob.hasPotionEffect(PotionEffectType.BLINDNESS));
		assertFalse(ann.hasPotionEffect(PotionEffectType.BLINDNESS));
		assertTrue(world.entities.isEmpty());

		ann.setItemInHand(new ItemStack(Material.SLIME_BALL));
		bob.setVelocity(new Vector(5, 5, 5));
		fire(new PlayerInteractEvent(ann, Action.RIGHT_CLICK_AIR, null));
		tick(25);
		// The slime ball's blast replaces Bob's upward speed of 5 with at most 1.
		assertTrue(bob.getVelocity().getY() <= 1);

		ann.setItemInHand(new ItemStack(Material.FEATHER));
		fire(new PlayerInteractEvent(ann, Action.RIGHT_CLICK_AIR, null));
		// The feather pushes Ann 2 along z and is used up.
		assertEquals(2, ann.getVelocity().getZ(), 1e-9);
		assertEquals(Material.AIR, ann.getItemInHand().getType());
	}

	@Test
	void aStickFreezesForFourSeconds() throws Exception {
		two();
		startRound();
		Player holder = holder(), other = other();
		other.setItemInHand(new ItemStack(Material.STICK, 2));
		fire(new PlayerInteractEntityEvent(other, holder));
		// The stick freezes the holder: an ice helmet, blindness and no movement.
		assertEquals(Material.ICE, holder.getInventory().getHelmet().getType());
		assertTrue(holder.hasPotionEffect(PotionEffectType.BLINDNESS));
		assertTrue(fire(new PlayerMoveEvent(holder, holder.getLocation(), at(0, 64, 0))).isCancelled());
		fire(new PlayerInteractEntityEvent(other, holder));
		assertTrue(got(other, "Player is already freezed."));
		// A second use on a frozen player is refused and uses no stick, leaving 1 of the 2.
		assertEquals(1, other.getItemInHand().getAmount());
		// After 80 ticks the freeze ends: the red team helmet returns and moving works again.
		tick(80);
		assertEquals(Color.RED, ((LeatherArmorMeta) holder.getInventory().getHelmet().getItemMeta()).getColor());
		assertFalse(fire(new PlayerMoveEvent(holder, holder.getLocation(), at(0, 64, 0))).isCancelled());
	}

	@Test
	void rolesShowInNameTagsArmourAndBoots() throws Exception {
		two();
		startRound();
		Player holder = holder(), other = other();
		// The holder shows red to others in name tag and chestplate, and a gold holder shows gold
		// and yellow. A player with no role has a plain name and no chestplate.
		assertEquals("§c" + holder.getName(), TagAPI.getTag(other, holder));
		assertEquals(Color.RED, ((LeatherArmorMeta) holder.getInventory().getChestplate().getItemMeta()).getColor());
		goldHolders.add(other);
		applyTeamArmor(other, ChatColor.GOLD);
		assertEquals("§6" + other.getName(), TagAPI.getTag(holder, other));
		assertEquals(Color.YELLOW, ((LeatherArmorMeta) other.getInventory().getChestplate().getItemMeta()).getColor());
		goldHolders.clear();
		applyTeamArmor(other, null);
		assertEquals(other.getName(), TagAPI.getTag(holder, other));
		assertNull(other.getInventory().getChestplate());

		Material[] boots = { Material.LEATHER_BOOTS, Material.IRON_BOOTS, Material.CHAINMAIL_BOOTS, Material.GOLD_BOOTS, Material.DIAMOND_BOOTS };
		// Pairs of games played and deaths, each expected to give the boots at the same index.
		int[][] games = { { 3, 2 }, { 3, 1 }, { 5, 1 }, { 10, 1 }, { 10, 0 } };
		for (int i = 0; i < boots.length; i++) {
			sql("UPDATE PLAYERS SET PLAYED = " + games[i][0] + ", DIED = " + games[i][1]);
			ScoreManager.updateBoots(ann);
			assertEquals(boots[i], ann.getInventory().getBoots().getType());
		}
	}

	@Test
	void powerupsComeEveryThirtySecondsOfAGame() throws Exception {
		two();
		// Bob lacks the powerup permission, so only Ann gets powerups.
		bob.permissions.put("timebomb.powerups", false);
		startRound();
		tick(138);
		assertFalse(got(ann, "You were given a random powerup."));
		tick(1);
		// The first powerup arrives on tick 139 after the round start.
		assertTrue(got(ann, "You were given a random powerup."));
		assertFalse(got(bob, "You were given a random powerup."));
		tick(1200);
		type(bob, "/tb leave");
		int given = ann.messages.size();
		tick(1200);
		// Once the round is over and Bob has left, 1200 more ticks bring Ann no message at all.
		assertEquals(given, ann.messages.size());
	}
}
