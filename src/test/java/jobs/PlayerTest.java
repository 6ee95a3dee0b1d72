/*
 * Drives the plug-in through PluginTest's helpers, which fire events or chat lines and then wait
 * for queued SQL, and checks joining, leaving, what lobby players may not do, the shop, the score
 * and stats signs, the guide book and map votes. Each test starts from PluginTest's freshly built
 * server and emptied tables, so the figures it reads back from MySQL come from that test alone.
 * Lobby membership is read straight from TimeBombGame.lobbyPlayers, a static list shared with the
 * plug-in, and messages are checked with got, which searches everything a player was ever sent.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

import main.TimeBombGame;

/** What a player does outside the round itself. */
class PlayerTest extends PluginTest {

	/**
	 * Grants timebomb.vip by writing into the player's permission map and hands back the same
	 * player, so it can wrap join(...) inline or be mapped over a whole list.
	 */
	static Player vip(Player p) {
		p.permissions.put("timebomb.vip", true);
		return p;
	}

	@Test
	void joiningKeepsTheInventoryAsideAndTheLobbyHoldsSixty() throws Exception {
		Player ann = join("Ann");
		ann.getInventory().setItem(0, new ItemStack(Material.STICK));
		Player bob = lobby("Bob");
		type(ann, "/tb join");
		assertNull(ann.getInventory().getItem(0));
		// 5 is the spawn.X that PluginTest.configure writes, so the join moved Ann to the lobby
		// spawn rather than leaving her at the world spawn's x 0.
		assertEquals(5, ann.getLocation().getX());
		assertTrue(got(bob, "+  Ann joined the lobby."));
		type(vip(join("Vip")), "/tb join");
		assertTrue(got(bob, "[VIP] Vip joined"));
		// World records each effect as text that starts with the effect's name, so a prefix match
		// is enough to see that an ENDER_SIGNAL effect was played.
		assertTrue(world.effects.stream().anyMatch(e -> e.startsWith("ENDER_SIGNAL")));

		// The loop starts from the size already reached and counts i, not the list, so with Ann,
		// Bob and Vip in it (3) it adds P3 to P59 and the lobby holds exactly 60 non-VIP players
		// besides Vip.
		for (int i = TimeBombGame.lobbyPlayers.size(); i < 60; i++) lobby("P" + i);
		assertTrue(got(lobby("Late"), "Only VIPs can join a full TimeBomb game."));
		Player vip2 = vip(join("Vip2"));
		type(vip2, "/tb join");
		// A VIP joining the full lobby gets in by pushing out a non-VIP; here Bob is the one gone,
		// and the size stays at 60.
		assertTrue(TimeBombGame.lobbyPlayers.contains(vip2));
		assertFalse(TimeBombGame.lobbyPlayers.contains(bob));
		assertEquals(60, TimeBombGame.lobbyPlayers.size());
		// Once every member is VIP there is nobody to push out, so a further VIP is refused at the
		// 60-player cap.
		TimeBombGame.lobbyPlayers.forEach(PlayerTest::vip);
		Player vip3 = vip(join("Vip3"));
		type(vip3, "/tb join");
		assertTrue(got(vip3, "No more than 60 players"));
	}

	@Test
	void leavingGivesTheInventoryBackButNotDuringTheGame() throws Exception {
		Player ann = join("Ann"), op = admin();
		ann.getInventory().setItem(0, new ItemStack(Material.STICK));
		type(ann, "/tb join");
		type(ann, "/tb leave");
		assertEquals(Material.STICK, ann.getInventory().getItem(0).getType());
		// Back at x 0, the world spawn where new players are created, not the lobby's x 5.
		assertEquals(0, ann.getLocation().getX());
		// A different item shows that clicking leave while outside TimeBomb does not overwrite the
		// inventory with one kept from earlier.
		ann.getInventory().setItem(0, new ItemStack(Material.SNOW_BALL));
		Block leave = sign(op, 1, "[tb leave]");
		click(ann, leave);
		assertTrue(got(ann, "You are not in TimeBomb."));
		assertEquals(Material.SNOW_BALL, ann.getInventory().getItem(0).getType());

		// Three other ways out of the lobby (the leave sign, quitting the server and being kicked)
		// must each remove the player.
		Player bob = lobby("Bob"), cid = lobby("Cid"), dan = lobby("Dan");
		click(bob, leave);
		server.quit(cid);
		fire(new PlayerKickEvent(dan));
		assertTrue(TimeBombGame.lobbyPlayers.isEmpty());

		type(ann, "/tb join");
		type(bob, "/tb join");
		type(op, "/tb join");
		startRound();
		type(ann, "/tb leave");
		assertTrue(got(ann, "You can't leave now!"));
		// The op's leave still goes through during the round, so only Ann and Bob remain; List.of
		// equality also checks their joining order.
		type(op, "/tb leave");
		assertEquals(List.of(ann, bob), TimeBombGame.lobbyPlayers);
	}

