// Stand-in for the Minecraft server (stubs/, not Bukkit): players, the world, plug-ins, events, services, the scheduler and recipes.
package org.bukkit;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	private final PrintStream out;
	public final List<String> printed = new ArrayList<>();
	public final World world = new World(this, "world");
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	public final List<ShapedRecipe> recipes = new ArrayList<>();
	public final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final List<long[]> taskTimes = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long currentTick;
	private int lastEntityId;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { print("[console] " + message); }
		public boolean isOp() { return true; }
		public String getName() { return "CONSOLE"; }
	};

	public Server(PrintStream out) { this.out = out; }

	public void print(String line) {
		line = ChatColor.stripColor(line);
		printed.add(line);
		out.println(line);
	}

	public int nextEntityId() { return ++lastEntityId; }

	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
	public CommandSender getConsoleSender() { return console; }

	public int broadcastMessage(String message) {
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	public Server getPluginManager() { return this; }
	public Server getServicesManager() { return this; }
	/**
	 * The plug-in, services and scheduler managers are all this one object, where Bukkit hands out
	 * separate ones.
	 */
	public Server getScheduler() { return this; }
	public JavaPlugin getPlugin(String name) { return plugins.get(name); }
	public void addRecipe(ShapedRecipe recipe) { recipes.add(recipe); }

	public <T> void register(Class<T> service, T provider) { services.put(service, provider); }

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		T provider = (T) services.get(service);
		return provider == null ? null : new RegisteredServiceProvider<>(provider);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterCount() == 1) {
				handlers.add(new Object[] {h.priority(), listener, m});
			}
		}
		handlers.sort(Comparator.comparingInt(o -> ((Enum<?>) o[0]).ordinal()));
	}

	/**
	 * Returns the event to the caller, where Bukkit's callEvent returns nothing, and calls
	 * handlers on cancelled events even when they set ignoreCancelled.
	 */
	public <E extends Event> E callEvent(E event) {
		for (Object[] h : new ArrayList<>(handlers)) {
			Method m = (Method) h[2];
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[1], event);
				} catch (InvocationTargetException e) {
					report(e.getCause());
				} catch (IllegalAccessException e) {
					report(e);
				}
			}
		}
		return event;
	}

	public void report(Throwable t) {
		print("[console] error: " + t + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : ""));
	}

	/**
	 * The plugin is ignored, and the id returned is the number of tasks held, not a unique id as
	 * in Bukkit.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		taskTimes.add(new long[] {currentTick + Math.max(1, delay), period});
		return tasks.size();
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public void tick() {
		currentTick++;
		world.setTime(world.getTime() + 1);
		for (int i = 0; i < tasks.size(); i++) {
			long[] t = taskTimes.get(i);
			if (t[0] > currentTick) {
				continue;
			}
			Runnable task = tasks.get(i);
			if (t[1] > 0) {
				t[0] += t[1];
			} else {
				tasks.remove(i);
				taskTimes.remove(i--);
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				report(e);
			}
		}
	}
}
