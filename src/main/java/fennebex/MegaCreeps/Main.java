/*
 * Keeps the plugin's shared state for custom mob setups and for the live creeps made from them,
 * all in static maps. On enable it writes any missing default setups to the data folder and loads
 * the setups named in config.yml. For each active world it then builds the allowed spawn reasons,
 * a weighted level table and an index from rating to entity type to setup names. Public static
 * methods let callers pick a level and a setup per world, spawn and register instances by entity
 * id, and edit config.yml, saving the file after each change. A self-rescheduling asynchronous
 * task ticks the registered instances and drops those whose tick reports false, which is why
 * access to the instance map is synchronized.
 */
package fennebex.MegaCreeps;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Serves both as the plugin and as the Runnable that onEnable schedules as the tick loop.
 */
public class Main extends JavaPlugin implements Runnable 
{


	/**
	 * Set by onDisable; run checks it before queuing itself again, so the loop ends after the pass
	 * in progress.
	 */
	private static boolean stop = false;
	/**
	 * Counts passes of the tick loop.
	 */
	private static int tick = 0;
	private static File fconfig;
	private static FileConfiguration config;
	
	/**
	 * Live instances keyed by Bukkit entity id, with an initial capacity of 100; every access
	 * locks on this map because run works on it from an asynchronous task.
	 */
	private static Map<Integer, MegaCreepInstance> mobs = new HashMap<Integer, MegaCreepInstance>(100);
	/**
	 * Maps each setup name, lower-cased, to its setup; getSetup and addSetup lock on this map.
	 */
	private static Map<String, MegaCreepSetup> setups = new HashMap<String, MegaCreepSetup>();	
	/**
	 * Maps each world name to the spawn reasons whose mobs may be replaced, built in onEnable from
	 * the world's replace flags.
	 */
	private static Map<String, HashSet<SpawnReason>> allowedSpawnReasons = new HashMap<String, HashSet<SpawnReason>>();
	/**
	 * Maps each world name to a table from the start of each level's weight range to that level
	 * number; weights 60, 30 and 10 give {0=1, 60=2, 90=3}.
	 */
	private static Map<String, Map<Integer, Integer>> levelChances = new HashMap<String, Map<Integer, Integer>>(); 
	/**
	 * Maps each world name to the sum of its positive level weights, which is the exclusive upper
	 * bound of the roll in getRandomLevel; the example above gives 100.
	 */
	private static Map<String, Integer> chanceMaxNumber = new HashMap<String, Integer>();
	/**
	 * Maps world name to creature rating to entity type to setup names. A key here is what makes a
	 * world active, and each world's inner map is the lock used when picking and adding setups.
	 */
	private static Map<String, Map<Integer, Map<EntityType, LinkedList<String>>>> usedSetups4World = new HashMap<String, Map<Integer, Map<EntityType, LinkedList<String>>>>();
	
	/**
	 * Filled in onEnable with zombie, skeleton and zombie pigman.
	 */
	public static HashSet<EntityType> itemcarryingTypes = new HashSet<EntityType>(); 
	/**
	 * The plugin's data folder, where each setup is stored as a file named after it with a .txt
	 * suffix.
	 */
	public static File dataFolder;
	
	public static boolean showCustomNames = true;
	// the active worlds whose creeps drop only their bounty
	public static Set<String> clearStandardDrops = new HashSet<String>();
	
	/**
	 * The enabled plugin instance, set in onEnable.
	 */
	public static Main main;
	
	/**
	 * Picks a setup uniformly from the names that addSetupRated filed under this world, level and
	 * entity type, or returns null when none match. The world must be active, since its rated map
	 * is used as the lock.
	 */
	public static MegaCreepSetup getRandomCreepByLevel(String world, EntityType e, int level)
	{
		MegaCreepSetup mcs = null;
		synchronized(usedSetups4World.get(world))
		{
			Map<EntityType,LinkedList<String>> typeMap = usedSetups4World.get(world).get(level);
			if (typeMap!=null)
			{
				LinkedList<String> names = typeMap.get(e);
				if (names!=null)
				{
					// Each name is picked equally often. With one name the index is always 0.
					int index = (int) (Math.random()*names.size());
					// An empty list is skipped, so get is never called with index 0 on it.
					if (names.size()>0)
					{
						mcs = getSetup(names.get(index));
					}
				}
			}
		}
		return mcs;
	}
	
