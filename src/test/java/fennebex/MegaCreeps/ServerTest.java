package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

import standin.StandInServer;

/**
 * Starts the stand-in server with the plugin once for a test class (each class has its own JVM, as
 * the plugin keeps its state in static fields) and types console lines into it.
 */
abstract class ServerTest
{
	static Path root;
	static StandInServer server;
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * With a config, it is written before the start in place of the bundled default.
	 */
	static void start(String config) throws Exception
	{
		root = Files.createTempDirectory("megacreeps");
		if (config != null)
			Files.writeString(Files.createDirectories(root.resolve("plugins/MegaCreeps")).resolve("config.yml"), config);
		server = new StandInServer(root.toFile(), new PrintStream(out, true));
		server.enable();
		// the plugin's tick task first runs 60 ticks after the start
		server.tick(61);
	}

	/**
	 * What the lines printed; none of them may throw.
	 */
	static String run(String... lines)
	{
		out.reset();
		for (String line : lines)
			server.line(line);
		String s = out.toString();
		assertFalse(s.contains("Exception"), s);
		return s;
	}

	/**
	 * Runs the lines while the player is no operator.
	 */
	static String runDeopped(String... lines)
	{
		server.line("deop");
		try
		{
			return run(lines);
		}
		finally
		{
			server.line("op");
		}
	}

	static LivingEntity last()
	{
		return (LivingEntity) server.entities.get(server.entities.size() - 1);
	}

	static LivingEntity spawn(String setup, String where)
	{
		run("mc spawn " + setup + " " + where);
		return last();
	}

	static LivingEntity spawnNaturally(String type, String where)
	{
		run("spawn " + type + " " + where);
		return last();
	}

	static String damage(Entity victim, int amount, String cause)
	{
		return run("damage " + victim.getEntityId() + " " + amount + " " + cause);
	}

	/**
	 * A zombie whose bounty is an iron helmet, which it wears with drop chance 1, and an emerald.
	 */
	static LivingEntity spawnHelmeted(String where, int xpfactor)
	{
		MegaCreepSetup mcs = new MegaCreepSetup("helmeted", EntityType.ZOMBIE, 0);
		mcs.addBounty(new ItemStack(Material.IRON_HELMET));
		mcs.addBounty(new ItemStack(Material.EMERALD));
		mcs.setXpfactor(xpfactor);
		Main.addSetup(mcs);
		return spawn("helmeted", where);
	}

	static int pool(Entity e)
	{
		return Main.getMegaCreepInstance(e).getHitpoints();
	}

	static Path file(String name)
	{
		return root.resolve("plugins/MegaCreeps/" + name);
	}

	static FileConfiguration config() throws IOException
	{
		return new FileConfiguration(file("config.yml").toFile());
	}
}
