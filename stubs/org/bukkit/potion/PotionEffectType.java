// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.potion;

public enum PotionEffectType
{
	SPEED(1), SLOW(2), INCREASE_DAMAGE(5), JUMP(8), CONFUSION(9), REGENERATION(10), FIRE_RESISTANCE(12),
	INVISIBILITY(14);

	private final int id;

	PotionEffectType(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name();
	}

	public static PotionEffectType getById(int id)
	{
		for (PotionEffectType t : values())
		{
			if (t.id == id)
				return t;
		}
		return null;
	}

	public static PotionEffectType getByName(String name)
	{
		for (PotionEffectType t : values())
		{
			if (t.name().equalsIgnoreCase(name))
				return t;
		}
		return null;
	}
}
