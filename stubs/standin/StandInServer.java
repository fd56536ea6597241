// Stand-in for a Bukkit server, written for this project (not a real server; the game is not rebuilt).
// It loads the plugin that plugin.yml names, enables it, runs its commands, fires its events and runs
// its scheduled tasks 20 times a second, with the console whose lines ../shared/jobs.md lists.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The main method holds this object's monitor for each console line and each tick, so tasks, even
 * those scheduled as asynchronous, never run beside a console line, while Bukkit runs asynchronous
 * tasks on other threads.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler
{
	public final List<StandInEntity> entities = new ArrayList<StandInEntity>();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final List<Task> tasks = new ArrayList<Task>();
	private final File root;
	private final PrintStream out;
	private JavaPlugin plugin;
	private long tick;
	private boolean stopped;
	public final StandInPlayer player;
	private final ConsoleCommandSender console = new ConsoleCommandSender()
	{
		@Override
		public void sendMessage(String message)
		{
			print("console", message);
		}

		@Override
		public boolean hasPermission(String name)
		{
			return true;
		}
	};

	/**
	 * The plugins' folders go below root; what the server prints goes to out.
	 */
	public StandInServer(File root, PrintStream out)
	{
		this.root = root;
		this.out = out;
		for (String name : new String[] {"world", "world_nether", "world_the_end"})
			worlds.put(name, new StandInWorld(name));
		player = new StandInPlayer(this, new Location(getWorld("world"), 0, 64, 0));
		entities.add(player);
	}

	/**
	 * Loads the plugin named in plugin.yml from the classpath, registers its commands and enables it.
	 */
	public JavaPlugin enable() throws Exception
	{
		Map<String, Object> yml;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml"))
		{
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(root, "plugins/" + name));
		for (Object command : ((Map<?, ?>) yml.get("commands")).keySet())
			commands.put((String) command, new PluginCommand());
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Disables the plugin and cancels its tasks, as a server does.
	 */
	public void disable()
	{
		plugin.onDisable();
		tasks.clear();
		stopped = true;
	}

	public void tick(int n)
	{
		for (int i = 0; i < n; i++)
		{
			tick++;
			for (Task task : new ArrayList<Task>(tasks))
			{
				if (task.due() > tick)
					continue;
				tasks.remove(task);
				try
				{
					task.run().run();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace(out);
				}
			}
		}
	}

	/**
	 * Runs one console line; an exception is printed and the console goes on.
	 */
	public void line(String line)
	{
		String[] a = line.trim().split(" +");
		try
		{
			switch (a[0])
			{
			case "":
				break;
			case "spawn":
				Location l = new Location(getWorld(a.length > 5 ? a[5] : "world"), Double.parseDouble(a[2]),
					Double.parseDouble(a[3]), Double.parseDouble(a[4]));
				out.println("spawned " + spawn(EntityType.valueOf(a[1]), l, SpawnReason.NATURAL).getEntityId());
				break;
			case "damage":
				damage(find(a[1]), Integer.parseInt(a[2]), DamageCause.valueOf(a[3]), a.length > 4 ? find(a[4]) : null);
				break;
			case "give":
				int id = a[1].matches("\\d+") ? Integer.parseInt(a[1]) : Material.valueOf(a[1]).getId();
				player.getInventory().addItem(new ItemStack(id, a.length > 2 ? Integer.parseInt(a[2]) : 1, (short) 0));
				break;
			case "book":
				ItemStack book = new ItemStack(387, 1, (short) 0);
				BookMeta meta = (BookMeta) book.getItemMeta();
				meta.setTitle(a[1]);
				// without a page the book is left unwritten
				if (a.length > 2)
					meta.setPages(line.trim().split(" +", 3)[2].replace("\\n", "\n"));
				player.getInventory().addItem(book);
				break;
			case "effect":
				player.addPotionEffect(new PotionEffect(PotionEffectType.getByName(a[1]), 6000, Integer.parseInt(a[2])));
				break;
			case "clear":
				player.getInventory().clear();
				break;
			case "op":
			case "deop":
				player.op = a[0].equals("op");
				break;
			case "entities":
				for (StandInEntity e : entities)
					out.println(e);
				break;
			case "stop":
				disable();
				break;
			default:
				String label = a[0].replaceFirst("^/", "");
				PluginCommand command = commands.get(label);
				if (command == null)
				{
					out.println("Unknown line. Try /mc, mc, spawn, damage, give, book, effect, clear, op, deop, entities or stop.");
					break;
				}
				CommandSender sender = a[0].startsWith("/") ? player : console;
				// Calls the executor the plugin set and ignores its result, whereas Bukkit falls
				// back to the plugin itself when no executor is set and prints the command's usage
				// when onCommand returns false.
				command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(a, 1, a.length));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(out);
		}
	}

	private StandInEntity.Living find(String s)
	{
		for (StandInEntity e : entities)
		{
			if ((e == player ? "player" : String.valueOf(e.getEntityId())).equals(s))
				return (StandInEntity.Living) e;
		}
		throw new IllegalArgumentException("No entity " + s);
	}

	StandInEntity.Living spawn(EntityType type, Location l, SpawnReason reason)
	{
		StandInEntity.Living e;
		switch (type)
		{
		case CREEPER:
			e = new StandInEntity.CreeperMob(this, l);
			break;
		case SKELETON:
			e = new StandInEntity.SkeletonMob(this, l);
			break;
		case ZOMBIE:
			e = new StandInEntity.ZombieMob(this, l);
			break;
		case SPIDER:
			e = new StandInEntity.Mob(this, type, l, 16);
			break;
		case ENDERMAN:
			e = new StandInEntity.Mob(this, type, l, 40);
			break;
		case PIG_ZOMBIE:
		case GIANT:
		case CAVE_SPIDER:
		case SILVERFISH:
		case BLAZE:
		case WITCH:
		case WITHER:
			e = new StandInEntity.Mob(this, type, l, 20);
			break;
		case ARROW:
		case PLAYER:
			throw new IllegalArgumentException("Cannot spawn " + type);
		default:
			e = new StandInEntity.Living(this, type, l, 20);
		}
		entities.add(e);
		// The event fires with the entity already in the list and cannot be cancelled, while
		// Bukkit fires it before the entity is added and leaves it out if a handler cancels it.
		callEvent(new CreatureSpawnEvent(e, reason));
		return e;
	}

	/**
	 * The item id of each mob's usual loot, one stack of which it drops.
	 */
	private static final Map<EntityType, Integer> LOOT = Map.ofEntries(Map.entry(EntityType.ZOMBIE, 367),
		Map.entry(EntityType.PIG_ZOMBIE, 367), Map.entry(EntityType.SKELETON, 352), Map.entry(EntityType.CREEPER, 289),
		Map.entry(EntityType.SPIDER, 287), Map.entry(EntityType.CAVE_SPIDER, 287), Map.entry(EntityType.ENDERMAN, 368),
		Map.entry(EntityType.BLAZE, 369), Map.entry(EntityType.GHAST, 370), Map.entry(EntityType.SLIME, 341),
		Map.entry(EntityType.MAGMA_CUBE, 378), Map.entry(EntityType.WITHER, 399), Map.entry(EntityType.WITCH, 374),
		Map.entry(EntityType.PIG, 319), Map.entry(EntityType.COW, 334), Map.entry(EntityType.MUSHROOM_COW, 334),
		Map.entry(EntityType.SHEEP, 35), Map.entry(EntityType.CHICKEN, 288), Map.entry(EntityType.SQUID, 351),
		Map.entry(EntityType.SNOWMAN, 332), Map.entry(EntityType.IRON_GOLEM, 265));

	/**
	 * Fires the damage event, applies its damage and, at health 0 or less, lets the victim die with
	 * its usual loot and its equipment, each piece by its drop chance, as drops.
	 */
	private void damage(StandInEntity.Living victim, int amount, DamageCause cause, StandInEntity.Living damager)
	{
		EntityDamageEvent e;
		if (cause == DamageCause.ENTITY_ATTACK)
			e = new EntityDamageByEntityEvent(damager, victim, cause, amount);
		else if (cause == DamageCause.PROJECTILE)
			e = new EntityDamageByEntityEvent(new StandInEntity.Arrow(this, damager), victim, cause, amount);
		else
			e = new EntityDamageEvent(victim, cause, amount);
		callEvent(e);
		victim.setLastDamageCause(e);
		// The event's damage comes off health in full: neither armor nor a resistance effect
		// reduces it here, unlike the game.
		victim.health -= e.getDamage();
		if (victim.health > 0)
			return;
		List<ItemStack> drops = new ArrayList<ItemStack>();
		if (LOOT.containsKey(victim.getType()))
			drops.add(new ItemStack(LOOT.get(victim.getType()), 1, (short) 0));
		EntityEquipment equipment = victim.getEquipment();
		for (int i = 0; i < equipment.items.length; i++)
		{
			if (equipment.items[i] != null && Math.random() < equipment.dropChances[i])
				drops.add(equipment.items[i]);
		}
		// Every non-player death gives 5 xp and the player's gives 0, where the game's amount
		// depends on the mob and on the player's level.
		EntityDeathEvent death = new EntityDeathEvent(victim, drops, victim == player ? 0 : 5);
		callEvent(death);
		out.println(victim.getEntityId() + " died, drops " + death.getDrops() + ", xp " + death.getDroppedExp());
		// the player respawns where it stood
		if (victim == player)
			victim.health = victim.getMaxHealth();
		else
			victim.remove();
	}

	/**
	 * Hands the event to every registered handler whose parameter type it is an instance of.
	 */
	void callEvent(Object event)
	{
		// Handlers run in registration order, and the priority on EventHandler is never read,
		// while Bukkit orders handlers by priority.
		for (Handler h : handlers)
		{
			if (!h.method().getParameterTypes()[0].isInstance(event))
				continue;
			try
			{
				h.method().invoke(h.listener(), event);
			}
			catch (InvocationTargetException e)
			{
				e.getCause().printStackTrace(out);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace(out);
			}
		}
	}

	void print(String who, String message)
	{
		out.println("[to " + who + "] " + message.replaceAll("\u00a7.", ""));
	}

	@Override
	public World getWorld(String name)
	{
		return worlds.get(name);
	}

	@Override
	public PluginManager getPluginManager()
	{
		return this;
	}

	@Override
	public BukkitScheduler getScheduler()
	{
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name)
	{
		return commands.get(name);
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for (Method m : listener.getClass().getMethods())
		{
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
				handlers.add(new Handler(listener, m));
		}
	}

	/**
	 * Runs the task on the server's tick after the delay, so it never races the console.
	 */
	@Override
	public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay)
	{
		tasks.add(new Task(task, tick + delay));
	}

	private record Handler(Listener listener, Method method)
	{
	}

	private record Task(Runnable run, long due)
	{
	}

	private class StandInWorld implements World
	{
		private final String name;

		StandInWorld(String name)
		{
			this.name = name;
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public Entity spawnEntity(Location l, EntityType type)
		{
			return spawn(type, l, SpawnReason.CUSTOM);
		}

		@Override
		public void strikeLightning(Location l)
		{
			// Only prints a line: no fire, damage or powering of nearby creepers follows, as it
			// would in the game.
			out.println("lightning struck at " + l);
		}
	}

	/**
	 * The console: reads lines from standard input while the server ticks; stop, or the end of the
	 * input, disables the plugin and ends the program.
	 */
	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		final StandInServer server = new StandInServer(new File("."), System.out);
		server.enable();
		server.out.println("Stand-in server ready; player 'player' is in world at 0 64 0. Type stop to end.");
		Thread ticker = new Thread(() -> {
			while (true)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
				synchronized (server)
				{
					if (server.stopped)
						return;
					server.tick(1);
				}
			}
		});
		ticker.setDaemon(true);
		ticker.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String s = in.readLine(); s != null; s = in.readLine())
		{
			synchronized (server)
			{
				server.line(s);
				if (server.stopped)
					return;
			}
		}
		synchronized (server)
		{
			server.line("stop");
		}
	}
}
