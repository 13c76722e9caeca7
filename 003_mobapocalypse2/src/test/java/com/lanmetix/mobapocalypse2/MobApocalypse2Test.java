/*
 * Exercises the plugin through text scripts. Each test builds a fresh server from config lines,
 * joins an op and a non-op, then sends command, time, tick and kill lines through run() and checks
 * the transcript, the world's entities and fields such as gameOn and defender. A later start()
 * replaces the server held in h, so one test can retry under new settings.
 */
package com.lanmetix.mobapocalypse2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

import standin.Host;

class MobApocalypse2Test {
	private Host h;

	/**
	 * "configured: true" is put first so the plugin enables, and only the first joiner is op.
	 */
	private void start(String... settings) throws Exception {
		List<String> all = new ArrayList<>(Arrays.asList(settings));
		all.add(0, "configured: true");
		h = Host.start(all.toArray(new String[0]));
		run("join Steve op", "join Alex");
	}

	private String run(String... lines) { return h.run(lines); }
	private MobApocalypse2 main() { return (MobApocalypse2) h.server.getPlugin("MobApocalypse2"); }
	/**
	 * Tests expect killed mobs to leave this list, so id(0) keeps naming the next event mob.
	 */
	private List<Entity> mobs() { return h.server.world.entities; }
	private String id(int i) { return h.id(i); }

	@Test
	void unconfiguredWarnsEveryJoiningPlayer() throws Exception {
		h = Host.start("configured: false");
		assertTrue(String.join("\n", h.server.printed).contains("MA: Please enable Mob Apocalypse in config.yml"));
		assertTrue(run("join Steve").contains("[Steve] [Apocalypse] Please configure the Mob Apocalypse plugin."));
	}

	@Test
	void configuredAnswersItsVersionAndLinksVault() throws Exception {
		start();
		assertTrue(run("Steve /ma version").contains("[Steve] [Apocalypse] Version Beta 1.0 by mobmaker"));
		// The money command paying out shows the economy link works.
		assertTrue(run("Steve /ma money 5").contains("You were given $5.00"));
	}

	@Test
	void informationCommands() throws Exception {
		start();
		assertTrue(run("Steve /ma").contains("----Mob Apocalypse Commands----"));
		assertTrue(run("Alex /ma commands").contains("/ma getitem - gives the name"));
		assertTrue(run("Steve /ma help").contains("Every night at 9:00 P.M."));
		String mobs = run("Steve /ma mobs");
		// The mob listing goes to every player, not only the one who asked.
		assertTrue(mobs.contains("[Alex] Mob 70 is a zombie") && mobs.contains("[Alex] Mob 100 is a creeper"));
	}

	@Test
	void startIsForOpsSetsTheNightAndSpawnsNamedMobsAroundEachPlayer() throws Exception {
		start();
		assertTrue(run("Alex /ma start").contains("You need to be an OP to start the apocalypse!"));
		assertTrue(run("Steve /ma start many").contains("Invalid start"));
		assertTrue(run("Steve /ma start 2 ghast").contains("The mob type you requested is invalid"));
		assertTrue(mobs().isEmpty());
		assertTrue(run("Steve /ma start 40").contains("[Alex] [Apocalypse] Kill 25 zombie before dawn!"));
		// A start by hand sets the clock to 15000 (9 P.M.) before spawning.
		assertEquals(15000, h.server.world.getTime());
		// Two players at the cap of 25 each make 50 mobs.
		assertEquals(50, mobs().size());
		for (Entity e : mobs()) {
			assertEquals("Event Zombie", e.getCustomName());
			double x = e.getLocation().getX() - 0.5, z = e.getLocation().getZ() - 0.5;
			assertTrue(Math.max(Math.abs(x), Math.abs(z)) >= 10, "spawned at " + e.getLocation());
		}
		assertTrue(h.sidebar("Steve").startsWith("Goal [25]"));
	}

	@Test
	void killsBeforeAndDuringAnApocalypse() throws Exception {
		start();
		assertTrue(run("Steve /ma kills").contains("The mobs are still deciding"));
		run("Steve /ma start 2");
		assertTrue(run("Alex /ma kills").contains("[Alex] [Apocalypse] 0/2 mobs killed."));
	}

	@Test
	void eventKillsCountAndTheGoalRewardsEveryInvolvedPlayer() throws Exception {
		start("explodeChance: 100");
		// Three players with a start of 3 give 9 mobs and a goal of 4.
		run("join Zoe", "Steve /ma start 3");
		String first = run("kill " + id(0) + " Alex");
		// The killer sees the explode chance as well as the warning.
		assertTrue(first.contains("[Alex] Explode chance: ") && first.contains("[Alex] You might want to run!"));
		assertTrue(run("tick 60").contains("explosion at"));
		assertTrue(h.sidebar("Alex").contains("Alex: 1"));
		assertTrue(run("kill " + id(0) + " Steve").contains("[Zoe] [Apocalypse] You are halfway there!"));
		// Each killer's sidebar line shows only that player's own kills.
		assertTrue(h.sidebar("Steve").contains("Steve: 1"), "each killer's own count");
		run("spawn creeper 5 64 5");
		// A creeper killed with no player named gets no kill message.
		assertFalse(run("kill " + id(mobs().size() - 1)).contains("[Steve] [Apocalypse] CREEPER was killed by"));
		run("kill " + id(0) + " Steve");
		String end = run("kill " + id(0) + " Steve");
		for (String name : new String[] {"Steve", "Alex", "Zoe"}) {
			assertTrue(end.contains("[" + name + "] [Apocalypse] Congratulations! You have survived the apocalypse, this time!"));
			// Every player, even one with no kills, receives one of three rewards.
			assertTrue(end.matches("(?s).*\\[" + name + "\\] \\[Apocalypse\\] You receive (2 diamonds|5 iron ingots|3 gold ingots)!.*"));
			assertTrue(h.inventory(name).matches("(?s).*(2 DIAMOND|5 IRON_INGOT|3 GOLD_INGOT).*"));
		}
		assertEquals("null", h.sidebar("Steve"));
		assertFalse(main().gameOn);
	}

