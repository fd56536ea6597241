package fennebex.MegaCreeps;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class ASpawnMob implements AAbility
{
	String mob;  //mob to spawn
	int amount = 1; //how much to spawn
	
	public ASpawnMob(String mob, int amount) 
	{
		this.mob = mob;
		this.amount = amount;
	}
	
	@Override
	public String getID() {return "spawnmob";}

	@Override
	public String serialize() {
		return getID() + ":" + mob + ":" + amount;
	}

	//spawns said mob at current enitys location
	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) 
	{
		
		// Mobs spawn at the triggering entity, not the target; with none, nothing spawns yet true
		// is returned.
		if(triggering != null)
		{
			World w = triggering.getWorld();
			// Names unknown to EntityType go to Main.spawnMob instead, once per unit of amount.
			EntityType e =  EntityType.fromName(mob);
			for(int i = 0; i < amount; i++)
			{
				if(e != null)
				{
					w.spawnEntity(triggering.getLocation(), e);
				}
				else
				{
					Main.spawnMob(triggering.getLocation(), mob);
				}
			}
			return true;
		}
		return true; //still fulfilled our job...
			
	}

}
