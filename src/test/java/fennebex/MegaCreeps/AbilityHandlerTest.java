/*
 * Checks the ability id strings that AbilityHandler.deserialize reads. Each string must build the
 * expected class, and serialize must give back the very same string, with its case and nesting
 * kept. Wrapping ids such as chance, onTimed and AOEBuff put their own numbers before the wrapped
 * id, which is parsed in turn.
 */
package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class AbilityHandlerTest
{
	@Test
	void eachAbilityIdParsesIntoItsClassAndSerializesBack()
	{
		Object[][] cases = {{"incinerate:20", AIncinerate.class}, {"heal:2", AHeal.class}, {"flip:lightning", BFlipArgs.class},
			{"chance:50:tptotarget:5", BChanced.class}, {"onAttack:lightning", ConAttack.class},
			{"onDamage:heal:1", ConDamage.class}, {"onDeath:lightning", ConDeath.class}, {"onTimed:40:heal:2", ConTimed.class},
			{"AOEBuff:6:heal:2", BAOEBuff.class}, {"AOEDebuff:6:incinerate:20", BAOEDebuff.class},
			{"applyBuff:CONFUSION:200:1", AApplyEffect.class}, {"tptotarget:5", ATpToTarget.class},
			{"lightning", ALightningStrike.class}, {"spawnmob:zombie:2", ASpawnMob.class}};
		for (Object[] c : cases)
		{
			// The id is also the assertion message, so a failure names the case that broke.
			AnyAbility a = AbilityHandler.deserialize((String) c[0]);
			assertEquals(c[1], a.getClass(), (String) c[0]);
			assertEquals(c[0], a.serialize());
		}
	}

	@Test
	void theNumericIdsAreTheBuiltInTimedAbilities()
	{
		assertEquals("onTimed:40:AOEDebuff:6:incinerate:20", AbilityHandler.deserialize("0").serialize());
		assertEquals("onTimed:40:AOEBuff:6:heal:2", AbilityHandler.deserialize("1").serialize());
		// Only 0 and 1 are built-in ids; the next number, 2, gives null.
		assertNull(AbilityHandler.deserialize("2"));
	}

	@Test
	void anUnknownIdAWrappedNonAbilityOrAMissingNumberGivesNull()
	{
		// The cases are an unknown name, a condition around an unknown name, flip around onDeath,
		// heal with its number missing, and an effect name that does not exist.
		for (String s : new String[] {"fly", "onDeath:fly", "flip:onDeath:lightning", "heal", "applyBuff:NOSUCH:1:1"})
			assertNull(AbilityHandler.deserialize(s), s);
	}
}
