/*
 * Wraps one other ability with no parameters of its own and serializes as flip:<inner>.
 * handleOnTarget reports true whatever the inner call does.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

public class BFlipArgs implements BAbility{ // Swaps triggering and target before delegating

	ABInterface ability;
	
	BFlipArgs(ABInterface ability) {
		this.ability = ability;
	}

	
	@Override
	public String getID() {
		return "flip";
	}
	@Override
	public String serialize() {
		return getID() + ":" + ability.serialize();
	}

	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) {
		ability.handleOnTarget(target, triggering);
		return true;
	}
}
