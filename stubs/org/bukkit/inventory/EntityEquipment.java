// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.inventory;

import java.util.Arrays;

public class EntityEquipment
{
	/** Hand, helmet, chestplate, leggings, boots; read by the stand-in server for drops. */
	public final ItemStack[] items = new ItemStack[5];
	public final float[] dropChances = new float[5];

	public void clear()
	{
		Arrays.fill(items, null);
	}

	public void setItemInHand(ItemStack item)
	{
		items[0] = item;
	}

	public void setItemInHandDropChance(float chance)
	{
		dropChances[0] = chance;
	}

	public void setHelmet(ItemStack item)
	{
		items[1] = item;
	}

	public void setHelmetDropChance(float chance)
	{
		dropChances[1] = chance;
	}

	public void setChestplate(ItemStack item)
	{
		items[2] = item;
	}

	public void setChestplateDropChance(float chance)
	{
		dropChances[2] = chance;
	}

	public void setLeggings(ItemStack item)
	{
		items[3] = item;
	}

	public void setLeggingsDropChance(float chance)
	{
		dropChances[3] = chance;
	}

	public void setBoots(ItemStack item)
	{
		items[4] = item;
	}

	public void setBootsDropChance(float chance)
	{
		dropChances[4] = chance;
	}
}
