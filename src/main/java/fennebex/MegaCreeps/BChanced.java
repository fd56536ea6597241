/*
 * Runs a wrapped ability only with a given percent chance, and serializes as
 * chance:<percent>:<inner>.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

public class BChanced implements BAbility {

	private ABInterface ability;
	private int chance;
	
	
	BChanced(int chance, ABInterface ability) {
		this.ability = ability;
		this.chance = chance;
	}
	
	@Override
	public String getID() {
		return "chance";
	}
	@Override
	public String serialize() {
		return getID() + ":" + chance + ":" + ability.serialize();
	}
	
	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) {
		// With chance 25, rolls from 0 up to 24.99 pass, about one call in four; chance 0 never
		// runs and 100 or more always runs.
		if( Math.random() * 100 < chance) { // random() delivers value between 0 and 1, scaled to a percentage range
			ability.handleOnTarget(triggering, target);
		}
		// Reports true whether or not the roll passed.
		return true;
	}
	
}
