// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Called by the server that loads the plugin, before onEnable.
	 */
	public final void init(Server server, String name, File dataFolder)
	{
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public Server getServer()
	{
		return server;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public Logger getLogger()
	{
		return Logger.getLogger(name);
	}

	public PluginCommand getCommand(String name)
	{
		return server.getPluginCommand(name);
	}

	/**
	 * Loads config.yml from the data folder on the first call; later calls return the same object.
	 */
	public FileConfiguration getConfig()
	{
		try
		{
			if (config == null)
				config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return config;
	}

	/**
	 * Copies the bundled config.yml into the data folder unless one is there.
	 */
	public void saveDefaultConfig()
	{
		File f = new File(dataFolder, "config.yml");
		if (f.exists())
			return;
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
		{
			Files.copy(in, f.toPath());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