	@Test
	void theNightWarnsThenRollsTheStartWithAMobFromTheWeightedList() throws Exception {
		start("chance: 100", "mob1Chance: 0", "mob2Chance: 100");
		// 13950 plus 150 crosses the warning point, and 1000 more passes the 15000 roll.
		assertTrue(run("time 13950", "tick 150").contains("[Steve] [Apocalypse] The air grows cold"));
		assertTrue(run("tick 1000").contains("[Alex] [Apocalypse] Kill 4 creeper before dawn!"));
		assertEquals("Event Creeper", mobs().get(0).getCustomName());
		start("chance: 0");
		String night = run("time 14950", "tick 150");
		// A chance of 0 fails the roll, so no mobs appear.
		assertTrue(night.contains("[Steve] [Apocalypse] The night is quiet. You are safe tonight."));
		assertTrue(mobs().isEmpty());
		start("chance: 100", "mob1Chance: 1", "mob2Chance: 1");
		// Weights of 1 each still pick a mob.
		assertTrue(run("time 14950", "tick 150").contains("[Alex] [Apocalypse] Kill 4 "), "chances under 100 in all");
		start("chance: 100", "mob1: zombe", "mob1Chance: 100", "mob2Chance: 0");
		run("time 14950", "tick 150");
		// A name that is no entity type leaves the game off.
		assertFalse(main().gameOn, "a mob that is no entity type leaves the game off");
	}

	@Test
	void dawnEndsTheApocalypseInFailure() throws Exception {
		start("chance: 0");
		// A start by hand jumps the clock to 15000, yet ticking past it rolls nothing.
		assertFalse(run("Steve /ma start 2", "tick 1000").contains("safe tonight"), "no roll after a hand start");
		assertTrue(run("Steve /ma kills").contains("0/2 mobs killed."));
		// 22950 plus 150 passes dawn at 23000, where the event fails.
		String dawn = run("time 22950", "tick 150");
		assertTrue(dawn.contains("[Alex] [Apocalypse] You have failed! The creatures have won the day!"));
		assertEquals("null", h.sidebar("Alex"));
		start("startTime: 22");
		run("time 3000", "Steve /ma start 2", "tick 130");
		assertTrue(main().gameOn, "a start whose end passes midnight");
		// With this start setting the end falls past midnight, and the failure still comes.
		assertTrue(run("time 23950", "tick 150").contains("[Alex] [Apocalypse] You have failed!"));
	}

	@Test
	void teamMagicMoneyAndItemCommands() throws Exception {
		start();
		assertTrue(run("Alex /ma set").contains("tmpPlayer set to: Alex"));
		// Set adds the caller to the defender list.
		assertTrue(main().defender.players.contains("Alex"));
		assertTrue(run("Alex /ma magic", "Alex /ma money 150").contains("[Alex] [Apocalypse] You must be an OP to use this command!"));
		assertTrue(run("Alex /ma getitem").contains("You must be an OP to use this command!"));
		// An empty hand reports AIR.
		assertTrue(run("Steve /ma getitem").contains("[Steve] [Apocalypse] AIR"));
		assertTrue(run("Steve /ma magic").contains("A magical item has been given to you!"));
		assertTrue(h.inventory("Steve").contains("1 GOLD_AXE 'Mabel Masher' lore [Mabel mashes everything!"));
		String money = run("Steve /ma money 150");
		assertTrue(money.contains("You were given $150.00 and now have $150.00") && !money.contains("/ma [commands"));
		// Payments add up: 150 plus 50 gives 200.
		assertTrue(run("Steve /ma money 50").contains("now have $200.00"));
		assertTrue(run("Steve /ma money").contains("You must specify how much money to get."));
		// The non-op was refused, so the inventory stays empty and the balance stays 0.
		assertTrue(h.inventory("Alex").isEmpty() && MobApocalypse2.econ.getBalance("Alex") == 0);
	}

	@Test
	void creeperExplosionsCountAndCreeperProtectSparesTheWorld() throws Exception {
		start();
		run("Steve /ma start 2 creeper");
		assertTrue(run("explode " + id(0)).contains("(cancelled)"));
		assertTrue(run("Steve /ma kills").contains("1/2"));
		start("creeperProtect: false");
		run("Steve /ma start 2 creeper");
		assertTrue(run("explode " + id(0)).contains("explodes, blocks"));
		// Unprotected blasts count, and the second one wins.
		assertTrue(run("explode " + id(0)).contains("Congratulations!"));
		assertFalse(main().gameOn);
	}

	@Test
	void joinersAreWelcomedAndGetTheSidebarAndNobodySleepsDuringAnApocalypse() throws Exception {
		start();
		assertTrue(run("join Zoe").contains("[Zoe] [Apocalypse] This server runs Mob Apocalypse by mobmaker"));
		assertTrue(run("bed Alex").contains("Alex goes to sleep"));
		run("Steve /ma start 2");
		assertTrue(run("bed Alex").contains("You're too scared to sleep"));
		run("join Kim");
		// A mid-event joiner gets the sidebar with zero kills.
		assertTrue(h.sidebar("Kim").contains("Kim: 0"));
	}
}
