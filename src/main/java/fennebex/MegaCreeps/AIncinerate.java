/*
 * Extends a target's burning time by the stored duration plus one tick, and briefly sets the
 * triggering entity on fire too.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

public class AIncinerate implements AAbility
{
	private int addedDuration;
	
	AIncinerate(int addedDuration)
	{
		this.addedDuration = addedDuration;
	} 
	
	@Override
	public String getID() {
		return "incinerate";
	}

	@Override
	public String serialize() {
		return getID() + ":" + addedDuration;
	}

	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) 
	{
		if(target == null)	return false;
		int ticks = target.getFireTicks();
		// Negative fire ticks count as zero, so with addedDuration 20 an unburnt target gets 21
		// ticks.
		if(ticks < 0)	ticks = 0;
		ticks += 1 + addedDuration;
		
		//the triggering entity burns briefly as well
		triggering.setFireTicks(10);
	
		target.setFireTicks(ticks);
		
		return true;
	}

}
