// Stand-in for the Bukkit API (no registry serves it): runs plug-in tasks as the server ticks (20 a second). Sync tasks run
// on the ticking thread, async ones on a thread of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final int id;
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		final boolean async;
		long due;

		Task(int id, JavaPlugin plugin, Runnable runnable, long due, long period, boolean async) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
			this.async = async;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	// Ids stay unique across servers in one JVM, as the plug-in keeps them in static fields.
	private static final AtomicInteger lastId = new AtomicInteger();
	private long currentTick;

	private synchronized int add(JavaPlugin plugin, Runnable runnable, long delay, long period, boolean async) {
		// Unlike Bukkit, which throws for a disabled plug-in, this schedules the task whether the
		// plug-in is enabled or not.
		int id = lastId.incrementAndGet();
		tasks.put(id, new Task(id, plugin, runnable, currentTick + Math.max(0, delay), period, async));
		return id;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1, false);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period), false);
	}

	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period), true);
	}

	public synchronized void cancelTask(int id) {
		tasks.remove(id);
	}

	public synchronized void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(task -> task.plugin == plugin);
	}

	public synchronized void cancelAllTasks() {
		tasks.clear();
	}

	/** One server tick: runs the tasks that are due; a task cancelled meanwhile does not run. */
	public void tick() {
		ArrayList<Task> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			for (Task task : tasks.values()) {
				if (task.due <= currentTick) due.add(task);
			}
		}
		for (Task task : due) {
			synchronized (this) {
				if (tasks.get(task.id) != task) continue;
				if (task.period < 0) tasks.remove(task.id);
				else task.due = currentTick + task.period;
			}
			// Each run gets a fresh thread, where Bukkit uses a pooled executor.
			if (task.async) new Thread(task.runnable).start();
			else task.runnable.run();
		}
	}
}
