// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.entity;

public enum EntityType
{
	ARROW("Arrow", 10), CREEPER("Creeper", 50), SKELETON("Skeleton", 51), SPIDER("Spider", 52),
	ZOMBIE("Zombie", 54), PIG_ZOMBIE("PigZombie", 57), ENDERMAN("Enderman", 58), PLAYER(null, -1);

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
