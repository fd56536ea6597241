/*
 * Runs a wrapped ability on every valid monster near the triggering entity and passes that entity
 * as the trigger; the target argument is ignored and the result is always false.
 */
package fennebex.MegaCreeps;

import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;

public class BAOEBuff implements BAbility
{
	private ABInterface ability;
	private int radius;
	
	@Override
	public String getID() {
		return "AOEBuff";
	}
	BAOEBuff(int radius, ABInterface ability)
	{
		this.ability = ability;
		this.radius = radius;
	}
	
	@Override
	public String serialize() {
		return getID() + ":" + radius +":" +ability.serialize();
	}
	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) 
	{
		// A radius of 6 checks a box reaching 6 blocks out on each axis around the triggering
		// entity.
		List<Entity> l = triggering.getNearbyEntities(radius, radius, radius);
		synchronized (l) 
		{
			Iterator<Entity> it = l.iterator();
			while(it.hasNext())
			{
				Entity e = it.next();
				if(e instanceof Monster & e.isValid())	//only buff monsters
				{
					ability.handleOnTarget(triggering, e);
				}
			}
					
		}
		
		return false;
	}

}
