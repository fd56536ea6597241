/*
 * Heals a living target by a fixed amount, capped at its maximum health, and serializes as
 * "heal:amount".
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class AHeal implements AAbility
{
	private int amount;

	@Override
	public String getID() { return "heal"; }
	
	AHeal(int amount)
	{
		this.amount = amount;
	}
	
	@Override
	public String serialize() 
	{
		return getID()+":" + amount;
	}

	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) 
	{
		if(target == null)	return false;
		LivingEntity l = (LivingEntity) target;
		
		
		if(l.getHealth() > 0) //dont heal dead entities
		{
			int hp = l.getHealth() + amount;
			// Example: health 18, amount 5, max 20 gives 23, which is clipped to 20.
			if(hp > l.getMaxHealth())	hp = l.getMaxHealth();
			
			l.setHealth(hp);
		}
		
		return true;
	}

	

}
