/*
 * Runs each job as console lines against a single plugin start on the bundled default config,
 * which all tests in the class share. It checks the printed text, the entities, and the setup
 * files and config.yml under the temporary root. Lines that begin with a slash come from the
 * player and print [to player]; the other lines come from the console. The server, its world and
 * its files persist from test to test, so mobs are spawned at coordinates apart from each other,
 * and tests that touch the inventory end with clear.
 */
package fennebex.MegaCreeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One test a job of ../shared/jobs.md (2 to 19), typed at the stand-in server's console.
 */
class JobsTest extends ServerTest
{
	@BeforeAll
	static void enable() throws Exception
	{
		// null keeps the bundled default config.
		start(null);
	}

	@Test
	void playerHelp()
	{
		// With a slash the player is the sender, so the help comes back to the player and lists
		// save, which only works ingame.
		assertTrue(run("/mc").contains("[to player] /mc save <name>"));
	}

	@Test
	void consoleHelp()
	{
		// From the console, help shows spawn with coordinates and a world, adds reloadsetup and
		// leaves out save.
		String s = run("mc");
		assertTrue(s.contains("[to console] /mc spawn <name> <x> <y> <z> <world>"), s);
		assertTrue(s.contains("[to console] /mc reloadsetup <setupname>"), s);
		assertFalse(s.contains("/mc save"), s);
	}

	@Test
	void list()
	{
		// Without a world, list names all setups; with a world, it names only that world's active
		// setups; a world with no section is refused.
		assertTrue(run("mc list").contains("[to console] confusionman"));
		assertTrue(run("mc list world").contains("Active setups for world world:"));
		assertTrue(run("mc list nowhere").contains("MegaCreeps is not active for this world!"));
	}

	@Test
	void spawnAtCoordinates()
	{
		// The entity's own health stays at 1 of 20 while the creep's pool holds 600; the setup
		// also gives SLOW and puts a DIAMOND_SWORD (276) in equipment slot 0.
		LivingEntity e = spawn("fireskeleton", "3 64 0 world");
		assertTrue(e.toString().contains("SKELETON at world 3.00 64.00 0.00 fire=0 name=fireskeleton health=1/20"), e.toString());
		assertTrue(e.hasPotionEffect(PotionEffectType.SLOW));
		assertEquals(276, e.getEquipment().items[0].getTypeId());
		assertEquals(600, pool(e));
		assertTrue(run("mc spawn nosuch 1 64 1 world").contains("Could not find a setup called nosuch"));
	}

	@Test
	void spawnWhereThePlayerLooks()
	{
		run("/mc spawn thundercreeper");
		String creeper = last().toString();
		// two blocks above the free block in front of the ground that the player looks at
		assertTrue(creeper.contains("CREEPER at world 3.00 66.00 0.00 fire=0 name=thundercreeper"), creeper);
		// The thundercreeper spawns powered, and the console, which has no view, is refused the
		// same command without a slash.
		assertTrue(creeper.endsWith(" powered"), creeper);
		assertTrue(run("mc spawn thundercreeper").contains("This version can only be used ingame!"));
	}

	@Test
	void show()
	{
		// The inventory is cleared first because show refuses a full one; the player then holds
		// the setup's items and a book with its type, hp and level, and also gets the setup's
		// SLOW.
		String s = run("clear", "/mc show armoredskeleton", "entities");
		assertTrue(server.player.hasPotionEffect(PotionEffectType.SLOW));
		assertTrue(s.contains(" equipment=[] inventory=[268:0x1, 306:0x1, 307:0x1{THORNS=1, PROTECTION_ENVIRONMENTAL=3}, "
			+ "308:0x1{PROTECTION_ENVIRONMENTAL=3}, 309:0x1{PROTECTION_ENVIRONMENTAL=3}, 388:0x2, "
			+ "386:0x1 title=null pages=[type=Skeleton\\nhp=300\\nlevel=1]]\n"), s);
		assertTrue(run("/mc show armoredskeleton").contains("Your inventory is not empty!"));
		// Clearing again leaves an empty inventory for the later tests on the same server.
		run("clear");
	}

