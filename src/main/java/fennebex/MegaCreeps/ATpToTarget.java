/*
 * Teleports the triggering entity next to its target when the two are within the stored range,
 * then makes a triggering monster target that entity.
 */
package fennebex.MegaCreeps;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.util.Vector;

public class ATpToTarget implements AAbility
{
	//max tp range, teleports up to max amount and 0.25 blocks in front of entities current Target
	private int maxTpRange;
	
	@Override
	public String getID() {return "tptotarget";}

	ATpToTarget(int maxTpRange)
	{
		this.maxTpRange = maxTpRange;
	}
	
	@Override
	public String serialize() {
		return getID()+":"+maxTpRange;
	}
	
	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) 
	{
		if(target == null | triggering == null)	return false;
			
		Location l = triggering.getLocation();
		Location l2 = target.getLocation();
		// The vector points from the target toward the triggering entity, so the landing spot is
		// on the side the teleporter came from.
		double x = l.getX() - l2.getX();
		double y = l.getY() - l2.getY();
		double z = l.getZ() - l2.getZ();
		
		Vector v = new Vector(x,y,z);
		if(v.length() <= maxTpRange)
			{
				// Example: triggering at x=10, target at x=0, range 16: the distance is 10, so it
				// lands at x=0.25.
				v = v.normalize().multiply(0.25);
				l2.add(v);
				triggering.teleport(l2);
				
				if(triggering instanceof Monster)
				{
					((Monster) triggering).setTarget((LivingEntity) target);
				}
			}

		return true;
	}

}