	public static boolean isActive(String world)
	{
		return usedSetups4World.containsKey(world);
	}
	
	/**
	 * Returns false for any world not read as active in onEnable.
	 */
	public static boolean isValidReason(String world, SpawnReason s)
	{
		if (allowedSpawnReasons.get(world)==null)
			return false;
		return allowedSpawnReasons.get(world).contains(s);
	}
	
	/**
	 * Rolls a number below the world's total weight and returns the level whose range holds it,
	 * found as the largest range start not above the roll.
	 */
	public static int getRandomLevel(String world)
	{
		// With weights 60, 30 and 10 the total is 100, so roll is 0 to 99.
		int roll = (int)(Math.random()*chanceMaxNumber.get(world));
		Iterator<Integer> it = levelChances.get(world).keySet().iterator();
		int lastvalue = 0;
		while (it.hasNext())
		{
			int i = it.next();
			// Keys arrive in hash order, so a key is taken only if it is not below the best one so
			// far. For roll 75, key 60 wins over 0 and key 90 is above the roll, so the result is
			// level 2.
			if ((i>=lastvalue)&(i<=roll))
			{
				lastvalue = i;
			}
		}
		return levelChances.get(world).get(lastvalue);
	}
	
	/**
	 * Collects the setup names a world uses across all ratings and entity types, or returns null
	 * if the world is not active.
	 */
	public static List<String> getAllSetups(String world)
	{
		if (!isActive(world))
			return null;
		List<String> l = new LinkedList<String>();
		synchronized(usedSetups4World)
		{
			Map<Integer,Map<EntityType,LinkedList<String>>> m = usedSetups4World.get(world);
			Iterator<Integer> it = m.keySet().iterator();
			while (it.hasNext())
			{
				int i = it.next();
				Iterator<LinkedList<String>> valueIt = m.get(i).values().iterator();
				while (valueIt.hasNext())
				{
					l.addAll(valueIt.next());
				}
			}
			
				

		return l;
		}
	}
	
	/**
	 * Returns the key view of the setup map, so the names are lower case and setups added later
	 * show up through it.
	 */
	public static Set<String> getAllSetups()
	{
		return setups.keySet();
	}

	/**
	 * Keys are the lower-cased names stored by addSetup; an unknown name gives null.
	 */
	public static MegaCreepSetup getSetup(String setupname)
	{
		MegaCreepSetup mcs = null;
		synchronized (setups)
		{
			mcs = setups.get(setupname);
		}
		return mcs;
	}
	
	/**
	 * Stores the setup under its lower-cased name, replacing any setup already held there.
	 */
	public static void addSetup(MegaCreepSetup m)
	{
		synchronized (setups)
		{
			setups.put(m.getName().toLowerCase(), m);
		}
	}
	
	/**
	 * Files the setup's name under its creature rating and entity type in the world's index,
	 * creating any missing inner maps and ignoring a name already present. The world must be
	 * active, since its rated map is the lock.
	 */
	public static void addSetupRated(String world, MegaCreepSetup mcs)
	{
		EntityType e = mcs.getEntityType();
		int creatureRating = mcs.getCreatureRating();
		synchronized(usedSetups4World.get(world))
		{
			Map<Integer,Map<EntityType,LinkedList<String>>> ratedMap = usedSetups4World.get(world);
			if (!ratedMap.containsKey(creatureRating))
				ratedMap.put(creatureRating, new HashMap<EntityType,LinkedList<String>>());
			Map<EntityType,LinkedList<String>> typeMap = ratedMap.get(creatureRating);
			if (!typeMap.containsKey(e))
				typeMap.put(e, new LinkedList<String>());
			LinkedList<String> names = typeMap.get(e);
			if (!names.contains(mcs.getName()))
				names.add(mcs.getName());
		}
	}
	