	@Test
	void lobbyPlayersAreKeptToTheLobbyRules() throws Exception {
		Player ann = lobby("Ann"), out = join("Out");
		Block block = world.getBlockAt(3, 64, 3);
		// Actions a lobby player may not take, including being hit by a non-member, portal and
		// ender-pearl teleports, and commands other than the /msg and /tbscore allowed below.
		List<Event> blocked = List.of(new BlockBreakEvent(block, ann), new BlockPlaceEvent(block, ann), new PlayerDropItemEvent(ann),
				new PlayerPickupItemEvent(ann, world.dropItem(at(0, 64, 0), new ItemStack(Material.STICK))),
				new InventoryClickEvent(ann, ann.getInventory(), 0), new ProjectileLaunchEvent(new Projectile(at(0, 64, 0), ann)),
				new PlayerBedEnterEvent(ann), new PlayerShearEntityEvent(ann), new PlayerBucketFillEvent(ann), new PlayerBucketEmptyEvent(ann),
				new FoodLevelChangeEvent(ann, 5), new EntityRegainHealthEvent(ann), new EntityDamageEvent(ann, DamageCause.FALL),
				new EntityDamageByEntityEvent(out, ann, DamageCause.ENTITY_ATTACK),
				new PlayerTeleportEvent(ann, at(0, 0, 0), at(1, 1, 1), TeleportCause.NETHER_PORTAL),
				new PlayerTeleportEvent(ann, at(0, 0, 0), at(1, 1, 1), TeleportCause.ENDER_PEARL),
				new PlayerCommandPreprocessEvent(ann, "/spawn"), new PlayerCommandPreprocessEvent(ann, "/rules"));
		// The event's simple class name is the failure message, so a failure names the event that
		// was not cancelled.
		for (Event event : blocked) assertTrue(fire(event).isCancelled(), event.getClass().getSimpleName());
		// world.dropItem put the stick for the pickup event into entities, so an empty list means
		// handling these events removed it.
		assertTrue(world.entities.isEmpty());
		assertTrue(got(ann, "You have to leave TimeBomb first."));
		assertFalse(fire(new PlayerCommandPreprocessEvent(ann, "/msg Out hi")).isCancelled());
		assertFalse(fire(new PlayerCommandPreprocessEvent(ann, "/tbscore")).isCancelled());
		assertFalse(fire(new BlockBreakEvent(block, out)).isCancelled());
		assertFalse(fire(new EntityDamageEvent(out, DamageCause.FALL)).isCancelled());

		// y -70 is below the world; the void damage must be cancelled and Ann sent back to the
		// lobby's x 5.
		ann.teleport(at(0, -70, 0));
		assertTrue(fire(new EntityDamageEvent(ann, DamageCause.VOID)).isCancelled());
		assertEquals(5, ann.getLocation().getX());
		ann.getInventory().setItem(0, new ItemStack(Material.STICK));
		ann.teleport(at(50, 64, 50));
		ann.setHealth(0);
		// No Item entity appears, so dying in the lobby dropped nothing from the inventory.
		assertTrue(world.entities.stream().noneMatch(e -> e instanceof Item));
		// Server.tick handles pending respawns through PlayerRespawnEvent, so one tick is enough
		// for the respawn to land at the lobby's x 5.
		tick(1);
		assertEquals(5, ann.getLocation().getX());

		ann.setLevel(9);
		ann.getInventory().setItem(0, new ItemStack(Material.STICK));
		// Firing PlayerJoinEvent directly runs join handling again for a player still listed in
		// the lobby; it must zero the level and clear the stick.
		fire(new PlayerJoinEvent(ann));
		assertEquals(0, ann.getLevel());
		assertNull(ann.getInventory().getItem(0));
		join("O'Neil");
		// The apostrophe must reach the database intact (the SQL literal doubles it), and a new
		// player's row starts with 15 cash.
		assertEquals(15, sql("SELECT CASH FROM PLAYERS WHERE NAME = 'O''Neil'"));
	}

