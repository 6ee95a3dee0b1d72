/*
 * Checks a first start. The plug-in is expected to write config.yml, with a signs section and
 * spawn world, and zone.yml. It then logs that the config must be filled out and stays disabled,
 * so /tb is an unknown command.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The first start, alone in its JVM: the plug-in keeps "config created" for the JVM's life. */
class FirstStartTest extends PluginTest {
	final List<String> log = new ArrayList<>();

	/**
	 * Overriding configure keeps the base class's version from running here. It only records every
	 * message of the "Minecraft" logger, which the plug-in's classes write to, so the test can
	 * look for the start's log line.
	 */
	@Override
	void configure() {
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord r) {
				log.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	@Test
	void firstStartWritesTheFilesAndDisables() throws Exception {
		assertFalse(plugin.isEnabled());
		assertTrue(log.stream().anyMatch(m -> m.contains("Fill out config.yml")));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
		assertEquals("world", config.getString("spawn.W"));
		assertNotNull(config.getConfigurationSection("signs"));
		assertTrue(new File(DATA, "zone.yml").exists());
		Player p = join("Ann");
		type(p, "/tb join");
		assertTrue(got(p, "Unknown command"));
	}
}