	/**
	 * Lower-cases the name before the lookup. Returns null for an unknown setup, otherwise a new
	 * instance at the location with the setup's entity type and values loaded.
	 */
	public static MegaCreepInstance spawnMob(Location l, String setup)
	{
		MegaCreepSetup mcs = getSetup(setup.toLowerCase());
		if (mcs==null)
			return null;
		MegaCreepInstance mci = new MegaCreepInstance(l, mcs.getEntityType());
		mci.loadFromSetup(mcs);
		return mci;
	}
	
	/**
	 * Registers the instance under the entity's id; a second call for the same id replaces the
	 * earlier instance.
	 */
	public static void addMob(Entity e, MegaCreepInstance mci)
	{
		synchronized (mobs)
		{
			mobs.put(e.getEntityId(), mci);
		}
	}
	
	public static void removeMob(Entity e)
	{
		synchronized (mobs)
		{
			mobs.remove(e.getEntityId());
		}
	}
	
	public static boolean contains(Entity e)
	{
		boolean b = false;
		synchronized (mobs)
		{
			b = mobs.containsKey(e.getEntityId());
		}
		return b;
	}
	
	public static MegaCreepInstance getMegaCreepInstance(Entity e)
	{
		MegaCreepInstance mci = null;
		synchronized(mobs)
		{
			mci = mobs.get(e.getEntityId());
		}
		return mci;
	}
	
	/**
	 * Looks for the file name that checkForBasicSetups writes: the given name plus .txt in the
	 * data folder.
	 */
	public static boolean setupFileExists(String setupname)
	{
		return new File(dataFolder, setupname+".txt").exists();
	}
	
