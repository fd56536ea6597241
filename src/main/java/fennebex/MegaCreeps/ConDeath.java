/*
 * Binds an ability to death: execute passes the dying entity as trigger with a null target, so the
 * wrapped ability must cope without one.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.LivingEntity;

public class ConDeath  implements AnyAbility{
	
	ABInterface ability;
	
	ConDeath(ABInterface ability) {
		this.ability = ability;
	}
	
	@Override
	public String getID() {
		return "onDeath";
	}
	@Override
	public String serialize() {
		return getID() + ":" + ability.serialize();
	}	
	
	public void execute(LivingEntity victim) {
		ability.handleOnTarget(victim, null);
	}
}
