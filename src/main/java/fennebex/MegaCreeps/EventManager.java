/*
 * Connects Bukkit entity events to MegaCreep instances. Damage to a tracked entity goes to that
 * instance's handleDamage. For melee and projectile damage, the attacker, or a projectile's
 * shooter, is then looked up, and if it is tracked its handleAttack receives the victim, so one
 * event can reach two instances. Deaths of tracked entities go to handleDeath. Creature spawns in
 * active worlds with an allowed reason draw a random level, and when a setup matches the entity
 * type and level the new entity becomes a MegaCreep.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;

public class EventManager implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageEvent event) {
		if (Main.contains(event.getEntity())) {
			MegaCreepInstance i = Main.getMegaCreepInstance(event.getEntity());
			i.handleDamage(event); // Requires no further verification
		}
		if (event.getCause().equals(DamageCause.ENTITY_ATTACK) || event.getCause().equals(DamageCause.PROJECTILE)) { // nur bei EntityDamageByEntityEvent
			
			Entity e = ((EntityDamageByEntityEvent) event).getDamager();
			
			if(e instanceof Projectile) {
				// A projectile is credited to its shooter, so an arrow from a tracked creep
				// triggers that creep's attack abilities.
				e = ((Projectile)e).getShooter();
			}
			
			MegaCreepInstance i = null;
			
			if(e != null) 
				i = Main.getMegaCreepInstance(e);
			if (i != null) {
				i.handleAttack(event.getEntity());
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDeath(EntityDeathEvent event) {
		if (Main.contains(event.getEntity())) {
			MegaCreepInstance i = Main.getMegaCreepInstance(event.getEntity());
			i.handleDeath(event); // Requires no further verification
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntitySpawn(CreatureSpawnEvent event) {

		String world = event.getEntity().getWorld().getName();
		if (Main.isActive(world)) {
			
			if (Main.isValidReason(world, event.getSpawnReason())) {
			
				EntityType e = event.getEntity().getType();
				int level = Main.getRandomLevel(world);
				MegaCreepSetup mcs = Main.getRandomCreepByLevel(event.getEntity().getWorld().getName(), e, level);
				if (mcs != null) {
					MegaCreepInstance mci = new MegaCreepInstance(event.getEntity());
					mci.loadFromSetup(mcs);
				}
			}
		}
	}

}
