// The stand-in server's host (stubs/, not a Minecraft server): loads plug-ins, runs the console's lines and the ticks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.TreeSpecies;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Host {
	public final Server server;
	private final World world;
	private final File dir;
	private final Economy economy = new Economy();

	public Host(File dir, PrintStream out) {
		this.dir = dir;
		server = new Server(out);
		world = server.world;
		Bukkit.setServer(server);
		// Vault is a bare plug-in with no code of its own, listed only so lookups by name find it,
		// and this host's Economy is the registered service.
		JavaPlugin vault = new JavaPlugin();
		vault.setup(server, new File(dir, "plugins/Vault"), Host.class.getClassLoader());
		server.plugins.put("Vault", vault);
		server.register(Economy.class, economy);
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
		if (jars != null) {
			// Jars load in file-name order; depend and softdepend in plugin.yml are not read, as a
			// server would read them.
			Arrays.sort(jars);
			for (File jar : jars) {
				host.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader()));
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (System.console() == null) {
				System.out.println("> " + line);
			}
			host.run(line);
		}
	}

	/** For tests: the plug-in on the classpath, its config.yml with each "key: value" given in place of that key's line. */
	public static Host start(String... settings) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		String config = read(loader.getResourceAsStream("config.yml"));
		for (String s : settings) {
			config = config.replaceAll("(?m)^" + s.substring(0, s.indexOf(':')) + ":.*$", s);
		}
		Host host = new Host(Files.createTempDirectory("server").toFile(), System.out);
		File data = new File(host.dir, "plugins/" + host.pluginYml(loader).get("name"));
		data.mkdirs();
		Files.write(new File(data, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		host.load(loader);
		return host;
	}

	private static String read(InputStream in) {
		try (Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	private Map<String, Object> pluginYml(ClassLoader loader) {
		return new Yaml().load(loader.getResourceAsStream("plugin.yml"));
	}

	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = pluginYml(loader);
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.setup(server, new File(dir, "plugins/" + name), loader);
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
		if (commands != null) {
			// Only each command's usage is kept; aliases and permissions in plugin.yml are
			// ignored.
			commands.forEach((c, m) -> plugin.commands.put(c, new Command(m == null ? "/" + c : String.valueOf(m.get("usage")))));
		}
		server.plugins.put(name, plugin);
		server.print("[console] enabling " + name + " " + yml.get("version"));
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			server.report(e);
		}
		return plugin;
	}

	public Player player(String name) {
		Player p = server.players.get(name);
		if (p == null) {
			throw new IllegalArgumentException("no player " + name);
		}
		return p;
	}

	private Entity entity(String idOrName) {
		if (server.players.containsKey(idOrName)) {
			return server.players.get(idOrName);
		}
		for (Entity e : world.entities) {
			if (String.valueOf(e.getEntityId()).equals(idOrName)) {
				return e;
			}
		}
		throw new IllegalArgumentException("no entity " + idOrName);
	}

	/** Runs console lines one after the other and returns what they printed. */
	public String run(String... lines) {
		int before = server.printed.size();
		for (String line : lines) {
			run(line);
		}
		return String.join("\n", server.printed.subList(before, server.printed.size()));
	}

	/** The id of the world's entity at that index, as the console lines take it. */
	public String id(int index) {
		return String.valueOf(world.entities.get(index).getEntityId());
	}

	public String sidebar(String name) {
		Scoreboard board = player(name).getScoreboard();
		return ChatColor.stripColor(String.valueOf(board == null ? null : board.getObjective(DisplaySlot.SIDEBAR)));
	}

	public String inventory(String name) {
		StringBuilder s = new StringBuilder();
		ItemStack[] slots = player(name).getInventory().getContents();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				s.append("\n  slot ").append(i).append(": ").append(ChatColor.stripColor(slots[i].toString()));
			}
		}
		return s.toString();
	}

	private void run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].startsWith("/")) {
				command(server.getConsoleSender(), line.trim());
			} else if (w.length > 1 && w[1].startsWith("/")) {
				command(player(w[0]), line.trim().substring(w[0].length()).trim());
			} else {
				console(w);
			}
		} catch (RuntimeException e) {
			server.print("[console] cannot run '" + line.trim() + "': " + e.getMessage());
		}
	}

	private void command(CommandSender sender, String text) {
		String[] w = text.substring(1).split("\\s+");
		// The first plug-in in load order whose command of that name has an executor gets the
		// line; there is no permission check and no plugin: prefix.
		for (JavaPlugin plugin : server.plugins.values()) {
			Command c = plugin.getCommand(w[0]);
			if (c != null && c.getExecutor() != null) {
				try {
					if (!c.getExecutor().onCommand(sender, c, w[0], Arrays.copyOfRange(w, 1, w.length))) {
						sender.sendMessage(c.getUsage());
					}
				} catch (RuntimeException e) {
					server.report(e);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	private void console(String[] w) {
		switch (w[0]) {
		case "join":
			// Each join makes a fresh player at a fixed point facing yaw 0, with no state kept
			// from an earlier join.
			Player joined = new Player(w[1], w.length > 2 && w[2].equals("op"), new Location(world, 0.5, 64, 0.5, 0));
			server.players.put(w[1], joined);
			server.print(w[1] + " joined the game");
			server.callEvent(new PlayerJoinEvent(joined));
			break;
		case "tick":
			for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
				server.tick();
			}
			break;
		case "time":
			world.setTime(Long.parseLong(w[1]));
			break;
		case "rain":
			if (!server.callEvent(new WeatherChangeEvent(w[1].equals("on"))).isCancelled()) {
				world.setStorm(w[1].equals("on"));
			}
			break;
		case "spawn":
			Location at = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0);
			server.print("spawned " + world.spawn(at, EntityType.valueOf(w[1].toUpperCase()), CreatureSpawnEvent.SpawnReason.NATURAL));
			break;
		case "hit":
			hit(entity(w[1]), entity(w[2]), Double.parseDouble(w[3]));
			break;
		case "kill":
			die((LivingEntity) entity(w[1]), w.length > 2 ? player(w[2]) : null);
			break;
		case "explode":
			explode(entity(w[1]));
			break;
		case "place":
			place(player(w[1]));
			break;
		case "click":
			Player clicker = player(w[1]);
			Block clicked = w.length > 5 ? world.getBlockAt(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5])) : null;
			boolean left = w[2].equals("left");
			Action action = clicked == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR)
					: (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
			ItemStack item = clicker.getItemInHand();
			server.callEvent(new PlayerInteractEvent(clicker, action, item.getType() == Material.AIR ? null : item, clicked));
			break;
		case "bed":
			// Only the event's cancel flag is reported; the player is not put to bed and the night
			// does not pass.
			boolean kept = server.callEvent(new PlayerBedEnterEvent(player(w[1]))).isCancelled();
			server.print(w[1] + (kept ? " stays up" : " goes to sleep"));
			break;
		case "hold":
			player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "craft":
			// The numbered recipe's result is given at once; no ingredients are taken and no
			// crafting event is fired.
			ItemStack result = server.recipes.get(Integer.parseInt(w[2]) - 1).getResult();
			player(w[1]).getInventory().addItem(result);
			server.print(w[1] + " crafts " + result);
			break;
		case "recipes":
			for (int i = 0; i < server.recipes.size(); i++) {
				server.print((i + 1) + ": " + server.recipes.get(i));
			}
			break;
		case "setblock":
			Block b = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			b.setType(Material.valueOf(w[4].toUpperCase()));
			if (w.length > 5) {
				b.setSpecies(TreeSpecies.valueOf(w[5].toUpperCase()));
			}
			break;
		case "look":
			look(player(w[1]));
			break;
		case "entities":
			for (Entity e : world.entities) {
				server.print(e.toString());
			}
			break;
		default:
			server.print("[console] unknown line: " + String.join(" ", w));
		}
	}

	private void hit(Entity damager, Entity target, double damage) {
		if (server.callEvent(new EntityDamageByEntityEvent(damager, target, damage)).isCancelled()) {
			server.print("the hit on " + target + " is cancelled");
			return;
		}
		LivingEntity living = (LivingEntity) target;
		living.damage(damage);
		server.print(damager.getType() + " " + damager.getEntityId() + " hits " + living);
		// Players never reach die here, since their own damage sets them back to 20 health, so no
		// player death event fires.
		if (!(living instanceof Player) && living.getHealth() <= 0) {
			die(living, damager instanceof Player ? (Player) damager : null);
		}
	}

	private void die(LivingEntity e, Player killer) {
		e.killer = killer;
		server.print(e + " dies" + (killer == null ? "" : ", killed by " + killer.getName()));
		server.callEvent(new EntityDeathEvent(e));
		e.remove();
	}

	private void explode(Entity e) {
		List<Block> blocks = world.blocksNear(e.getLocation(), 2);
		EntityExplodeEvent event = server.callEvent(new EntityExplodeEvent(e, blocks));
		if (!event.isCancelled()) {
			for (Block b : event.blockList()) {
				b.setType(Material.AIR);
			}
		}
		e.remove();
		Map<Material, Integer> types = new TreeMap<>();
		for (Block b : blocks) {
			types.merge(b.getType(), 1, Integer::sum);
		}
		server.print(e + " explodes" + (event.isCancelled() ? " (cancelled)" : "") + ", blocks: " + types);
	}

	private void place(Player p) {
		ItemStack item = p.getItemInHand();
		if (item.getType() == Material.AIR) {
			server.print(p.getName() + " holds nothing to place");
			return;
		}
		Location l = p.getLocation();
		Vector d = l.getDirection();
		// The block is one step ahead at foot level, not a clicked face as on a server: yaw 0
		// gives direction (0, 0, 1), so a player at 0.5 64 0.5 places at block 0 64 1.
		Block b = world.getBlockAt(l.getBlockX() + (int) Math.round(d.getX()), l.getBlockY(), l.getBlockZ() + (int) Math.round(d.getZ()));
		Material before = b.getType();
		b.setType(item.getType());
		if (server.callEvent(new BlockPlaceEvent(p, b, item)).isCancelled()) {
			b.setType(before);
			server.print("the placement of " + item.getType() + " is cancelled");
		} else {
			p.getInventory().takeOneFromHand();
			server.print(p.getName() + " places " + item.getType() + " at " + b.getLocation());
		}
	}

	private void look(Player p) {
		server.print(p.getName() + ": health " + p.getHealth() + ", level " + p.level + ", exp " + p.exp + ", velocity " + p.getVelocity()
				+ ", balance " + economy.format(economy.getBalance(p.getName())) + ", held slot " + p.getInventory().getHeldItemSlot());
		server.print("  effects: " + p.effects.values() + inventory(p.getName()));
		server.print("  sidebar: " + sidebar(p.getName()) + ", teams: " + (p.getScoreboard() == null ? "[]" : p.getScoreboard().teams));
	}
}
