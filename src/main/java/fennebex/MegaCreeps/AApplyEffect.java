/*
 * Gives a living target one potion effect, replacing any effect of that type it already has, and
 * serializes as "applyBuff:type:duration:amplifier".
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AApplyEffect implements BAbility
{	
	private PotionEffect buff;
	
	@Override
	public String getID() {return "applyBuff";}
	
	AApplyEffect(PotionEffectType e, int duration, int amplifier)
	{
		buff = new PotionEffect(e, duration, amplifier);
	}

	@Override
	public String serialize() {
		return getID() + ":" + buff.getType().getName() + ":" + buff.getDuration() + ":" + buff.getAmplifier();
	}
	
	@Override
	public boolean handleOnTarget(Entity triggering, Entity target) 
	{
		if(target == null)	return false;

		if(target instanceof LivingEntity)
		{
			LivingEntity l = (LivingEntity) target;
			// Removing first lets the stored effect replace an existing one of its type, even a
			// stronger one.
			l.removePotionEffect(buff.getType());
			l.addPotionEffect(buff);
		}
		
		return true;
	}

}