	/**
	 * Adds the world to general.activeworlds with defaults: natural mobs replaced, plugin and
	 * spawner mobs not, standard drops kept, levels 1 to 3 weighted 60, 30 and 10, and
	 * speedcreeper as the only used type. Does nothing if the world is already listed.
	 */
	public static void addWorld(String world)
	{
		List<String> l = config.getStringList("general.activeworlds");
		if (l.contains(world))
			return;
		l.add(world);
		config.set("general.activeworlds", l);
		config.set("worlds."+world+".replaceNormalMobs", true);
		config.set("worlds."+world+".replacePluginMobs", false);
		config.set("worlds."+world+".replaceSpawnerMobs", false);
		config.set("worlds."+world+".clearStandardDrops", false);
		config.set("worlds."+world+".chance.level1", 60);
		config.set("worlds."+world+".chance.level2", 30);
		config.set("worlds."+world+".chance.level3", 10);
		List<String> types = new LinkedList<String>();
		types.add("speedcreeper");
		config.set("worlds."+world+".usedTypes", types); 
		// Only the rated index is created here, so isActive is true at once; spawn reasons, level
		// weights and used types are built from config in onEnable.
		usedSetups4World.put(world, new HashMap<Integer,Map<EntityType,LinkedList<String>>>());
		try 
		{
			// A failed save is only printed, and the in-memory config keeps the change.
			config.save(fconfig);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only writes the weight to config; the level table is built in onEnable, which reads levels
	 * from 1 up to the first missing number.
	 */
	public static void addLevelToWorld(int level, int weight, String world)
	{
		String s = "worlds."+world+".chance.level"+level;
		config.set(s, weight);
		try {
			config.save(fconfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the name to the world's usedTypes in config if it is absent; the world's rated index is
	 * filled from that list in onEnable.
	 */
	public static void addSetupToWorld(String setupname, String world)
	{	
		List<String> types = config.getStringList("worlds."+world+".usedTypes");
		if (types.contains(setupname))
			return;
		types.add(setupname);
		config.set("worlds."+world+".usedTypes", types);
		try {
			config.save(fconfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the name to general.additionalTypes if it is absent; onEnable loads the setups listed
	 * there.
	 */
	public static void addSetupToConfig(String setupname)
	{
		List<String> ittypes = config.getStringList("general.additionalTypes");
		if (ittypes.contains(setupname))
			return;
		ittypes.add(setupname);
		config.set("general.additionalTypes", ittypes);
		try {
			config.save(fconfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the first matching entry, if there is one, and saves either way.
	 */
	public static void removeSetupFromConfig(String setupname)
	{
		List<String> ittypes = config.getStringList("general.additionalTypes");
		ittypes.remove(setupname);
		config.set("general.additionalTypes", ittypes);
		try {
			config.save(fconfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Builds the default setups: four each for skeletons, zombies, creepers and spiders and two
	 * for endermen, with a third constructor argument of 1, 2 or 3. A setup is saved and
	 * registered only if its file is not yet in the data folder, so a setup file already on disk
	 * is left as it is.
	 */
	private static void checkForBasicSetups()
	{
		LinkedList<MegaCreepSetup> l = new LinkedList<MegaCreepSetup>();
		// Skelette
			MegaCreepSetup mcs;
			mcs = new MegaCreepSetup("ClassicSkeleton", EntityType.SKELETON, 1);
			ItemStack is = new ItemStack(Material.BOW);
			is.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			is.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_HELMET);
			mcs.addItem(is, 0);
			// PotionEffect takes a duration in ticks and a zero-based amplifier, so 2000000 ticks
			// is about 27.8 hours at 20 ticks a second and amplifier 1 is level II.
			PotionEffect pe = new PotionEffect(PotionEffectType.SPEED, 2000000, 1);
			mcs.addEffect(pe); 
			mcs.setMaxHitpoints(160);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);
			
			// Panzerskelette
			mcs = new MegaCreepSetup("ArmoredSkeleton", EntityType.SKELETON, 1);
			is = new ItemStack(Material.WOOD_SWORD);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.IRON_HELMET);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.IRON_CHESTPLATE);
			is.addEnchantment(Enchantment.THORNS, 1);
			is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.IRON_LEGGINGS);	
			is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.IRON_BOOTS);
			is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			mcs.addItem(is, 0);
			pe = new PotionEffect(PotionEffectType.SLOW, 2000000, 1);
			mcs.addEffect(pe);
			mcs.setMaxHitpoints(300);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);
			
			// Kraftvolles Skelett
			mcs = new MegaCreepSetup("PowerSkeleton", EntityType.SKELETON, 2);
			is = new ItemStack(Material.BOW);
			is.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			is.addEnchantment(Enchantment.ARROW_DAMAGE, 3);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.IRON_HELMET);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.IRON_CHESTPLATE);
			is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
			mcs.addItem(is, 0);
			pe = new PotionEffect(PotionEffectType.SPEED, 2000000, 1);
			mcs.addEffect(pe); 
			mcs.setMaxHitpoints(300);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(4);
			mcs.addBounty(is);
			l.add(mcs);

			// Flammendes Skelett
			mcs = new MegaCreepSetup("FireSkeleton", EntityType.SKELETON, 3);
			mcs.setEntityType(EntityType.SKELETON);
			is = new ItemStack(Material.DIAMOND_SWORD);
			is.addEnchantment(Enchantment.FIRE_ASPECT, 2);
			is.addEnchantment(Enchantment.KNOCKBACK, 1);
			mcs.addItem(is, 0);			
			is = new ItemStack(Material.GOLD_HELMET);
			is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			mcs.addItem(is, 0);
			pe = new PotionEffect(PotionEffectType.SLOW, 2000000, 1);
			mcs.addEffect(pe);
			mcs.addAbility(AbilityHandler.deserialize("0"));
			mcs.setMaxHitpoints(600);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(6);
			mcs.addBounty(is);
			l.add(mcs);				
			
		// --- Zombies ---//
			
			// Zombie
			mcs = new MegaCreepSetup("ClassicZombie", EntityType.ZOMBIE, 1);
			is = new ItemStack(Material.WOOD_SWORD);
			is.addEnchantment(Enchantment.DURABILITY, 3);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_HELMET);
			mcs.addItem(is, 0);
			mcs.setMaxHitpoints(190);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);
			
			// Tankzombie
			mcs = new MegaCreepSetup("TankZombie", EntityType.ZOMBIE, 1);
			is = new ItemStack(Material.LEATHER_HELMET);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_CHESTPLATE);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_LEGGINGS);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_BOOTS);
			mcs.addItem(is, 0);
			pe = new PotionEffect(PotionEffectType.SLOW, 2000000, 1);
			mcs.addEffect(pe);
			pe = new PotionEffect(PotionEffectType.REGENERATION, 2000000, 2);
			mcs.addEffect(pe);
			mcs.setMaxHitpoints(380);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);			

