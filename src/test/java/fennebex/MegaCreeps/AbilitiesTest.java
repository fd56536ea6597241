/*
 * Calls each ability's handleOnTarget directly on mobs spawned into a StandInServer world, then
 * checks fire ticks, health, position and potion effects. The first argument is the creep that
 * triggers the ability and the second is its target. The heal and chance tests pass null as the
 * trigger, and the area tests pass null as the target, so those calls must work with one side
 * missing. Mobs stand at different x along y 64, z 0, so the distance between two of them is just
 * the difference of their x values.
 */
package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * What the abilities do to the entities of a stand-in server that runs no plugin.
 */
class AbilitiesTest
{
	/**
	 * JUnit creates a new instance for each test method, so each test gets its own server and
	 * never sees another test's mobs.
	 */
	private final StandInServer server = new StandInServer(new File("target"), System.out);
	private final World world = server.getWorld("world");

	/**
	 * Spawns at (x, 64, 0); the cast to LivingEntity holds for every mob type the tests pass.
	 */
	private LivingEntity mob(EntityType type, double x)
	{
		return (LivingEntity) world.spawnEntity(new Location(world, x, 64, 0), type);
	}

	@Test
	void incinerateAddsToTheTargetsFireAndSetsTheTriggeringAlight()
	{
		LivingEntity skeleton = mob(EntityType.SKELETON, 1);
		LivingEntity zombie = mob(EntityType.ZOMBIE, 2);
		zombie.setFireTicks(30);
		// The target burned for 30 and ends at 51, so 21 is added, and the trigger is set alight
		// for 10, half of the 20.
		assertTrue(new AIncinerate(20).handleOnTarget(skeleton, zombie));
		assertEquals(51, zombie.getFireTicks());
		assertEquals(10, skeleton.getFireTicks());
		// A negative count of -5 takes nothing away: the target ends at 21, the same 21 as if it
		// started from zero.
		zombie.setFireTicks(-5);
		new AIncinerate(20).handleOnTarget(skeleton, zombie);
		assertEquals(21, zombie.getFireTicks());
	}

	@Test
	void healStopsAtMaxHealthAndLeavesTheDeadAlone()
	{
		LivingEntity zombie = mob(EntityType.ZOMBIE, 1);
		zombie.setHealth(18);
		new AHeal(5).handleOnTarget(null, zombie);
		// 18 plus 5 would give 23, but health stops at the zombie's maximum of 20.
		assertEquals(20, zombie.getHealth());
		zombie.setHealth(0);
		// At health 0 the heal adds nothing, so a dead mob stays dead.
		new AHeal(5).handleOnTarget(null, zombie);
		assertEquals(0, zombie.getHealth());
	}

	@Test
	void teleportBeyondItsRangeMovesNothing()
	{
		LivingEntity creeper = mob(EntityType.CREEPER, 10);
		// The creeper is 10 blocks from the zombie at x 0, beyond the range of 5, so its x stays
		// 10.
		new ATpToTarget(5).handleOnTarget(creeper, mob(EntityType.ZOMBIE, 0));
		assertEquals(10, creeper.getLocation().getX());
	}

	@Test
	void areaAbilitiesReachPlayersOrMonstersWithinTheRadiusOnly()
	{
		LivingEntity creeper = mob(EntityType.CREEPER, 3);
		LivingEntity near = mob(EntityType.ZOMBIE, 5);
		LivingEntity far = mob(EntityType.ZOMBIE, 10);
		// The creeper at x 3 is 2 blocks from near and 7 from far, so a radius of 6 takes in only
		// near; the checks expect the buff to reach only monsters and the debuff to reach only the
		// player.
		new BAOEBuff(6, new AApplyEffect(PotionEffectType.SPEED, 100, 0)).handleOnTarget(creeper, null);
		new BAOEDebuff(6, new AApplyEffect(PotionEffectType.SLOW, 100, 0)).handleOnTarget(creeper, null);
		assertTrue(near.hasPotionEffect(PotionEffectType.SPEED) && !near.hasPotionEffect(PotionEffectType.SLOW));
		assertFalse(far.hasPotionEffect(PotionEffectType.SPEED));
		assertTrue(server.player.hasPotionEffect(PotionEffectType.SLOW) && !server.player.hasPotionEffect(PotionEffectType.SPEED));
	}

	@Test
	void aZeroChanceNeverFiresAndTimedAbilitiesWaitForTheirPeriod()
	{
		LivingEntity zombie = mob(EntityType.ZOMBIE, 1);
		// Fifty tries at chance 0 must all fail, since a single success would leave SPEED on the
		// zombie.
		for (int i = 0; i < 50; i++)
			new BChanced(0, new AApplyEffect(PotionEffectType.SPEED, 100, 0)).handleOnTarget(null, zombie);
		assertFalse(zombie.hasPotionEffect(PotionEffectType.SPEED));
		ConTimed timed = new ConTimed(20, new BFlipArgs(new AApplyEffect(PotionEffectType.JUMP, 100, 0)));
		// With a period of 20, a tick count of 30 does not fire while 40 does; the effect wrapped
		// in BFlipArgs is expected on the entity passed to tick.
		timed.tick(zombie, 30);
		assertFalse(zombie.hasPotionEffect(PotionEffectType.JUMP));
		timed.tick(zombie, 40);
		assertTrue(zombie.hasPotionEffect(PotionEffectType.JUMP));
	}
}
