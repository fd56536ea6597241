/*
 * Abstraction over one managed living entity: its type, tracked maximum and current hitpoints, a
 * special subtype, location, a list of bounty items, and equipment access for entities that carry
 * equipment.
 */
package fennebex.MegaCreeps;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

interface MegaCreep
{
	public abstract boolean clear();
	public abstract LivingEntity getEntity();
	
	public abstract EntityType getType();
	public abstract boolean setMaxHitpoints(int HP);
	public abstract boolean setHitpoints(int HP);
	public abstract boolean setSpecialType(int type);
	public abstract int getMaxHitpoints();
	public abstract int getHitpoints();
	public abstract void setLocation(Location l);
	
	public abstract List<ItemStack> getBounty();
	public abstract void addBounty(ItemStack bounty);
	public abstract void setBounty(List<ItemStack> bounty);
	
	/**
	 * MegaCreepInstance checks this before it calls getItems or clears or sets the entity's
	 * equipment.
	 */
	public abstract boolean carrysEquipment();
	public abstract EntityEquipment getItems();

}
