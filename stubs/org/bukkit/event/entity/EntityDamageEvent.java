// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent
{
	private final Entity entity;
	private final DamageCause cause;
	private int damage;

	public EntityDamageEvent(Entity damagee, DamageCause cause, int damage)
	{
		this.entity = damagee;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity()
	{
		return entity;
	}

	public DamageCause getCause()
	{
		return cause;
	}

	public int getDamage()
	{
		return damage;
	}

	public void setDamage(int damage)
	{
		this.damage = damage;
	}

	public enum DamageCause
	{
		ENTITY_ATTACK, PROJECTILE, FALL, FIRE, FIRE_TICK, LAVA, POISON, MAGIC, WITHER, FALLING_BLOCK, CUSTOM
	}
}