	@Test
	void save() throws Exception
	{
		// The failure paths are tried in turn: no book titled setup, an hp that is not a number,
		// an unknown type and an empty book; none of them may write mysetup.txt.
		assertTrue(run("clear", "give 267", "/mc save mysetup").contains("Cannot find any written book called \"setup\""));
		assertTrue(run("book setup type=Zombie\\nhp=lots", "/mc save mysetup").contains("Invalid format in the book at line 2."));
		assertTrue(run("clear", "book setup type=Blob\\nhp=40", "/mc save mysetup").contains("Did not recognize the type name/id \"Blob\""));
		assertTrue(run("clear", "book setup", "/mc save mysetup").contains("A book was found, but it has nothing written in it!"));
		assertFalse(Files.exists(file("mysetup.txt")));

		// The held item and the active effect go into the saved setup, together with the book's
		// type, hp and level.
		run("clear", "give 267", "effect SPEED 1", "book setup type=Zombie\\nhp=40\\nlevel=2");
		assertTrue(run("/mc save mysetup").contains("Successfully added mysetup to the setups. Type=Zombie, hp=40, level=2!"));
		String setup = Files.readString(file("mysetup.txt"));
		// The file begins with the four fixed lines in order and stores the effect and the item as
		// effect= and item= lines.
		assertTrue(setup.startsWith("name=mysetup\ntype=Zombie\nhp=40\nlevel=2\n"), setup);
		assertTrue(setup.contains("effect=1:1:") && setup.contains("item=267:0;1;"), setup);
		// Saving also lists the setup under general.additionalTypes, and mc list then names it.
		assertTrue(config().getStringList("general.additionalTypes").contains("mysetup"));
		assertTrue(run("mc list").contains("[to console] mysetup"));
		// A second save with type Blaze shows that the book's type decides the type of the spawned
		// entity.
		assertTrue(run("clear", "book setup type=Blaze\\nhp=40", "/mc save blazing").contains("Type=Blaze, hp=40"));
		assertTrue(spawn("blazing", "0 64 30 world").toString().contains("BLAZE at world 0.00 64.00 30.00 fire=0 name=blazing"));
		run("clear");
	}

	@Test
	void addWorld() throws Exception
	{
		// addworld writes a full default section, with replaceNormalMobs true, level2 at weight 30
		// and speedcreeper among usedTypes; without a world name it is refused.
		assertTrue(run("mc addworld world_nether").contains("Added a section for world world_nether to the config."));
		assertTrue(config().getStringList("general.activeworlds").contains("world_nether"));
		assertTrue(config().getBoolean("worlds.world_nether.replaceNormalMobs"));
		assertEquals(30, config().getInt("worlds.world_nether.chance.level2"));
		assertTrue(config().getStringList("worlds.world_nether.usedTypes").contains("speedcreeper"));
		assertTrue(run("mc addworld").contains("Wrong usage of this command!"));
	}

	@Test
	void addSetupToWorld() throws Exception
	{
		// addsetup needs an active world, so addworld runs first; running it again is harmless if
		// addWorld already added world_nether.
		assertTrue(run("mc addworld world_nether", "mc addsetup fatzombie world_nether").contains("Added fatzombie to world world_nether."));
		assertTrue(config().getStringList("worlds.world_nether.usedTypes").contains("fatzombie"));
		assertTrue(run("mc addsetup nosuch world_nether").contains("Could not find a setup called nosuch!"));
		assertTrue(run("mc addsetup fatzombie world_the_end").contains("MegaCreeps is not active for that world!"));
	}

	@Test
	void addLevel() throws Exception
	{
		// A weight of 5 for level 4 lands under worlds.world.chance.level4; a word in place of a
		// number is refused.
		assertTrue(run("mc addlevel 4 5 world").contains("Added level 4 to world world with weight 5."));
		assertEquals(5, config().getInt("worlds.world.chance.level4"));
		assertTrue(run("mc addlevel four 5 world").contains("Could not read given arguments as numbers!"));
	}

	@Test
	void reloadSetup() throws Exception
	{
		Path f = file("classiczombie.txt");
		// hp=190 is changed to hp=77 on disk; a spawn after reloadsetup has a pool of 77, so the
		// file is read again.
		Files.writeString(f, Files.readString(f).replace("hp=190", "hp=77"));
		assertTrue(run("mc reloadsetup classiczombie").contains("Successfully loaded the setup classiczombie!"));
		assertEquals(77, pool(spawn("classiczombie", "100 64 100 world")));
		assertTrue(run("mc reloadsetup nosuch").contains("The setup \"nosuch\" could not be found or read"));
	}

