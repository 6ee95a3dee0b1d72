/*
 * Tests the admin side of the plug-in against a running test server and database. It covers
 * start-up with a filled config, reload and disable around a running round, and zone and lobby
 * setup. It also covers the game switch and map choice, sign creation and information signs, and
 * metrics reporting. Each test drives the plug-in through commands and events, advances the
 * scheduler in ticks and checks chat, files and SQL rows.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import game.GameListener;
import main.TimeBomb;
import main.TimeBombGame;
import messaging.Broadcaster;
import utilities.Database;
import utilities.enums.GameState;

/** What the server admin does. */
class AdminTest extends PluginTest {

	/**
	 * Disabling and then enabling runs the plug-in's shutdown and start again, so whatever it
	 * loads on enable is loaded anew.
	 */
	void restart() {
		server.getPluginManager().disablePlugin(plugin);
		server.getPluginManager().enablePlugin(plugin);
	}

	/**
	 * Reads a settings file fresh from disk, so assertions see what the plug-in has saved.
	 */
	static YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(DATA, name));
	}

	@Test
	void configuredStartLoadsSettingsTablesAndCommands() throws Exception {
		assertTrue(plugin.isEnabled());
		assertTrue(GameListener.announce);
		// Both tables must exist in the current schema after the Database constructor's CREATE
		// TABLE statements.
		assertEquals(2, sql("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME IN ('PLAYERS', 'MAPVOTES')"));
		Player ann = lobby("Ann");
		assertEquals(5, ann.getLocation().getX());
		// Ann's row starts with 15 cash once she is in the lobby.
		assertEquals(15, sql("SELECT CASH FROM PLAYERS WHERE NAME = 'Ann'"));
		// Each command must be registered, because performCommand returns false for an unknown
		// one.
		for (String command : List.of("tbzone", "tbshop", "tbscore")) assertTrue(ann.performCommand(command));
	}

	@Test
	void reloadWaitsForTheGameAndDisableEmptiesTheLobby() throws Exception {
		Player ann = join("Ann");
		ann.getInventory().setItem(0, new ItemStack(Material.STICK));
		type(ann, "/tb join");
		// Joining empties slot 0; the test expects the stick back after the round and reload.
		assertNull(ann.getInventory().getItem(0));
		lobby("Bob");
		Player op = admin();
		startRound();
		type(op, "/tb reload");
		assertTrue(got(op, "after the current game"));
		Player cid = lobby("Cid");
		// A player joining while the reload waits is told so.
		assertTrue(got(cid, "Reloading it after the current game ends"));
		// 1200 ticks, 60 seconds at 20 ticks per second, let the round end and the pending reload
		// run.
		tick(1200);
		assertTrue(got(ann, "TimeBomb is reloading"));
		assertTrue(plugin.isEnabled());
		assertFalse(TimeBombGame.reloadPending);
		// Her stick is back, so the inventory held from before her join survives the reload.
		assertEquals(Material.STICK, ann.getInventory().getItem(0).getType());

		type(ann, "/tb join");
		server.getPluginManager().disablePlugin(plugin);
		assertTrue(got(ann, "TimeBomb gets disabled"));
		assertTrue(TimeBombGame.lobbyPlayers.isEmpty());
		assertEquals(Material.STICK, ann.getInventory().getItem(0).getType());
		assertEquals(1, sql("SELECT COUNT(*) FROM PLAYERS WHERE NAME = 'Ann'"));
		// The direct SQL count still sees her row, yet playerExists is false. query gives 0 when
		// the plug-in has no connection, so the disable is expected to have closed it.
		assertFalse(Database.playerExists("Ann"));
	}

	@Test
	void zonesAndLobbyAreSetByAdminsOnly() throws Exception {
		Player op = admin(), bob = join("Bob");
		op.teleport(at(7, 70, 7));
		type(op, "/tbzone lobby");
		sign(op, 1, "[tb info]");
		// The lobby command stores the admin's position as spawn, and /tb join then sends players
		// there.
		assertEquals(7, file("config.yml").getInt("spawn.X"));
		type(bob, "/tb join");
		assertEquals(7, bob.getLocation().getX());

		type(op, "/tbzone create Dock");
		type(op, "/tbzone create tbspawn");
		assertTrue(got(op, "already exists"));
		op.teleport(at(1, 2, 3));
		type(op, "/tbzone create plspawn");
		op.teleport(at(4, 5, 6));
		type(op, "/tbzone create tbspawn");
		YamlConfiguration zones = file("zone.yml");
		// The zone key is the lowercased name, with the typed name kept under name. Each spawn is
		// the admin's position at the time its create was typed.
		assertEquals("Dock", zones.getString("dock.name"));
		assertEquals(1, zones.getInt("dock.plspawn.X"));
		assertEquals(4, zones.getInt("dock.tbspawn.X"));
		type(op, "/tbzone list");
		assertTrue(got(op, "dock (\"Dock\")"));
		op.messages.clear();
		type(op, "/tbzone create DOCK");
		// Names clash regardless of case, since DOCK maps to the existing key dock.
		assertTrue(got(op, "already exists"));
		type(op, "/tbzone remove dock");
		assertFalse(file("zone.yml").isSet("dock"));
		type(op, "/tbzone remove dock");
		// Removing twice reports the missing zone instead of failing.
		assertTrue(got(op, "doesn't exist"));
		type(op, "/tbzone");
		assertTrue(got(op, "Usage"));
		type(bob, "/tbzone list");
		assertTrue(got(bob, "not allowed"));
		List<String> console = new ArrayList<>();
		// The console sender collects its replies in the list, and tbzone refuses a sender that is
		// not a player.
		server.dispatchCommand(console::add, "tbzone list");
		assertTrue(console.get(0).contains("can't use"));
	}

	@Test
	void gameSwitchAndMapChoice() throws Exception {
		// Appends a zone named Dock with spawns away from the other test positions.
		Files.writeString(new File(DATA, "zone.yml").toPath(), "dock:\n  name: Dock\n  plspawn: {X: 300, Y: 64, Z: 0, W: world}\n"
				+ "  tbspawn: {X: 320, Y: 64, Z: 0, W: world}\n", java.nio.file.StandardOpenOption.APPEND);
		Player op = lobby("Op"), bob = lobby("Bob");
		op.setOp(true);
		type(bob, "/tb disable");
		assertTrue(got(bob, "not allowed"));
		type(op, "/tb disable");
		assertEquals(GameState.DISABLED, TimeBombGame.gameState);
		// New lobby joins are told the game is disabled.
		assertTrue(got(lobby("Cid"), "TimeBomb is disabled"));
		tick(700);
		// 700 ticks, more than one start delay, still leave it disabled.
		assertEquals(GameState.DISABLED, TimeBombGame.gameState);
		type(op, "/tb map nowhere");
		assertTrue(got(op, "doesn't exist"));
		type(op, "/tb map Dock");
		type(op, "/tb enable");
		// /tb enable schedules a start 600 ticks out, so 601 ticks reach a running round. mapName
		// then holds the chosen zone's stored name, Dock.
		tick(601);
		assertEquals(GameState.PROGRESS, TimeBombGame.gameState);
		assertEquals("Dock", TimeBombGame.mapName);
		type(op, "/tb disable");
		assertTrue(got(bob, "Game ended!"));
		tick(1300);
		// Another 1300 ticks bring no countdown message, so the aborted round left nothing
		// running.
		assertFalse(got(bob, "explode in 60 seconds"));
		assertEquals(GameState.DISABLED, TimeBombGame.gameState);
		type(op, "/tb fly");
		// An unknown subcommand gets the usage line.
		assertTrue(got(op, "Usage: §r/tb"));
	}

	@Test
	void signsAreFilledAndInformationSignsKept() throws Exception {
		Player op = admin(), bob = join("Bob");
		String[][] kinds = { { "[tb join]", "§aJoin" }, { "[tb leave]", "§cLeave" }, { "[tb shop]", "§eView" }, { "[tb score]", "§eView" },
				{ "[tb stats]", "§oCLICK" }, { "[tb help]", "§eView" } };
		// Each kind of sign placed by the admin gets its fixed third line, while a non-admin's
		// sign stays blank there.
		for (int i = 0; i < kinds.length; i++) assertEquals(kinds[i][1], line(sign(op, 10 + i, kinds[i][0]), 2));
		assertEquals("", line(sign(bob, 20, "[tb join]"), 2));

		Block info = sign(op, 1, "[tb info]");
		// An information sign's coordinates are saved under its number in config.yml.
		assertEquals(1, file("config.yml").getInt("signs.1.X"));
		// Only the in-memory entry is dropped. After the restart the sign shows the welcome text
		// again, so it was loaded back from config.
		Broadcaster.removeSign((Sign) info.getState());
		restart();
		assertEquals("§aWelcome to", line(info, 0));
		lobby("Ann");
		lobby("Cid");
		startRound();
		// A round start is announced on the sign.
		assertEquals("§aGame started on", line(info, 0));

		assertTrue(fire(new BlockBreakEvent(info, bob)).isCancelled());
		assertTrue(got(bob, "can't destroy"));
		// Only the admin's break goes through, and it removes the sign's saved section.
		assertFalse(fire(new BlockBreakEvent(info, op)).isCancelled());
		assertNull(file("config.yml").getConfigurationSection("signs").getConfigurationSection("1"));
	}

	@Test
	void metricsReportToTheConfiguredAddressUnlessOptedOut() throws Exception {
		BlockingQueue<String> reports = new LinkedBlockingQueue<>();
		// A local HTTP server on a free port collects every report body.
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/", exchange -> {
			reports.add(new String(exchange.getRequestBody().readAllBytes()));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		http.start();
		String address = "address: http://localhost:" + http.getAddress().getPort() + "/\n";
		join("Ann");
		tick(1);
		// The default metrics.yml has no address, so nothing arrives.
		assertNull(reports.poll(1, TimeUnit.SECONDS));
		// The first restart enables reporting and the second opts out, so exactly one report is
		// expected.
		for (String settings : List.of("opt-out: false\n", "opt-out: true\n")) {
			Files.writeString(new File(DATA, "metrics.yml").toPath(), settings + address);
			restart();
			tick(1);
		}
		// players=1 counts Ann, the only player online.
		assertEquals("plugin=TimeBomb&version=1.0&players=1", reports.poll(10, TimeUnit.SECONDS));
		assertNull(reports.poll(1, TimeUnit.SECONDS));
		http.stop(0);
	}
}
