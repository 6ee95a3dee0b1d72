// Stand-in for a Minecraft server with the Bukkit API (no registry serves one). It keeps one world,
// "world", loads the plug-in named by the plugin.yml on its class path, and runs its commands,
// events and tasks. Its main is the console start: it plays the server in the current folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Player> online = new ArrayList<>();
	private final List<Player> respawning = new ArrayList<>();
	/** When true, what each player is sent is printed. */
	public boolean echo;

	public Server(File folder) {
		this.folder = folder;
		// Each new server replaces the static one, where Bukkit's setServer refuses a second
		// server.
		Bukkit.server = this;
	}

	/** Loads the plug-in that plugin.yml names: commands, permission defaults, data folder, onLoad. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> yml;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		PluginDescriptionFile description = new PluginDescriptionFile(name, String.valueOf(yml.get("version")), (String) yml.get("main"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + name));
		for (Object command : ((Map<Object, Object>) yml.getOrDefault("commands", Map.of())).keySet()) {
			commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString(), plugin));
		}
		for (Map.Entry<Object, Object> node : ((Map<Object, Object>) yml.getOrDefault("permissions", Map.of())).entrySet()) {
			Object byDefault = ((Map<Object, Object>) node.getValue()).get("default");
			permissionDefaults.put(node.getKey().toString(), byDefault == null ? "op" : byDefault.toString());
		}
		plugin.onLoad();
		return plugin;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		// Only the one world named world exists here; any other name gives null.
		return world.getName().equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return List.of(world);
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(online);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** plugin.yml's default of a permission node ("true", "false", "op", "not op"), or null. */
	public String getPermissionDefault(String node) {
		return permissionDefaults.get(node);
	}

	/** The player of that name, online or not, made on first use at the world's spawn. */
	public Player getPlayer(String name) {
		// Bukkit's getPlayer looks only at online players, also by name prefix, and gives null
		// when none matches; here any name gets a player, made once and kept, online or not.
		return players.computeIfAbsent(name, key -> new Player(key, world.getSpawnLocation()));
	}

	/** The player joins the server, with PlayerJoinEvent. */
	public Player join(String name) {
		Player player = getPlayer(name);
		if (!online.contains(player)) {
			online.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player);
	}

	/** Runs a command line (no slash) as the sender; false when no enabled plug-in ran it. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		// Bukkit's dispatch returns true for any registered command whatever its executor returns;
		// here a false from execute also sends Unknown command and returns false.
		if (command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) return true;
		sender.sendMessage("Unknown command.");
		return false;
	}

	public void respawnLater(Player player) {
		respawning.add(player);
	}

	/** One server tick: dead players respawn where PlayerRespawnEvent says, then the due tasks run. */
	public void tick() {
		for (Player player : new ArrayList<>(respawning)) {
			PlayerRespawnEvent event = new PlayerRespawnEvent(player, world.getSpawnLocation());
			pluginManager.callEvent(event);
			player.respawn(event.getRespawnLocation());
		}
		respawning.clear();
		scheduler.tick();
	}

	/** The console start: lines "op NAME", "stop" and "NAME /command args"; 20 ticks a second. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.echo = true;
		JavaPlugin plugin = server.loadPlugin();
		server.pluginManager.enablePlugin(plugin);
		BlockingQueue<String> console = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(console::add));
		reader.setDaemon(true);
		reader.start();
		System.out.println("Server running. Type: op NAME | NAME /command args | stop");
		while (true) {
			for (String line; (line = console.poll()) != null;) {
				String[] words = line.trim().split(" +", 2);
				if (words[0].equals("stop")) {
					server.pluginManager.disablePlugin(plugin);
					return;
				} else if (words.length == 2 && words[0].equals("op")) {
					server.getPlayer(words[1]).setOp(true);
					System.out.println(words[1] + " is op now.");
				} else if (words.length == 2 && words[1].startsWith("/")) {
					server.join(words[0]).chat(words[1]);
				} else {
					System.out.println("Type: op NAME | NAME /command args | stop");
				}
			}
			server.tick();
			Thread.sleep(50);
		}
	}
}
