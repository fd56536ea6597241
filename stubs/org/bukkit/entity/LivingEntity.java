// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity
{
	int getHealth();

	void setHealth(int health);

	int getMaxHealth();

	boolean addPotionEffect(PotionEffect effect);

	void removePotionEffect(PotionEffectType type);

	boolean hasPotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();

	EntityEquipment getEquipment();

	void setCanPickupItems(boolean pickup);

	void setRemoveWhenFarAway(boolean remove);

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);
}
