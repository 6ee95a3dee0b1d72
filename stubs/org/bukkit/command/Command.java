// Stand-in for the Bukkit API (no registry serves it): a named command.
package org.bukkit.command;

/**
 * Concrete and holding only a name here, unlike Bukkit, where Command is abstract.
 */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
