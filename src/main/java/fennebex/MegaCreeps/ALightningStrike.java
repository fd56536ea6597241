/*
 * Strikes lightning at the target's location; it takes no arguments, so it serializes as its bare
 * ID.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

public class ALightningStrike implements AAbility
{
	ALightningStrike(){}
	
	@Override
	public String getID() {return "lightning";}

	@Override
	public String serialize() {
		return getID();
	}

	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) 
	{
		if(target == null)	return false;
		
		target.getWorld().strikeLightning(target.getLocation());
		
		return true;
	}

}
