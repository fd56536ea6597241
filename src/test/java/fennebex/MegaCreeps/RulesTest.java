/*
 * Covers the rules underneath the jobs, on a single plugin start with the bundled config. It
 * checks how the pool of hit points leads to a kill, what a death drops and how much xp it gives,
 * where a setup's items end up, and which commands are refused.
 */
package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules and error paths behind the jobs, on the bundled default config.
 */
class RulesTest extends ServerTest
{
	@BeforeAll
	static void enable() throws Exception
	{
		start(null);
	}

	@Test
	void theLastHitOfThePoolKillsAndNoDamageChangesNothing()
	{
		LivingEntity creeper = spawn("speedcreeper", "0 64 50 world");
		// Zero damage leaves the pool at 30, and 29 more leave 1 without a kill while the entity's
		// health stays at 1; the final 1 empties the pool and kills, after which the entity is
		// invalid and no longer a creep.
		damage(creeper, 0, "ENTITY_ATTACK player");
		assertEquals(30, pool(creeper));
		assertFalse(damage(creeper, 29, "FALL").contains("died"));
		assertEquals(1, creeper.getHealth());
		assertTrue(damage(creeper, 1, "FALL").contains("died"));
		assertFalse(creeper.isValid() || Main.contains(creeper));
	}

	/**
	 * With factor 3, the death's xp of 5 becomes 15.
	 */
	@Test
	void deathKeepsTheStandardDropsAddsTheBountyAndMultipliesTheXp()
	{
		// the rotten flesh and the helmet are standard drops
		assertTrue(damage(spawnHelmeted("0 64 60 world", 3), 20, "FALL").contains("died, drops [367:0x1, 306:0x1, 388:0x1], xp 15"));
	}

	@Test
	void weaponsAndArmourAreWornOtherItemsAreBountyAndCreepersWearNothing()
	{
		// A skeleton setup with a bow, four pieces of armour and an emerald, each passed to
		// addItem with the same 0.
		MegaCreepSetup mcs = new MegaCreepSetup("outfit", EntityType.SKELETON, 0);
		for (Material m : new Material[] {Material.BOW, Material.GOLD_HELMET, Material.IRON_CHESTPLATE, Material.LEATHER_LEGGINGS,
			Material.IRON_BOOTS, Material.EMERALD})
			mcs.addItem(new ItemStack(m), 0);
		Main.addSetup(mcs);
		LivingEntity skeleton = spawn("outfit", "0 64 70 world");
		int[] worn = new int[5];
		for (int i = 0; i < 5; i++)
			worn[i] = skeleton.getEquipment().items[i].getTypeId();
		// The bow sits in slot 0, and slots 1 to 4 hold the helmet, chestplate, leggings and
		// boots.
		assertArrayEquals(new int[] {261, 314, 307, 300, 309}, worn);
		// The emerald (388) is not worn, so it drops as bounty beside the skeleton's standard
		// drop.
		assertTrue(damage(skeleton, 20, "FALL").contains("drops [352:0x1, 388:0x1]"));

		MegaCreepInstance creeper = Main.spawnMob(new Location(server.getWorld("world"), 0, 64, 80), "classiccreeper");
		// A creeper instance refuses a weapon but accepts an emerald.
		assertFalse(creeper.addItem(new ItemStack(Material.WOOD_SWORD), 1));
		assertTrue(creeper.addItem(new ItemStack(Material.EMERALD), 1));
	}

	@Test
	void aSetupBookWithAnotherTitleSavesNothing()
	{
		// Only a book titled setup is read; with the title notes, nothing is registered and no
		// file is written.
		assertTrue(run("clear", "book notes type=Zombie\\nhp=40", "/mc save othertitle").contains("A book was found, but its name is not \"setup\"."));
		assertNull(Main.getSetup("othertitle"));
		assertFalse(Files.exists(file("othertitle.txt")));
		// From the console, save and show each print only the ingame message, once each.
		assertTrue(run("mc save x", "mc show fireskeleton").equals("[to console] Must be used ingame\n".repeat(2)));
		run("clear");
	}

	@Test
	void helpNeedsNoPermissionAndInactiveWorldsOrTypesWithoutSetupsAreRefused()
	{
		// Help works without operator status; addlevel checks that the world is active, addsetup
		// needs both arguments, and a natural PIG_ZOMBIE spawned with no world named gets no
		// setup.
		assertTrue(runDeopped("/mc").contains("/mc save <name>"));
		assertTrue(run("mc addlevel 4 5 world_the_end").contains("MegaCreeps is not active for that world!"));
		assertTrue(run("mc addsetup fatzombie").contains("Wrong usage of this command!"));
		assertFalse(Main.contains(spawnNaturally("PIG_ZOMBIE", "0 64 90")));
	}
}
