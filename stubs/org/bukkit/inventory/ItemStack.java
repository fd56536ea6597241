// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	private final int type;
	private int amount;
	private final short durability;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
	private ItemMeta meta;

	public ItemStack(Material type)
	{
		this(type.getId(), 1, (short) 0);
	}

	public ItemStack(int type, int amount, short durability)
	{
		this.type = type;
		this.amount = amount;
		this.durability = durability;
		// book and quill, written book
		if (type == 386 || type == 387)
			meta = new BookMeta();
	}

	public int getTypeId()
	{
		return type;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public short getDurability()
	{
		return durability;
	}

	public void addEnchantment(Enchantment ench, int level)
	{
		enchantments.put(ench, level);
	}

	public Map<Enchantment, Integer> getEnchantments()
	{
		return enchantments;
	}

	public int getEnchantmentLevel(Enchantment ench)
	{
		Integer level = enchantments.get(ench);
		return level == null ? 0 : level;
	}

	/**
	 * Returns the stack's own meta, and null for every type but the two book ids, while Bukkit
	 * hands out a fresh copy for any non-air item.
	 */
	public ItemMeta getItemMeta()
	{
		return meta;
	}

	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta;
	}

	@Override
	public String toString()
	{
		return type + ":" + durability + "x" + amount + (enchantments.isEmpty() ? "" : enchantments.toString());
	}
}