	@Test
	void permissions()
	{
		// runDeopped removes operator status only around these lines, so the same command is
		// refused there and allowed afterwards.
		assertTrue(runDeopped("/mc list").contains("You dont have permission to use /mc list"));
		assertTrue(run("/mc list").contains("All available setups:"));
	}

	@Test
	void naturalSpawns()
	{
		// A plain ZOMBIE in world becomes a creep, and any of the four zombie setups is accepted;
		// in world_the_end, which the default config leaves inactive, it stays plain with health
		// 20.
		LivingEntity zombie = spawnNaturally("ZOMBIE", "200 64 200");
		assertNotNull(Main.getMegaCreepInstance(zombie));
		assertTrue(List.of("classiczombie", "tankzombie", "healzombie", "fatzombie").stream()
			.anyMatch(name -> zombie.toString().contains("name=" + name + " ")), zombie.toString());
		LivingEntity plain = spawnNaturally("ZOMBIE", "200 64 200 world_the_end");
		assertFalse(Main.contains(plain));
		assertEquals(20, plain.getHealth());
	}

	@Test
	void damage() throws Exception
	{
		LivingEntity creeper = spawn("classiccreeper", "300 64 0 world");
		// 30 damage from the player comes off the pool, from 100 down to 70, while the entity's
		// health stays at 1.
		damage(creeper, 30, "ENTITY_ATTACK player");
		assertEquals(70, pool(creeper));
		assertEquals(1, creeper.getHealth());

		// A setup written by hand with a single effect line; 10 FIRE damage then leaves its pool
		// at the full 50.
		Files.writeString(file("fireproof.txt"), "name=fireproof\ntype=Zombie\nhp=50\nlevel=0\neffect=12:0:1000");
		run("mc reloadsetup fireproof");
		LivingEntity zombie = spawn("fireproof", "320 64 0 world");
		damage(zombie, 10, "FIRE");
		assertEquals(50, pool(zombie));

		LivingEntity ender = spawn("endercreeper", "2 64 2 world");
		// Hits of 1 are repeated, at most 60 times, until the endercreeper's x moves away from 2,
		// which allows for hits that leave it in place.
		for (int i = 0; i < 60 && ender.getLocation().getX() == 2; i++)
			damage(ender, 1, "ENTITY_ATTACK player");
		// a quarter block from the player, on the side where it stood
		assertTrue(ender.toString().contains("at world 0.18 64.00 0.18"), ender.toString());
	}

	@Test
	void attack()
	{
		LivingEntity man = spawn("confusionman", "1 64 0 world");
		// The damage line names the creep's entity id as the damager; CONFUSION is removed between
		// the melee and projectile hits so that each hit is checked on its own.
		run("damage player 1 ENTITY_ATTACK " + man.getEntityId());
		assertTrue(server.player.hasPotionEffect(PotionEffectType.CONFUSION));
		server.player.removePotionEffect(PotionEffectType.CONFUSION);
		run("damage player 1 PROJECTILE " + man.getEntityId());
		assertTrue(server.player.hasPotionEffect(PotionEffectType.CONFUSION));
	}

	@Test
	void death()
	{
		LivingEntity thunder = spawn("thundercreeper", "2 64 0 world");
		// One hit of 120 empties the thundercreeper's pool.
		String s = damage(thunder, 120, "ENTITY_ATTACK player");
		// a creeper's gunpowder and the bounty
		assertTrue(s.contains(thunder.getEntityId() + " died, drops [289:0x1, 388:0x6], xp 5"), s);
		// The lightning strikes at 0 64 0, not at the creeper's 2 64 0.
		assertTrue(s.contains("lightning struck at world 0.00 64.00 0.00"), s);
		assertFalse(Main.contains(thunder));
		// A classiccreeper killed by LAVA drops only its gunpowder.
		assertTrue(damage(spawn("classiccreeper", "340 64 0 world"), 100, "LAVA").contains("died, drops [289:0x1], xp 5"));
		// killed with no damage event, as by another plugin: the xp factor applies, no bounty drops
		EntityDeathEvent killed = new EntityDeathEvent(spawnHelmeted("360 64 0 world", 3), new ArrayList<ItemStack>(), 5);
		// The handler is called directly on a new EventManager, outside the server's event path.
		new EventManager().onEntityDeath(killed);
		// Factor 3 times the event's 5 gives 15.
		assertEquals(15, killed.getDroppedExp());
		assertTrue(killed.getDrops().isEmpty());
	}

