// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class PlayerInventory implements Iterable<ItemStack>
{
	private final ItemStack[] slots = new ItemStack[36];

	public boolean contains(int typeId)
	{
		return first(typeId) >= 0;
	}

	/**
	 * The first slot holding this type id, or -1.
	 */
	public int first(int typeId)
	{
		for (int i = 0; i < slots.length; i++)
		{
			if (slots[i] != null && slots[i].getTypeId() == typeId)
				return i;
		}
		return -1;
	}

	public ItemStack getItem(int index)
	{
		return slots[index];
	}

	/**
	 * Each stack goes into the first empty slot; with none left it is lost.
	 */
	public void addItem(ItemStack... items)
	{
		for (ItemStack is : items)
		{
			int i = Arrays.asList(slots).indexOf(null);
			if (i >= 0)
				slots[i] = is;
		}
	}

	public void clear()
	{
		Arrays.fill(slots, null);
	}

	/**
	 * Every slot in order, null where a slot is empty.
	 */
	@Override
	public Iterator<ItemStack> iterator()
	{
		return Arrays.asList(slots).iterator();
	}
}
