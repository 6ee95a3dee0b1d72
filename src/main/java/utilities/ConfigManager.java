/*
 * Copies the bundled config.yml and zone.yml into the plugin data folder when they are absent,
 * then reads spawn, announcement, MySQL and sign settings from the loaded config into static
 * fields of other classes. createDefaultFiles must run before loadConfig, because the
 * configCreated flag it sets makes loadConfig disable the plugin instead of reading a freshly
 * copied config. Both file paths are built when the class loads, so the TimeBomb instance must
 * already exist by then.
 */
package utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import game.GameListener;
import main.TimeBomb;
import messaging.Broadcaster;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;

public class ConfigManager {

	/**
	 * Set only when config.yml was copied during this run; a config.yml that already existed
	 * leaves it false.
	 */
	private static Boolean configCreated = false;

	static File configFile = new File(TimeBomb.getInstance().getDataFolder(), "config.yml");
	static File zoneFile = new File(TimeBomb.getInstance().getDataFolder(), "zone.yml");
	private static Logger logger = Logger.getLogger("Minecraft");

	/* Erstellt automatisch eine config.yml und eine zone.yml. */
	public static void createDefaultFiles() {
		// Erstelle config.yml, wenn keine vorhanden
		if (!configFile.exists()) {
			// Creates the data folder on first start so the copy can open its output file.
			configFile.getParentFile().mkdirs();
			copyResource(TimeBomb.getInstance().getResource("config.yml"), configFile);
			configCreated = true;
		}
		
		// Erstelle zone.yml, wenn keine vorhanden
		if (!zoneFile.exists()) {
			zoneFile.getParentFile().mkdirs();
			copyResource(TimeBomb.getInstance().getResource("zone.yml"), zoneFile);
		}
	}

	/* Läd alle diversen Settings aus der config.yml. */
	public static void loadConfig() {
		// Überprüfe, ob die config.yml erstellt wurde
		if (configCreated) {
			logger.info("[TimeBomb] Created config.yml! Fill out config.yml and then restart your server.");
			// Returns right after disabling, so none of the settings below are read from the
			// just-copied file.
			Bukkit.getServer().getPluginManager().disablePlugin(TimeBomb.getInstance());
			return;
		}

		// Lade den Spawn
		TimeBomb.spawnLocation = new Location(Bukkit.getServer().getWorld(
				TimeBomb.instance.getConfig().getString("spawn.W")),
				TimeBomb.instance.getConfig().getDouble("spawn.X"), TimeBomb.instance.getConfig().getDouble(
						"spawn.Y"), TimeBomb.instance.getConfig().getDouble("spawn.Z"));

		// Lade die give-msg Einstellung
		GameListener.announce = TimeBomb.instance.getConfig().getBoolean("give-msg");

		// Lade die MySQL-Daten
		Database.host = TimeBomb.instance.getConfig().getString("mysql.hostname");
		Database.user = TimeBomb.instance.getConfig().getString("mysql.username");
		Database.password = TimeBomb.instance.getConfig().getString("mysql.password");
		Database.database = TimeBomb.instance.getConfig().getString("mysql.database");
		Database.port = TimeBomb.instance.getConfig().getString("mysql.port");

		// Lade die Schilder
		ConfigurationSection signs = TimeBomb.instance.getConfig().getConfigurationSection("signs");
		// Each child key of signs is one sign entry with W, X, Y and Z; the coordinates are read
		// as ints because they name a block.
		for (String key : signs.getKeys(false)) {
			Location location = new Location(Bukkit.getServer().getWorld(
					signs.getString(key + ".W")), signs.getInt(key + ".X"), signs.getInt(key
					+ ".Y"), signs.getInt(key + ".Z"));
			Block block = location.getBlock();
			// Only the three sign materials are cast to Sign; any other block at the stored spot
			// is logged and skipped.
			if (block.getType() == Material.WALL_SIGN
					|| block.getType() == Material.SIGN
					|| block.getType() == Material.SIGN_POST) {
				Sign sign = (Sign) block.getState();
				Broadcaster.addSign(sign);
			} else {
				TimeBomb.getInstance().getLogger().warning(
						"[TimeBomb] Unable to locate sign at: " + location.toString());
			}
		}

		// Überprüfe, ob der Spawn existiert
		if (TimeBomb.spawnLocation.getWorld() == null)
			TimeBomb.spawnLocation = Bukkit.getServer().getWorlds().get(0).getSpawnLocation();
	}

	// Copy files to the file system
	private static void copyResource(InputStream input, File file) {
		// The passed-in stream is closed together with the output; read returns -1 at the end,
		// which ends the loop, and any error is printed rather than rethrown, so
		// createDefaultFiles carries on.
		try (input; OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = input.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
