// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent
{
	private final LivingEntity entity;
	private final SpawnReason reason;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason)
	{
		this.entity = entity;
		this.reason = reason;
	}

	public LivingEntity getEntity()
	{
		return entity;
	}

	public SpawnReason getSpawnReason()
	{
		return reason;
	}

	public enum SpawnReason
	{
		NATURAL, SPAWNER, CUSTOM
	}
}
