/*
 * Turns colon-separated strings into nested ability objects. deserialize splits the string, checks
 * for a numeric preset ID, then hands the parts to deserializeRecoursive. That method reads a tag
 * and consumes its numeric arguments, and for a wrapper tag it recurses on the remaining parts to
 * build the wrapped ability. Parsing errors are caught in deserialize, logged and turned into
 * null.
 */
package fennebex.MegaCreeps;

import org.bukkit.potion.PotionEffectType;

public class AbilityHandler 
{
	//deserializes abilities, string is abilities ID and ":" seperated args, 
	//BInterface should have higher arguments to their after
	public static AnyAbility deserialize(String arg) 
	{
		String[] s = arg.split(":");

		//numeric IDs map to fixed predefined abilities
		try
		{
			// Only "0" and "1" map to presets; any other number, or a non-number whose parse
			// throws, falls through to the tag parser, where a number matches no tag and yields
			// null.
			int i = Integer.parseInt(s[0]);
			if(i == 0)	return new ConTimed(40, new BAOEDebuff(6, new AIncinerate(20)));
			if(i == 1)	return new ConTimed(40, new BAOEBuff(6, new AHeal(2)));
			
		}catch(Exception e)	{}
		
		AnyAbility aa = null;
		try
		{
			// Example: "onTimed:40:AOEBuff:6:heal:2" yields ConTimed(40, BAOEBuff(6, AHeal(2))).
			aa = deserializeRecoursive(s, 0);
		}catch(Exception e)
		{
			System.out.println("MegaCreeps.AbilityHandler: Could not deserialize the following String into an ability:");
			System.out.println(arg);
			e.printStackTrace();
			return null;
		}

		return aa;
	}
	
	private static AnyAbility deserializeRecoursive(String[] s, int startindex)
	{
		// Each case advances startindex past its own arguments, and any parts after what the chain
		// needs are ignored.
		switch(s[startindex])
		{
		case "incinerate":
		{
			startindex++;
			int duration = Integer.parseInt(s[startindex]);
			return new AIncinerate(duration);
		}
		case "heal":
		{
			startindex++;
			int healedhp = Integer.parseInt(s[startindex]);
			return new AHeal(healedhp);
		}
		case "flip":
		{
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			// The wrapped ability must implement ABInterface; anything else, including null,
			// rejects the whole chain.
			if(!(aa instanceof ABInterface)) 	return null;
			return new BFlipArgs((ABInterface) aa);
		}
		case "chance":
		{
			startindex++;
			int chance = Integer.parseInt(s[startindex]);
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			if(!(aa instanceof ABInterface)) 	return null;
			return new BChanced(chance, (ABInterface) aa);
		}
		case "onAttack":
		{
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			if(!(aa instanceof ABInterface)) 	return null;
			return new ConAttack((ABInterface) aa);
		}
		case "onDamage":
		{
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			if(!(aa instanceof ABInterface)) 	return null;
			return new ConDamage((ABInterface) aa);
		}
		case "onDeath":
		{
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			if(!(aa instanceof ABInterface)) 	return null;
			return new ConDeath((ABInterface) aa);
		}
		case "onTimed":
		{
			startindex++;
			int periodicTicks = Integer.parseInt(s[startindex]);
			
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			if(!(aa instanceof ABInterface)) 	return null;
			return new ConTimed(periodicTicks, (ABInterface) aa);
		}
		case "AOEBuff":
		{
			startindex++;
			int radius = Integer.parseInt(s[startindex]);
			
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			if(!(aa instanceof ABInterface)) 	return null;
			return new BAOEBuff(radius, (ABInterface) aa);
		}
		case "AOEDebuff":
		{
			startindex++;
			int radius = Integer.parseInt(s[startindex]);
			
			startindex++;
			AnyAbility aa = deserializeRecoursive(s, startindex);
			if(!(aa instanceof ABInterface)) 	return null;
			return new BAOEDebuff(radius, (ABInterface) aa);
		}
		case "applyBuff":
		{
			startindex++;
			PotionEffectType e =PotionEffectType.getByName(s[startindex]);
			startindex++;
			int duration = Integer.parseInt(s[startindex]);
			startindex++;
			int amplifier = Integer.parseInt(s[startindex]);
			// Both numbers are parsed before the type check, so bad numbers throw even when the
			// name is unknown; the name is looked up in the same form that AApplyEffect.serialize
			// writes it.
			if(e == null)	return null;
			
			return new AApplyEffect(e, duration, amplifier);
		}
		case "tptotarget":
		{
			startindex++;
			int maxrange = Integer.parseInt(s[startindex]);
			return new ATpToTarget(maxrange);
		}
		case "lightning":
		{
			return new ALightningStrike();
		}
		case "spawnmob":
		{
			startindex++;
			String mob = s[startindex];
			
			startindex++;
			int amount = Integer.parseInt(s[startindex]);

			return new ASpawnMob(mob, amount);
		}
		}
		
		return null;
	}
}
