// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.potion;

/**
 * An enum here, while Bukkit's PotionEffectType is a class with constant fields.
 */
public enum PotionEffectType
{
	SPEED(1), SLOW(2), FAST_DIGGING(3), SLOW_DIGGING(4), INCREASE_DAMAGE(5), HEAL(6), HARM(7), JUMP(8), CONFUSION(9),
	REGENERATION(10), DAMAGE_RESISTANCE(11), FIRE_RESISTANCE(12), WATER_BREATHING(13), INVISIBILITY(14), BLINDNESS(15),
	NIGHT_VISION(16), HUNGER(17), WEAKNESS(18), POISON(19), WITHER(20);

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
