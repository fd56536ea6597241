package fennebex.MegaCreeps;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

/**
 * The entity's own health stays at 1 while the rest sits in hp, so getHitpoints is health plus hp.
 */
public class AnyCreep implements MegaCreep
{
	protected LivingEntity e;
	
	private int maxhp = 20;
	private int hp;

	private List<ItemStack> bounty = new LinkedList<ItemStack>();
	
	//creates a MegaCreep object from an already existing living entity
	AnyCreep(LivingEntity e)
	{
		this.e = e;
		setMaxHitpoints(e.getMaxHealth());
		setHitpoints(e.getMaxHealth());
	}
	
	//spawns this entity and encapsulates it
	AnyCreep(Location l, EntityType t)
	{
		e = (LivingEntity) l.getWorld().spawnEntity(l, t);
		setMaxHitpoints(e.getMaxHealth());
		setHitpoints(e.getMaxHealth());
	}

	
	//  == ease of use methods (public)  ==
	@Override
	public LivingEntity getEntity() 
	{
		return e;
	}

	@Override
	public EntityType getType() 
	{
		return e.getType();
	}

	@Override
	public boolean setMaxHitpoints(int hp) 
	{
		if(hp > 0)
		{
			// Also refills to full: max 30 leaves hp 29 plus health 1.
			maxhp = hp;
			
			//Also health ALWAYS has to be 1 lower then the actual hp
			this.hp = this.maxhp-1;
			e.setHealth(1);
			return true;
		}
		return false;
	}

	@Override
	public boolean setHitpoints(int hp) 
	{
		if(hp > 0)
		{
			//Also health ALWAYS has to be 1 lower then the actual hp
			this.hp = hp-1;
			e.setHealth(1);
			// E.g. max 20: setHitpoints(15) stores 14, setHitpoints(50) stores 19; zero or less
			// changes nothing and returns false.
			if(hp > maxhp)	//use maxhitpoints but not more
			{
				//Also health ALWAYS has to be 1 lower then the actual hp
				this.hp = this.maxhp-1;
			}
			return true;
		}
		return false;
	}

	@Override
	public int getMaxHitpoints() 
	{
		return maxhp;
	}

	@Override
	public int getHitpoints() 
	{
		return e.getHealth() + hp;
	}

	@Override
	public void setLocation(Location l) 
	{
		e.teleport(l, null);		
	}

	@Override
	public List<ItemStack> getBounty() 
	{
		return bounty;
	}

	@Override
	public void addBounty(ItemStack is) 
	{
		bounty.add(is);
	}

	@Override
	public void setBounty(List<ItemStack> l) 
	{
		bounty = l;
	}

	@Override
	public boolean clear() 
	{
		// Only a living entity is removed; afterwards e and bounty are null, so no other method
		// may be called.
		if(e.getHealth() > 0)	e.remove();
		e = null;
		bounty = null;
		return true;
	}

	@Override
	public boolean setSpecialType(int type) 
	{
		// Type 1 powers creepers, makes skeletons wither and zombies villagers; 2 makes zombies
		// babies; anything else is ignored.
		switch(e.getType())
		{
		case CREEPER:
			if(type == 1)	((Creeper) e).setPowered(true);
			break;
		case SKELETON:
			if(type == 1)	((Skeleton) e).setSkeletonType(Skeleton.SkeletonType.WITHER);
			break;
		case ZOMBIE:
			if(type == 1)	((Zombie) e).setVillager(true);
			if(type == 2)	((Zombie) e).setBaby(true);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean carrysEquipment() 
	{
		return Main.itemcarryingTypes.contains(e.getType());
	}

	@Override
	public EntityEquipment getItems() 
	{
		return e.getEquipment();
	}


	
}