	@Test
	void theShopSellsIntoTheCartWhileCashLasts() throws Exception {
		Player ann = lobby("Ann"), bob = lobby("Bob"), op = admin();
		click(ann, sign(op, 1, "[tb shop]"));
		Inventory shop = ann.getOpenInventory();
		assertEquals(List.of("§ePrice: 5 $"), shop.getItem(0).getItemMeta().getLore());
		// Slot 0 costs 5, as its lore says, so the cancelled click takes Ann from 15 to 10.
		assertTrue(fire(new InventoryClickEvent(ann, shop, 0)).isCancelled());
		assertEquals(10, sql("SELECT CASH FROM PLAYERS WHERE NAME = 'Ann'"));
		// Of the two further purchases, from slots 3 and 2, at least one is refused for lack of
		// cash, and the balance falls from 10 to exactly 0.
		fire(new InventoryClickEvent(ann, shop, 3));
		fire(new InventoryClickEvent(ann, shop, 2));
		assertTrue(got(ann, "You don't have enough cash."));
		assertEquals(0, sql("SELECT CASH FROM PLAYERS WHERE NAME = 'Ann'"));
		type(bob, "/tbshop");
		// /tbshop opens the same shop as the sign, whose slot 0 is the snowball Ann paid 5 for.
		assertEquals(Material.SNOW_BALL, bob.getOpenInventory().getItem(0).getType());
		startRound();
		sql("UPDATE PLAYERS SET CASH = 20");
		// Cash is raised to 20 first, so the refusal during the round comes from the round rule
		// and not from a lack of money; the balance stays 20.
		fire(new InventoryClickEvent(ann, shop, 3));
		assertTrue(got(ann, "You can buy it after this game."));
		assertEquals(20, sql("SELECT CASH FROM PLAYERS WHERE NAME = 'Ann'"));
		// Checked once the round has begun: the inventory holds the snowball from slot 0 and a
		// stick, but no feather.
		List<Material> held = Arrays.stream(ann.getInventory().getContents()).filter(i -> i != null).map(ItemStack::getType).toList();
		assertTrue(held.containsAll(List.of(Material.SNOW_BALL, Material.STICK)));
		assertFalse(held.contains(Material.FEATHER));
	}

	@Test
	void scoreAndStatsShowTheDatabaseFigures() throws Exception {
		Player ann = join("Ann"), op = admin();
		sql("UPDATE PLAYERS SET PLAYED = 4, DIED = 1, POINTS = 9, CASH = 20 WHERE NAME = 'Ann'");
		click(ann, sign(op, 1, "[tb score]"));
		// §r resets the formatting before each figure, so the numbers follow their yellow labels
		// in plain text.
		assertTrue(got(ann, "Games: §r4 §eDeaths: §r1"));
		assertTrue(got(ann, "Points: §r9 §eCash: §r20 $"));
		Block stats = sign(op, 2, "[tb stats]");
		click(ann, stats);
		assertEquals("Deaths: 1/4", line(stats, 2));
		assertEquals("Score: 9 | 20$", line(stats, 3));
		// 200 ticks, 10 seconds at 20 ticks a second, after which the stats sign's third line is
		// back to its italic CLICK prompt.
		tick(200);
		assertEquals("§oCLICK", line(stats, 2));
	}

	@Test
	void theHelpSignGivesTheGuideBook() throws Exception {
		Player ann = join("Ann"), op = admin();
		ann.getInventory().setItem(0, new ItemStack(Material.STICK));
		click(ann, sign(op, 1, "[tb help]"));
		// The stick in slot 0 survives and the book appears in slot 1, so the guide is added
		// beside what the player holds rather than replacing it.
		assertEquals(Material.STICK, ann.getInventory().getItem(0).getType());
		ItemStack book = ann.getInventory().getItem(1);
		assertEquals("TimeBomb Guide", ((BookMeta) book.getItemMeta()).getTitle());
		assertTrue(got(ann, "This book should help you."));
	}

	@Test
	void votesAreCountedOnThePlayedMap() throws Exception {
		Player ann = lobby("Ann");
		lobby("Bob");
		type(ann, "/tb vote up");
		// A vote before any round is dropped, because no map is being played yet.
		assertEquals(0, sql("SELECT COUNT(*) FROM MAPVOTES"));
		startRound();
		type(ann, "/tb vote up");
		type(ann, "/tb vote up");
		type(ann, "/tb vote down");
		// All three votes land in one row for arena, the zone from zone.yml, and Ann's repeated up
		// vote counts twice.
		assertEquals(1, sql("SELECT COUNT(*) FROM MAPVOTES"));
		assertEquals(2, sql("SELECT UPVOTES FROM MAPVOTES WHERE NAME = 'arena'"));
		assertEquals(1, sql("SELECT DOWNVOTES FROM MAPVOTES WHERE NAME = 'arena'"));
		type(ann, "/tb vote sideways");
		assertTrue(got(ann, "Usage"));
	}
}