			// Heilender Zombie
			mcs = new MegaCreepSetup("HealZombie", EntityType.ZOMBIE, 2);
			is = new ItemStack(Material.WOOD_SWORD);
			is.addEnchantment(Enchantment.DURABILITY, 3);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.IRON_HELMET);
			mcs.addItem(is, 0);	
			is = new ItemStack(Material.GOLD_CHESTPLATE);
			mcs.addItem(is, 0);
			pe = new PotionEffect(PotionEffectType.REGENERATION, 2000000, 1);
			mcs.addEffect(pe);
			mcs.addAbility(AbilityHandler.deserialize("1"));
			mcs.setMaxHitpoints(450);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(4);
			mcs.addBounty(is);
			l.add(mcs);	
			
			// FetterZombie
			mcs = new MegaCreepSetup("FatZombie", EntityType.ZOMBIE, 3);
			is = new ItemStack(Material.WOOD_SWORD);
			is.addEnchantment(Enchantment.DAMAGE_ALL, 1);
			is.addEnchantment(Enchantment.DURABILITY, 3);
			is.addEnchantment(Enchantment.KNOCKBACK, 2);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.GOLD_HELMET);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_CHESTPLATE);
			is.addEnchantment(Enchantment.THORNS, 2);
			is.addEnchantment(Enchantment.PROTECTION_FIRE, 4);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_LEGGINGS);
			mcs.addItem(is, 0);
			is = new ItemStack(Material.LEATHER_BOOTS);
			is.addEnchantment(Enchantment.PROTECTION_FALL, 4);
			mcs.addItem(is, 0);
			pe = new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 2000000, 2);
			mcs.addEffect(pe);
			pe = new PotionEffect(PotionEffectType.SLOW, 2000000, 1);
			mcs.addEffect(pe);
			mcs.setMaxHitpoints(1200);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(6);
			mcs.addBounty(is);
			l.add(mcs);						
			
		// --- Creeper ---//
			
			// Speedcreeper
			mcs = new MegaCreepSetup("SpeedCreeper", EntityType.CREEPER, 1);
			mcs.setMaxHitpoints(30);
			pe = new PotionEffect(PotionEffectType.SPEED, 2000000, 1);
			mcs.addEffect(pe);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);
			
			// Classic Creeper
			mcs = new MegaCreepSetup("ClassicCreeper", EntityType.CREEPER, 1);
			mcs.setMaxHitpoints(100);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);
			
			// Ender Creeper
			mcs = new MegaCreepSetup("EnderCreeper", EntityType.CREEPER, 2);
			mcs.setMaxHitpoints(150);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(4);
			mcs.addBounty(is);	
			mcs.addAbility(new ConDamage(new BChanced(50, new ATpToTarget(5))));
			l.add(mcs);
			
			// Thunder Creeper
			mcs = new MegaCreepSetup("ThunderCreeper", EntityType.CREEPER, 3);
			mcs.setMaxHitpoints(120);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(6);
			mcs.addBounty(is);	
			mcs.setSubType(1);
			mcs.addAbility(new ConDeath(new BAOEDebuff(6, new ALightningStrike())));
			l.add(mcs);
			
		
		// --- Spider ---//
			mcs = new MegaCreepSetup("ClassicSpider", EntityType.SPIDER, 1);
			pe = new PotionEffect(PotionEffectType.JUMP, 2000000, 1);
			mcs.addEffect(pe);
			mcs.setMaxHitpoints(150);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);
			
			// Schnelle Spinne 
			mcs = new MegaCreepSetup("SpeedySpider", EntityType.SPIDER, 1);
			pe = new PotionEffect(PotionEffectType.JUMP, 2000000, 1);
			mcs.addEffect(pe);
			pe = new PotionEffect(PotionEffectType.SPEED, 2000000, 1);
			mcs.addEffect(pe);
			mcs.setMaxHitpoints(150);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);
			l.add(mcs);

			// Biting Spider
			mcs = new MegaCreepSetup("BitingSpider", EntityType.SPIDER, 2);
			pe = new PotionEffect(PotionEffectType.JUMP, 2000000, 1);
			mcs.addEffect(pe);
			pe = new PotionEffect(PotionEffectType.SPEED, 2000000, 1);
			mcs.addEffect(pe);
			// 1200 ticks is one minute at 20 ticks a second, far shorter than the other effects
			// here.
			pe = new PotionEffect(PotionEffectType.INVISIBILITY, 1200, 1);
			mcs.addEffect(pe);
			mcs.setMaxHitpoints(250);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(4);
			mcs.addBounty(is);
			l.add(mcs);	

			// Evil Spider
			mcs = new MegaCreepSetup("EvilSpider", EntityType.SPIDER, 3);
			pe = new PotionEffect(PotionEffectType.JUMP, 2000000, 2);
			mcs.addEffect(pe);
			pe = new PotionEffect(PotionEffectType.SPEED, 2000000, 1);
			mcs.addEffect(pe);
			pe = new PotionEffect(PotionEffectType.INVISIBILITY, 1200, 1);
			mcs.addEffect(pe);
			mcs.setMaxHitpoints(450);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(6);
			mcs.addBounty(is);
			l.add(mcs);	
			
		// --- Veränderter Enderman ---//
			mcs = new MegaCreepSetup("classicenderman", EntityType.ENDERMAN, 1);
			mcs.setMaxHitpoints(150);
			is = new ItemStack(Material.EMERALD);
			is.setAmount(2);
			mcs.addBounty(is);	
			l.add(mcs);
			
			mcs = new MegaCreepSetup("Confusionman", EntityType.ENDERMAN, 2);
			mcs.setMaxHitpoints(200);
			mcs.addAbility(new ConAttack(new AApplyEffect(PotionEffectType.CONFUSION, 200, 1)));
			is = new ItemStack(Material.EMERALD);
			is.setAmount(4);
			mcs.addBounty(is);	
			l.add(mcs);			
			
			
			// A setup whose file exists is neither saved nor registered here; onEnable loads it
			// only if it is named in general.additionalTypes or in a world's usedTypes.
			Iterator<MegaCreepSetup> it = l.iterator();
			while (it.hasNext())
			{
				mcs = it.next();
				File f = new File(dataFolder, mcs.getName()+".txt");
				if (!f.exists())
				{
					mcs.save();
					addSetup(mcs);
				}
			}
	}
	

	
	/**
	 * Order matters: the data folder is set before checkForBasicSetups writes files, config is
	 * read after any default has been saved, and additional types are loaded before each world's
	 * used types are looked up.
	 */
	@Override
	public void onEnable() 
	{
		getLogger().info("Enabling Megacreeps...");
		
		fconfig = new File(getDataFolder(),"config.yml");
		dataFolder = this.getDataFolder();
		
		main = this;
		
		// saveDefaultConfig copies the bundled config.yml into place only when none exists yet.
		if (!fconfig.exists())
		{
			saveDefaultConfig();
		}
		
		this.getServer().getPluginManager().registerEvents(new EventManager(), this);
		this.getCommand("mc").setExecutor(new Commands());
		
		// Starts the tick loop off the main thread after 60 ticks, about three seconds; run then
		// queues each following pass itself.
		getServer().getScheduler().runTaskLaterAsynchronously(this, this, 60);
		
		config = getConfig();
		
		checkForBasicSetups();
		itemcarryingTypes.add(EntityType.ZOMBIE);
		itemcarryingTypes.add(EntityType.SKELETON);
		itemcarryingTypes.add(EntityType.PIG_ZOMBIE);
		
		showCustomNames = getConfig().getBoolean("general.showCustomNames");
		
		List<String> activeworlds = getConfig().getStringList("general.activeworlds");
		
		Iterator<String> ittypes = getConfig().getStringList("general.additionalTypes").iterator();
		String str;
		while (ittypes.hasNext())
		{
			str = ittypes.next();
			// A name already in the setup map is not loaded again from its file.
			if (getSetup(str) == null)
			{
				MegaCreepSetup mcs = MegaCreepSetup.load(str);
				if (mcs!=null)
				{
					addSetup(mcs);
				}
			}
		}
		
		Iterator<String> itstr = activeworlds.iterator(); 
		String world;
		
		while (itstr.hasNext())
		{
			world = itstr.next();
			// Marks the world active; its spawn reasons, drops flag, level table and index are
			// built below.
			usedSetups4World.put(world,new HashMap<Integer,Map<EntityType,LinkedList<String>>>());
			
			HashSet<SpawnReason> reasons = new HashSet<SpawnReason>();
			allowedSpawnReasons.put(world, reasons);
			
			boolean normalmobs = getConfig().getBoolean("worlds."+world+".replaceNormalMobs");
			boolean pluginmobs = getConfig().getBoolean("worlds."+world+".replacePluginMobs");
			boolean spawnermobs = getConfig().getBoolean("worlds."+world+".replaceSpawnerMobs");
			if (normalmobs)
				reasons.add(SpawnReason.NATURAL);
			// Turning on plugin mobs also allows natural spawns, whatever replaceNormalMobs says.
			if (pluginmobs)
			{
				reasons.add(SpawnReason.CUSTOM);
				reasons.add(SpawnReason.NATURAL);
			}
			if (spawnermobs)
			{
				reasons.add(SpawnReason.SPAWNER);
			}

			if (getConfig().getBoolean("worlds."+world+".clearStandardDrops"))
				clearStandardDrops.add(world);
			
			int counter = 0;
			HashMap<Integer, Integer> levelMap = new HashMap<Integer, Integer>();
			
			// Reads level1, level2 and so on until the first missing key. Each positive weight
			// gets a range that starts at the running total, so weights 60, 30 and 10 give starts
			// 0, 60 and 90 and a total of 100. A level with a weight of 0 or less gets no range
			// and is never rolled.
			for (int i = 1; getConfig().contains("worlds."+world+".chance.level"+i); i++)
			{
				int value = getConfig().getInt("worlds."+world+".chance.level"+i);
				if (value>0)
				{
					levelMap.put(counter, i);
					counter+=value;
				}
			}
						
			chanceMaxNumber.put(world, counter);
			levelChances.put(world,levelMap);
			
			// Each used type comes from memory or is loaded from its file and registered, then is
			// indexed for this world; a name found in neither place is skipped.
			ittypes = getConfig().getStringList("worlds."+world+".usedTypes").iterator();
			while (ittypes.hasNext())
			{
				str = ittypes.next();
				MegaCreepSetup mcs = getSetup(str);
				if (mcs==null)
				{
					mcs = MegaCreepSetup.load(str);
					if (mcs!=null)
						addSetup(mcs);
				}
				if (mcs!=null)
					addSetupRated(world, mcs);
			}
			
						
		}
		
		getLogger().info("MegaCreeps are up and running!");
	}

	@Override
	public void onDisable() 
	{
		// Keeps the tick loop from queuing another pass and drops the instance map.
		stop = true;
		mobs = null;
	}	
		

	/**
	 * Runs one pass of the tick loop: it ticks every registered instance, clears those whose tick
	 * returns false and removes them by entity id, then queues the next pass one tick later unless
	 * stop is set.
	 */
	@Override
	public void run() 
	{
		// The modulo below keeps tick at most 2147483639 after each pass, so this increment never
		// passes Integer.MAX_VALUE of 2147483647; reaching 2147483640 resets it to 0.
		tick++;
		
		// Collects the ids of finished instances so they can be removed after the ticking pass.
		LinkedList<Integer> l = new LinkedList<Integer>();
		synchronized(mobs)
		{
			if (mobs.size()>0)
			{
				// A copy, as a timed ability may spawn a creep into mobs; it is ticked from the next run.
				Iterator<MegaCreepInstance> it = new LinkedList<MegaCreepInstance>(mobs.values()).iterator();
				MegaCreepInstance mci;
				while (it.hasNext())
				{
					mci = it.next();
					if (!mci.tick())
					{
						l.add(mci.getEntityId());
						mci.clear();
					}
				}
			}
		}
		
		if (l.size()>0)
		{
			synchronized(mobs)
			{
				Iterator<Integer> ite = l.iterator();
				while (ite.hasNext())
				{
					mobs.remove(ite.next());
				}
			}
		}
		
		// keep the tick counter from overflowing
		tick%=2147483640;
		
		if (!stop) 
		{
			// Each pass queues only the next one, so once stop is true no further pass is
			// scheduled.
			getServer().getScheduler().runTaskLaterAsynchronously(this, this, 1);
		}
		
	}

}
