/*
 * Base of the plug-in tests: before each test it wipes target/server, writes config.yml and
 * zone.yml, builds a Server over that folder, loads and enables the plug-in, resets TimeBombGame's
 * static state and the shop carts, and empties the PLAYERS and MAPVOTES tables; after each test it
 * disables the plug-in. The helpers that act for a player (join, type, fire, tick) all end with
 * settle, so statements the plug-in handed to SqlUpdateThread have finished before a test reads
 * the database through sql. Static fields survive from one test to the next in the same JVM, which
 * is why boot resets them by hand.
 */
package jobs;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import main.TimeBombGame;
import storage.ShopScoreCommand;
import utilities.Database;
import utilities.SqlUpdateThread;

/** Each test: a fresh stand-in server in target/server, the plug-in enabled against MariaDB, empty tables. */
abstract class PluginTest {
	/**
	 * DATA matches the folder Server.loadPlugin gives the plug-in, plugins/<name> under ROOT, so
	 * configure's files are in place before the plug-in loads.
	 */
	static final File ROOT = new File("target/server"), DATA = new File(ROOT, "plugins/TimeBomb");
	Server server;
	JavaPlugin plugin;
	World world;

	/** config.yml from the template, the lobby at x 5, MySQL settings from TB_DB_* when set; zone "arena". */
	void configure() throws Exception {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("src/main/resources/config.yml"));
		config.set("spawn.X", 5);
		// Each MySQL setting comes from an environment variable such as TB_DB_HOSTNAME when set;
		// otherwise the template's value stays.
		for (String key : List.of("hostname", "port", "username", "password", "database")) {
			String value = System.getenv("TB_DB_" + key.toUpperCase());
			if (value != null) config.set("mysql." + key, value);
		}
		config.save(new File(DATA, "config.yml"));
		Files.writeString(new File(DATA, "zone.yml").toPath(), "arena:\n  name: Arena\n  plspawn: {X: 100, Y: 64, Z: 100, W: world}\n"
				+ "  tbspawn: {X: 120, Y: 64, Z: 100, W: world}\n");
	}

	@BeforeEach
	void boot() throws Exception {
		// Deletes the old tree in reverse path order, deepest entries first, so each folder is
		// already empty by the time it is removed.
		if (ROOT.exists()) Files.walk(ROOT.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		configure();
		server = new Server(ROOT);
		world = server.getWorld("world");
		plugin = server.loadPlugin();
		server.getPluginManager().enablePlugin(plugin);
		// Static game state and carts are reset after enabling, so whatever an earlier test left
		// there does not leak into this one.
		TimeBombGame.gameState = utilities.enums.GameState.NONE;
		TimeBombGame.mapName = "";
		ShopScoreCommand.carts.clear();
		// If the plug-in did not come up enabled, the table cleanup is skipped, since sql would
		// throw and fail boot itself.
		if (!plugin.isEnabled()) return;
		sql("DELETE FROM PLAYERS");
		sql("DELETE FROM MAPVOTES");
	}

	@AfterEach
	void stop() {
		server.getPluginManager().disablePlugin(plugin);
	}

	/** Runs SQL on its own connection: the first int of a query, or the rows changed. */
	static int sql(String sql) throws Exception {
		// A fresh connection with the settings the plug-in loaded into Database's static fields,
		// so it reaches the same database; execute is false for an update, giving its row count,
		// while a query gives column 1 of the first row, or -1 when there is no row.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + Database.host + ":" + Database.port + "/" + Database.database,
				Database.user, Database.password); Statement st = c.createStatement()) {
			if (!st.execute(sql)) return st.getUpdateCount();
			ResultSet rs = st.getResultSet();
			return rs.next() ? rs.getInt(1) : -1;
		}
	}

	/** Waits for the statements handed to SqlUpdateThread. */
	static void settle() throws InterruptedException {
		// getAllStackTraces is a snapshot, so only SqlUpdateThreads alive now are joined; joining
		// one that has already finished returns at once.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SqlUpdateThread) t.join();
		}
	}

	void tick(int ticks) throws Exception {
		for (int i = 0; i < ticks; i++) server.tick();
		settle();
	}

	Player join(String name) throws Exception {
		// Waits for SQL because joining runs the plug-in's join handling, which writes the
		// player's row (the O'Neil check reads it).
		Player p = server.join(name);
		settle();
		return p;
	}

	/** An op, Op, on the server. */
	Player admin() throws Exception {
		Player op = join("Op");
		op.setOp(true);
		return op;
	}

	/** Joins the server and the lobby. */
	Player lobby(String name) throws Exception {
		Player p = join(name);
		type(p, "/tb join");
		return p;
	}

	void type(Player p, String line) throws Exception {
		p.chat(line);
		settle();
	}

	static boolean got(Player p, String part) {
		// Any substring of any message ever sent counts, earlier ones included, since the message
		// list is never cleared here.
		return p.messages.stream().anyMatch(m -> m.contains(part));
	}

	<T extends Event> T fire(T event) throws Exception {
		// The same event comes back so callers can check isCancelled after every handler and its
		// queued SQL have run.
		server.getPluginManager().callEvent(event);
		settle();
		return event;
	}

	/** The next-game timer, the 3-2-1 and the start of the 60 seconds. */
	void startRound() throws Exception {
		// At 20 ticks a second the first 600 ticks are 30 seconds; the 62 after them cover the
		// countdown and the round's first moment.
		tick(600 + 62);
	}

	Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	/** The writer puts a sign post at x 64 0 with first on line 0; the lines stand unless the event is cancelled. */
	Block sign(Player writer, int x, String first) throws Exception {
		Block block = world.getBlockAt(x, 64, 0);
		block.setType(Material.SIGN_POST);
		SignChangeEvent event = fire(new SignChangeEvent(block, writer, new String[] { first, "", "", "" }));
		Sign sign = (Sign) block.getState();
		// Copies the event's lines, which a handler may have rewritten, into the sign only when
		// not cancelled; update runs either way.
		for (int i = 0; i < 4 && !event.isCancelled(); i++) sign.setLine(i, event.getLines()[i]);
		sign.update();
		return block;
	}

	static String line(Block sign, int index) {
		return ((Sign) sign.getState()).getLine(index);
	}

	void click(Player p, Block block) throws Exception {
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block));
	}
}
