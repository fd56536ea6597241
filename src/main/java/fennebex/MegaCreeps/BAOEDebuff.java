/*
 * Sends a wrapped ability to every valid player near the triggering entity, searching a box that
 * reaches radius blocks along each axis. serialize nests the inner string after the ID and radius,
 * e.g. radius 5 gives AOEDebuff:5:<inner>.
 */
package fennebex.MegaCreeps;

import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class BAOEDebuff implements BAbility {

	private ABInterface ability;
	private int radius;
	
	BAOEDebuff(int radius, ABInterface ability) {
		this.ability = ability;
		this.radius = radius;		
	}
	
	@Override
	public String getID() {
		return "AOEDebuff";
	}
	@Override
	public String serialize() {
		return getID() + ":" + radius + ":" + ability.serialize();
	}
	
	@Override
	public boolean handleOnTarget( Entity triggering, Entity target) {
		
		List<Entity> l = triggering.getNearbyEntities(radius, radius, radius);
		synchronized (l) {
			for (Iterator<Entity> it = l.iterator(); it.hasNext();) {
				Entity e = it.next();
				if (e instanceof Player & e.isValid()) {
					// Each player found becomes the target, so the target passed in is never used.
					ability.handleOnTarget(triggering, e);
				}
			}
		}
		return false;
	}
	
}
