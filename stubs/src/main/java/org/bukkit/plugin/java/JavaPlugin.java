// Stand-in for Bukkit's JavaPlugin (stubs/, not Bukkit): data folder, config.yml and the commands of plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, there is no plugin description or logger, and getCommand returns a plain Command
 * from a public map rather than a PluginCommand.
 */
public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private ClassLoader loader;
	private FileConfiguration config;
	public final Map<String, Command> commands = new LinkedHashMap<>();

	/** Called by the host before onEnable. */
	public void setup(Server server, File dataFolder, ClassLoader loader) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() { }

	public Server getServer() { return server; }
	public File getDataFolder() { return dataFolder; }
	public Command getCommand(String command) { return commands.get(command); }

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			try (InputStream in = loader.getResourceAsStream("config.yml")) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try (InputStream defaults = loader.getResourceAsStream("config.yml");
					InputStream own = file.exists() ? new FileInputStream(file) : null) {
				config = new FileConfiguration(defaults == null ? null : new Yaml().load(defaults), own == null ? null : new Yaml().load(own));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return config;
	}
}
