/*
 * Handles the admin-only /tbzone command: it lists zones from zone.yml, saves the admin's position
 * as the lobby spawn in config.yml, removes a zone or builds a new one over several calls.
 * Building a zone is a state machine kept in instance fields. create <name> moves NONE to PLSPAWN,
 * create plspawn records the player spawn and moves to TBSPAWN, and create tbspawn records the
 * TimeBomb spawn and calls saveZone, which writes the zone and resets to NONE. The state lives on
 * this executor rather than per player, so steps typed by any admin continue the same creation.
 * zone.yml is loaded from disk on every call.
 */
package storage;

import java.io.File;
import java.io.IOException;

import main.TimeBomb;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import utilities.Permissions;
import utilities.enums.ZoneCreationState;

public class ZoneCommand implements CommandExecutor{
	// Zone creation runs in steps: name, player spawn, TimeBomb spawn
	private ZoneCreationState creationState = ZoneCreationState.NONE;
	/**
	 * Kept between commands until saveZone clears them; plSpawn and tbSpawn are set only by their
	 * own step.
	 */
	private String zoneName;
	private Location plSpawn,tbSpawn;
	
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders are refused, since every action works from a player.
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "You can't use this command!");
			return true;
		}
		final Player player = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("tbzone")){
			if (!Permissions.isAdmin(player)) {
				player.sendMessage("§cYou are not allowed to use this command!");
				return true;
			}
			// One or two arguments are accepted; "/tbzone create Arena" gives args {create,
			// Arena}.
			if (args.length<1 || args.length>2){
				player.sendMessage("§cUsage: §r/tbzone <list:lobby:create:remove>");
				return true;
			}
			// If the file is missing, Bukkit returns an empty configuration, so list prints only
			// the header.
			File zoneFile = new File(TimeBomb.getInstance().getDataFolder(), "zone.yml");
			FileConfiguration ymlConfig = YamlConfiguration.loadConfiguration(zoneFile);
			if(args[0].equalsIgnoreCase("list")){
				player.sendMessage("§6--------- [ TimeBomb ZONES ] ---------");
				for (String zone : ymlConfig.getKeys(false))
					player.sendMessage("§e" + zone + " (\"" + ymlConfig.getConfigurationSection(zone).getString("name") + "\")");
				return true;
			}
			if (args[0].equalsIgnoreCase("lobby")){
				File configFile = new File(TimeBomb.getInstance().getDataFolder(), "config.yml");
				FileConfiguration fconfig = YamlConfiguration.loadConfiguration(configFile);
				Location loc = player.getLocation();
				// Only coordinates and the world name are written under spawn.*; the in-memory
				// spawnLocation also keeps yaw and pitch.
				fconfig.set("spawn.X", loc.getX());
				fconfig.set("spawn.Y", loc.getY());
				fconfig.set("spawn.Z", loc.getZ());
				fconfig.set("spawn.W", loc.getWorld().getName());
				TimeBomb.spawnLocation = loc;
				try {
					fconfig.save(configFile);
					// so that the plug-in's next saveConfig() keeps this spawn
					TimeBomb.getInstance().reloadConfig();
				} catch (IOException e) {
					e.printStackTrace();
				}
				player.sendMessage("§aLobby has been successfully set!");
				return true;
			}
			
			if (args[0].equalsIgnoreCase("create")){
				if (args.length<2){
					player.sendMessage("§cUsage: §r/tbzone create <name>");
					return true;
				}
				// Step words are checked before the name case. In the matching state they advance
				// creation; in any other state they fall through and are treated as a zone name.
				if (args[1].equalsIgnoreCase("plspawn") && creationState==ZoneCreationState.PLSPAWN){
					plSpawn = player.getLocation();
					creationState = ZoneCreationState.TBSPAWN;
					player.sendMessage("§aPlayer spawn set. Next: §r/tbzone create tbspawn");
					return true;
				} else if (args[1].equalsIgnoreCase("tbspawn") && creationState==ZoneCreationState.TBSPAWN){
					tbSpawn = player.getLocation();
					creationState = ZoneCreationState.FINISH;
					player.sendMessage(saveZone() ? "§aZone created." : "§cThe zone could not be saved!");
					return true;
				} else {
					// A creation starts only when the lower-cased name is unused and no creation
					// is in progress; every other case gets the same reply.
					if (!ymlConfig.isSet(args[1].toLowerCase()) && creationState==ZoneCreationState.NONE){
						zoneName = args[1];
						creationState = ZoneCreationState.PLSPAWN;
						player.sendMessage("§aZone creation started. Next: §r/tbzone create plspawn");
						return true;
					} else {
						player.sendMessage("§cA zone with that name already exists! §r/tbzone create <name>");
						return true;
					}
				}
			}
			
			if (args[0].equalsIgnoreCase("remove")){
				// The name is matched against its lower-cased key, so removal ignores case just
				// like creation does.
				if (args.length==2 && ymlConfig.isSet(args[1].toLowerCase())){
					ymlConfig.set(args[1].toLowerCase(), null);
					try {
						ymlConfig.save(zoneFile);
					} catch (IOException e) {
						e.printStackTrace();
						player.sendMessage("§cThe zone could not be removed!");
						return true;
					}
					player.sendMessage("§aZone removed.");
					return true;
				} else {
					player.sendMessage("§cA zone with that name doesn't exist! §r/tbzone remove <name>");
					return true;
				}
			}
			player.sendMessage("§cUsage: §r/tbzone <list:lobby:create:remove>");
			return true;
		}
		return true;
	}

	/**
	 * Does nothing unless all steps are done. Example: name "Arena" is saved under key "arena"
	 * with name: Arena, keeping the typed case for display. Returns whether zone.yml was written.
	 */
	private boolean saveZone() {
		// Nothing is written if saveZone is called before the tbspawn step.
		if (creationState!=ZoneCreationState.FINISH) return false;
		File zoneFile = new File(TimeBomb.getInstance().getDataFolder(), "zone.yml");
		FileConfiguration ymlConfig = YamlConfiguration.loadConfiguration(zoneFile);
		ymlConfig.createSection(zoneName.toLowerCase());
		ConfigurationSection zoneS = ymlConfig.getConfigurationSection(zoneName.toLowerCase());
		zoneS.set("name", zoneName);
		
		// Each spawn is stored as X, Y, Z and a world name, the same layout the lobby spawn uses
		// in config.yml.
		zoneS.set("plspawn.X", plSpawn.getX());
		zoneS.set("plspawn.Y", plSpawn.getY());
		zoneS.set("plspawn.Z", plSpawn.getZ());
		zoneS.set("plspawn.W", plSpawn.getWorld().getName());
		
		zoneS.set("tbspawn.X", tbSpawn.getX());
		zoneS.set("tbspawn.Y", tbSpawn.getY());
		zoneS.set("tbspawn.Z", tbSpawn.getZ());
		zoneS.set("tbspawn.W", tbSpawn.getWorld().getName());
		
		// State is reset before the file is written. If the save throws, the creation still ends
		// and the zone is lost rather than left half-done; the admin is told so.
		creationState=ZoneCreationState.NONE;
		tbSpawn=null;
		plSpawn=null;
		zoneName=null;
		
		try {
			ymlConfig.save(zoneFile);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
