/*
 * Runs a wrapped ability on one entity with a null target every periodicTicks ticks, and
 * serializes as onTimed:<period>:<inner>.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

public class ConTimed implements AnyAbility {
	int periodicTicks; // Used to choose in what interval it be executed.
	ABInterface ability;
	
	ConTimed(int periodicTicks, ABInterface ability) {
		this.periodicTicks = periodicTicks;
		this.ability = ability;
	}
	
	@Override
	public String getID() {
		return "onTimed";
	}
	@Override
	public String serialize() {
		return getID() + ":" + periodicTicks + ":" + ability.serialize();
	}	
	
	public void tick(Entity affectedEntity, int tick) {
		// With periodicTicks 20, ticks 0, 20 and 40 fire; a period of 0 makes the remainder throw
		// ArithmeticException.
		if (tick % periodicTicks == 0) {
			ability.handleOnTarget(affectedEntity, null);
		}
	}
}
