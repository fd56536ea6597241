// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.entity;

/**
 * Only arrows, mobs and the player are listed, so fromName and fromId give null for Bukkit's other
 * entity types, such as dropped items or minecarts.
 */
public enum EntityType
{
	ARROW("Arrow", 10), CREEPER("Creeper", 50), SKELETON("Skeleton", 51), SPIDER("Spider", 52), GIANT("Giant", 53),
	ZOMBIE("Zombie", 54), SLIME("Slime", 55), GHAST("Ghast", 56), PIG_ZOMBIE("PigZombie", 57), ENDERMAN("Enderman", 58),
	CAVE_SPIDER("CaveSpider", 59), SILVERFISH("Silverfish", 60), BLAZE("Blaze", 61), MAGMA_CUBE("LavaSlime", 62),
	ENDER_DRAGON("EnderDragon", 63), WITHER("WitherBoss", 64), BAT("Bat", 65), WITCH("Witch", 66), PIG("Pig", 90),
	SHEEP("Sheep", 91), COW("Cow", 92), CHICKEN("Chicken", 93), SQUID("Squid", 94), WOLF("Wolf", 95),
	MUSHROOM_COW("MushroomCow", 96), SNOWMAN("SnowMan", 97), OCELOT("Ozelot", 98), IRON_GOLEM("VillagerGolem", 99),
	VILLAGER("Villager", 120), PLAYER(null, -1);

	private final String name;
	private final int id;

	EntityType(String name, int id)
	{
		this.name = name;
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public static EntityType fromName(String name)
	{
		for (EntityType t : values())
		{
			if (t.name != null && t.name.equalsIgnoreCase(name))
				return t;
		}
		return null;
	}

	public static EntityType fromId(int id)
	{
		for (EntityType t : values())
		{
			if (t.id == id && id != -1)
				return t;
		}
		return null;
	}
}