	@Test
	void timedAbilities() throws Exception
	{
		// The summoner spawns one speedcreeper every 40 ticks; the fireskeleton is expected to set
		// the player alight.
		Files.writeString(file("summoner.txt"), "name=summoner\ntype=Zombie\nhp=100\nlevel=0\nspecial=onTimed:40:spawnmob:speedcreeper:1");
		run("mc reloadsetup summoner");
		spawn("summoner", "40 64 0 world");
		spawn("fireskeleton", "3 64 1 world");
		// 41 ticks pass the first 40-tick period; the player's fire is cleared so that the check
		// after the second period sees only new fire.
		server.tick(41);
		server.player.setFireTicks(0);
		server.tick(40);
		// a creep spawned by a timed ability ends no tick: the skeleton burns again and the summoner calls again
		assertTrue(server.player.getFireTicks() > 0);
		assertEquals(2, server.entities.stream().filter(e -> e.toString().contains("name=speedcreeper ")).count());

		// A creep spawned by command keeps its timed abilities in world_the_end, where natural
		// spawns stay plain: the plain zombie, hurt from 20 down to 15, is healed above 15 within
		// 41 ticks.
		spawn("healzombie", "500 64 0 world_the_end");
		LivingEntity hurt = spawnNaturally("ZOMBIE", "501 64 0 world_the_end");
		damage(hurt, 5, "FALL");
		server.tick(41);
		assertTrue(hurt.getHealth() > 15, hurt.toString());
	}

	@Test
	void abilitiesFromSetupFiles() throws Exception
	{
		List<String> specials = List.of("special=onTimed:40:AOEDebuff:6:incinerate:20", "special=onTimed:40:AOEBuff:6:heal:2",
			"special=onAttack:chance:100:applyBuff:POISON:100:0", "special=onDamage:chance:100:tptotarget:5",
			"special=onDamage:flip:applyBuff:JUMP:100:0", "special=onDeath:AOEDebuff:6:lightning",
			"special=onDeath:spawnmob:Pig:1", "special=onDeath:spawnmob:classiccreeper:1");
		Files.writeString(file("allabilities.txt"), "name=allabilities\ntype=Zombie\nhp=100\nlevel=0\n" + String.join("\n", specials));
		run("mc reloadsetup allabilities");
		// The serialized setup starts with name, type, hp and level, so indices 4 to 11 hold the
		// eight special lines in file order.
		assertEquals(specials, Main.getSetup("allabilities").serialize().subList(4, 12));

		LivingEntity creep = spawn("allabilities", "-2 64 0 world");
		// The hurt PIG_ZOMBIE stands about one block from the creep, inside the heal buff's radius
		// of 6.
		LivingEntity hurt = spawnNaturally("PIG_ZOMBIE", "-3 64 1 world");
		damage(hurt, 5, "FALL");
		// The player's hit fires both onDamage abilities: the teleport with range 5 moves the
		// creep to a quarter block from x 0, and the flipped JUMP lands on the creep itself.
		damage(creep, 1, "ENTITY_ATTACK player");
		assertTrue(creep.toString().contains("at world -0.25 64.00 0.00"), creep.toString());
		assertTrue(creep.hasPotionEffect(PotionEffectType.JUMP));
		run("damage player 1 ENTITY_ATTACK " + creep.getEntityId());
		assertTrue(server.player.hasPotionEffect(PotionEffectType.POISON));
		server.tick(41);
		// After 41 ticks the incinerate debuff has set the creep alight for 10, half of 20, and
		// the heal buff has raised the pig zombie above 15.
		assertEquals(10, creep.getFireTicks());
		assertTrue(hurt.getHealth() > 15, hurt.toString());

		int count = server.entities.size();
		String s = damage(creep, 200, "ENTITY_ATTACK player");
		assertTrue(s.contains("lightning struck at world 0.00 64.00 0.00"), s);
		// Two mobs appear while the list grows by only one, so the killed creep has left it, and
		// the pig sits just before the creeper.
		assertEquals(count + 1, server.entities.size());
		assertTrue(server.entities.get(count - 1).toString().contains("PIG at world -0.25 64.00 0.00 fire=0 name=null"));
		assertTrue(server.entities.get(count).toString().contains("CREEPER at world -0.25 64.00 0.00 fire=0 name=classiccreeper"));
	}
}
