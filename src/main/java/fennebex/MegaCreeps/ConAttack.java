/*
 * Binds an ability to the attack trigger: execute passes both entities unchanged to the wrapped
 * ability, and serialize writes onAttack:<inner>.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

public class ConAttack implements AnyAbility {

	ABInterface ability;
	
	
	@Override
	public String getID() {
		return "onAttack";
	}

	@Override
	public String serialize() {
		return getID() + ":" + ability.serialize();
	}
	
	ConAttack(ABInterface ability) {
		this.ability = ability;
	}
	
	public void execute(Entity triggering, Entity target) {
		ability.handleOnTarget(triggering, target);
	}
}
