// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World
{
	String getName();

	Entity spawnEntity(Location location, EntityType type);

	void strikeLightning(Location location);
}
