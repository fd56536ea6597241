// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent
{
	private final LivingEntity entity;
	private final List<ItemStack> drops;
	private int droppedExp;

	public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops, int droppedExp)
	{
		this.entity = entity;
		this.drops = drops;
		this.droppedExp = droppedExp;
	}

	public LivingEntity getEntity()
	{
		return entity;
	}

	public List<ItemStack> getDrops()
	{
		return drops;
	}

	public int getDroppedExp()
	{
		return droppedExp;
	}

	public void setDroppedExp(int exp)
	{
		droppedExp = exp;
	}
}
