/*
 * Works on MegaCreepSetup with no server running: setups are saved to and loaded from a temporary
 * folder, which is set as Main.dataFolder before any test. One test checks that save followed by
 * load keeps every part of a setup. The other checks that a setup file with a short item or effect
 * line does not load.
 */
package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MegaCreepSetupTest
{
	@TempDir
	static Path folder;

	@BeforeAll
	static void dataFolder()
	{
		// JUnit fills a static @TempDir field before @BeforeAll runs, so the folder exists when it
		// is handed to Main.
		Main.dataFolder = folder.toFile();
	}

	@Test
	void saveThenLoadKeepsTheWholeSetup()
	{
		MegaCreepSetup mcs = new MegaCreepSetup("RoundTrip", EntityType.ZOMBIE, 2);
		mcs.setMaxHitpoints(321);
		mcs.setSubType(2);
		mcs.setXpfactor(3);
		mcs.addEffect(new PotionEffect(PotionEffectType.JUMP, 1200, 1));
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
		sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
		sword.addEnchantment(Enchantment.KNOCKBACK, 1);
		mcs.addItem(sword, 0);
		mcs.addItem(new ItemStack(388, 5, (short) 3), 0);
		mcs.addAbility(AbilityHandler.deserialize("onDeath:AOEDebuff:6:lightning"));
		mcs.addBounty(new ItemStack(Material.IRON_HELMET));
		mcs.save();
		// The setup named RoundTrip is loaded back under its lower-case name.
		MegaCreepSetup loaded = MegaCreepSetup.load("roundtrip");
		// Comparing serialize output checks the hit points, subtype, xp factor, effect, both items
		// with their enchantments and data, the ability and the bounty in one step.
		assertEquals(mcs.serialize(), loaded.serialize());
		// the bounty stays bounty, not an item worn at drop chance 0
		assertEquals(2, loaded.getItems().size());
		assertEquals(306, loaded.getBounty().get(0).getTypeId());
	}

	@Test
	void aMalformedItemOrEffectLineGivesNull() throws Exception
	{
		// The item line holds only an id and the effect line only two numbers, fewer fields than a
		// saved setup writes, such as effect=12:0:1000.
		Files.writeString(folder.resolve("baditem.txt"), "name=baditem\ntype=Zombie\nhp=20\nlevel=1\nitem=267");
		Files.writeString(folder.resolve("badeffect.txt"), "name=badeffect\ntype=Zombie\nhp=20\nlevel=1\neffect=1:2");
		assertNull(MegaCreepSetup.load("baditem"));
		assertNull(MegaCreepSetup.load("badeffect"));
	}
}
