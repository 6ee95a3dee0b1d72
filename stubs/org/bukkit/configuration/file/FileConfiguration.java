// Stand-in for the Bukkit API (no registry serves it): a configuration kept in a YAML file, read and
// written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	public void loadFromString(String contents) {
		values.clear();
		// YAML whose top level is not a map leaves the configuration empty here, where Bukkit
		// throws InvalidConfigurationException.
		if (new Yaml().load(contents) instanceof Map<?, ?> map) putAll(map);
	}

	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(toMap());
	}

	public void load(File file) throws IOException {
		loadFromString(Files.readString(file.toPath()));
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString());
	}
}
