/*
 * Starts the plugin once with a hand-written config in place of the bundled one. It then checks
 * how that config is read: the level weights, the replace flags that decide which spawn reasons
 * count, the used types, and the clearing of standard drops in each world.
 */
package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What onEnable reads from an edited config.
 */
class ConfigRulesTest extends ServerTest
{
	@BeforeAll
	static void enable() throws Exception
	{
		// world sets no replace flags and is expected to accept no natural spawn; its weights mix
		// a zero, a negative and a missing level4 before level5.
		start("general:\n  activeworlds: [world, world_nether]\n  additionalTypes: []\n"
			+ "worlds:\n"
			+ "  world:\n    clearStandardDrops: false\n    chance: {level1: 0, level2: 5, level3: -1, level5: 9}\n    usedTypes: [fatzombie]\n"
			+ "  world_nether:\n    replaceNormalMobs: false\n    replacePluginMobs: true\n    clearStandardDrops: true\n"
			+ "    chance: {level1: 1}\n");
	}

	@Test
	void onlyLevelsWithAPositiveWeightBeforeTheFirstGapAreDrawn()
	{
		// Level1 weighs 0 and level3 weighs -1, and level4 is missing, so level5's weight of 9 is
		// never reached and all 100 draws give 2.
		for (int i = 0; i < 100; i++)
			assertEquals(2, Main.getRandomLevel("world"));
	}

	@Test
	void pluginSpawnsAlsoTurnOnNaturalOnes()
	{
		// With replacePluginMobs true, CUSTOM is valid and, as the expected result shows, NATURAL
		// is too, even though replaceNormalMobs is false; SPAWNER stays out.
		assertTrue(Main.isValidReason("world_nether", SpawnReason.NATURAL) && Main.isValidReason("world_nether", SpawnReason.CUSTOM));
		assertFalse(Main.isValidReason("world_nether", SpawnReason.SPAWNER) || Main.isValidReason("world", SpawnReason.NATURAL));
		assertTrue(run("mc list world").contains("[to console] fatzombie"));
	}

	@Test
	void eachWorldClearsItsOwnStandardDrops()
	{
		assertTrue(damage(spawnHelmeted("0 64 60 world", 1), 20, "FALL").contains("died, drops [367:0x1, 306:0x1, 388:0x1], xp 5"));
		// Clearing takes the worn helmet along with the rotten flesh, leaving only the emerald
		// bounty; xp is 5 with factor 1 in both worlds.
		assertTrue(damage(spawnHelmeted("0 64 60 world_nether", 1), 20, "FALL").contains("died, drops [388:0x1], xp 5"));
	}
}
