/*
 * Binds an ability to the damage trigger: execute passes the damaged entity and the source
 * unchanged to the wrapped ability, serialized as onDamage:<inner>.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

public class ConDamage implements AnyAbility {

	ABInterface ability;
	
	
	@Override
	public String getID() {
		return "onDamage";
	}

	@Override
	public String serialize() {
		return getID() + ":" + ability.serialize();
	}
	
	ConDamage(ABInterface ability) {
		this.ability = ability;
	}
	
	public void execute(Entity triggering, Entity source) {
		ability.handleOnTarget(triggering, source);
	}
}
