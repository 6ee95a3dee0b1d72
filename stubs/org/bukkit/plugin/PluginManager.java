// Stand-in for the Bukkit API (no registry serves it): enables and disables plug-ins and calls their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(Listener listener, Method method, EventPriority priority, JavaPlugin plugin) {
	}

	private static final Logger logger = Logger.getLogger("Minecraft");
	private final List<Handler> handlers = new ArrayList<>();

	/** Registers the listener's @EventHandler methods; refused for a plug-in that is not enabled. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
		if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		// Only public methods are found, where Bukkit also takes the class's own non-public ones.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, handler.priority(), plugin));
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/** Calls, by priority, each handler taking this event's class or a supertype; cancelled events go on too. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
			try {
				// ignoreCancelled is never read, unlike Bukkit, which skips such handlers for a
				// cancelled event.
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException | IllegalAccessException ex) {
				logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin(), ex.getCause());
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		if (plugin.isEnabled()) return;
		plugin.setEnabled(true);
		try {
			plugin.onEnable();
		} catch (Throwable ex) {
			logger.log(Level.SEVERE, "Error occurred while enabling " + plugin, ex);
			disablePlugin(plugin);
		}
	}

	/** Calls onDisable, then cancels the plug-in's tasks and unregisters its listeners. */
	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled()) return;
		plugin.setEnabled(false);
		try {
			plugin.onDisable();
		} catch (Throwable ex) {
			logger.log(Level.SEVERE, "Error occurred while disabling " + plugin, ex);
		}
		Bukkit.getScheduler().cancelTasks(plugin);
		handlers.removeIf(handler -> handler.plugin() == plugin);
	}
}
