/*
 * Entry point of the plugin. onEnable stores the shared static instance, clears the reload flag
 * and starts metrics, logging a warning if that throws IOException. It then writes and loads the
 * config, registers three listeners and four command names, and constructs the database, exp bar,
 * next-game timer, powerup scheduler and broadcaster. onDisable sends a kick message whose wording
 * depends on TimeBombGame.reloadPending, clears the lobby and closes the database. reload chains a
 * disable and an enable so the whole startup sequence runs again.
 */
package main;

import game.GameListener;
import game.InventoryListener;
import game.TimeBombListener;

import messaging.Broadcaster;
import messaging.NextGameTimer;
import messaging.PowerupScheduler;

import storage.ShopScoreCommand;
import storage.TimeBombCommand;
import storage.ZoneCommand;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import utilities.ConfigManager;
import utilities.Database;
import utilities.ExpBarManager;
import utilities.MetricsReporter;

public class TimeBomb extends JavaPlugin {

	Logger logger = Logger.getLogger("Minecraft");
	public static TimeBomb instance = null;
	public static Location spawnLocation = null;

	private final TimeBombListener timeBombListener = new TimeBombListener();
	private final GameListener gameListener = new GameListener();
	private final InventoryListener inventoryListener = new InventoryListener();

	@Override
	public void onEnable() {
		// Set before the constructors below run, since PowerupScheduler schedules its task through
		// TimeBomb.instance.
		TimeBomb.instance = this;
		// Cleared on every enable, so onDisable shows the reloading message only if the flag is
		// set again after this point.
		TimeBombGame.reloadPending = false;

		try {
			MetricsReporter metrics = new MetricsReporter(this);
			metrics.start();
		} catch (IOException ex) {
			logger.warning("[TimeBomb] Could not start Metrics!");
		}

		ConfigManager.createDefaultFiles();
		ConfigManager.loadConfig();
		registerListeners();
		registerCommands();
		
		// These objects are built only for what their constructors do; no reference to them is
		// kept.
		new Database();
		new ExpBarManager();
		new NextGameTimer();
		new PowerupScheduler();
		new Broadcaster();

		logger.info(this + " enabled!");
	}

	@Override
	public void onDisable() {
		// Every task is cancelled first so repeating tasks stop running while the lobby is cleared
		// and the database connection closed.
		Bukkit.getServer().getScheduler().cancelAllTasks();
		if (TimeBombGame.reloadPending) {
			TimeBombGame.broadcast("§cTimeBomb is reloading. Kicking all players...");
		} else {
			TimeBombGame.broadcast("§cTimeBomb gets disabled. Kicking all players...");
		}
		TimeBombGame.clearLobby();
		Database.close();
		
		logger.info(this + " disabled!");
	}

	@Override
	public void onLoad() {
		// Setting the instance at load time makes getInstance non-null even before onEnable runs.
		TimeBomb.instance = this;
	}

	private void registerListeners() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this.gameListener, this);
		pm.registerEvents(this.timeBombListener, this);
		pm.registerEvents(this.inventoryListener, this);
	}
	
	private void registerCommands() {
		// Each name must be declared in the plugin description, or getCommand returns null and
		// setExecutor throws.
		this.getCommand("tbzone").setExecutor(new ZoneCommand());
		this.getCommand("tb").setExecutor(new TimeBombCommand());
		this.getCommand("tbshop").setExecutor(new ShopScoreCommand());
		// tbshop and tbscore each get a separate ShopScoreCommand instance.
		this.getCommand("tbscore").setExecutor(new ShopScoreCommand());
	}

	public static TimeBomb getInstance() {
		return TimeBomb.instance;
	}

	public static void reload() {
		TimeBomb.getInstance().reloadConfig();
		// Disabling cancels all tasks, clears the lobby and closes the database. Enabling then loads
		// the config and starts every task again.
		Bukkit.getServer().getPluginManager().disablePlugin(TimeBomb.getInstance());
		Bukkit.getServer().getPluginManager().enablePlugin(TimeBomb.getInstance());
	}

}
