// Stand-in for the Bukkit API (no registry serves it): a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
	private final JavaPlugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, JavaPlugin owner) {
		super(name);
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; false when the plug-in is disabled or set none. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		// A disabled plug-in gives false here, where Bukkit throws CommandException; a null
		// executor also gives false, where Bukkit falls back to the owning plug-in.
		return owner.isEnabled() && executor != null && executor.onCommand(sender, this, label, args);
	}
}
