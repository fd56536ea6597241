// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public interface Entity
{
	int getEntityId();

	EntityType getType();

	/**
	 * A copy: changing it does not move the entity.
	 */
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	boolean teleport(Location location, TeleportCause cause);

	List<Entity> getNearbyEntities(double x, double y, double z);

	boolean isValid();

	int getFireTicks();

	void setFireTicks(int ticks);

	void remove();

	EntityDamageEvent getLastDamageCause();
}
