/*
 * Reports the plug-in's name, version and online player count by HTTP POST to an address read from
 * metrics.yml. The constructor reads the settings once and creates the file when it is missing.
 * start then schedules report on an async repeating task, unless the reporter is opted out or has
 * no address. A failed send is only logged, so the next period simply tries again.
 */
package utilities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/* Sendet Name, Version und Spielerzahl an die Adresse aus der metrics.yml. */
public class MetricsReporter {

	private static Logger logger = Logger.getLogger("Minecraft");
	private final JavaPlugin plugin;
	private final boolean optOut;
	private final String address;

	/**
	 * Throws when a missing settings file cannot be written.
	 */
	public MetricsReporter(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
		// Created with defaults when missing: not opted out, and no address, so nothing is sent.
		File file = new File(plugin.getDataFolder(), "metrics.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		if (!file.exists()) {
			config.set("opt-out", false);
			config.set("address", "");
			config.save(file);
		}
		optOut = config.getBoolean("opt-out");
		// getString gives null when an existing file lacks the key, and start treats that like an
		// empty address.
		address = config.getString("address");
	}

	/* Sendet sofort und dann alle 10 Minuten, nicht im Server-Thread. */
	public void start() {
		if (optOut || address == null || address.isEmpty()) {
			return;
		}
		Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				report();
			}
		}, 0L, 12000L);
	}

	private void report() {
		try {
			// Example body: "plugin=TimeBomb&version=1.0&players=1". Only the name and version
			// need URL encoding.
			String body = "plugin=" + URLEncoder.encode(plugin.getName(), StandardCharsets.UTF_8) + "&version="
					+ URLEncoder.encode(plugin.getDescription().getVersion(), StandardCharsets.UTF_8) + "&players="
					+ Bukkit.getServer().getOnlinePlayers().size();
			HttpURLConnection con = (HttpURLConnection) URI.create(address).toURL().openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// Reading the response code sends the request and waits for the answer; the response
			// body is ignored.
			con.getResponseCode();
			con.disconnect();
		} catch (IOException | IllegalArgumentException ex) {
			logger.warning("[TimeBomb] Could not send metrics: " + ex.getMessage());
		}
	}

}
