/*
 * Drives the plugin end to end through text scripts. Each test builds a fresh server from config
 * lines, joins players, then feeds command, time, tick, kill, hit and block lines through run()
 * and checks the returned chat transcript. It also reads live state: the world's entity list, the
 * score store ps, gameOn and the player objects. Every helper reads the single h field, so start()
 * or Host.start must come first. A later start() replaces the server, which lets one test rerun
 * under new settings.
 */
package com.lanmetix.mobapocalypse2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * Every test begins with its own start call, so no test relies on state left by another.
 */
class MobApocalypse2Test {
	private Host h;

	/**
	 * "configured: true" goes first so the plugin is always enabled, with the caller's settings
	 * after it. The first player joins as op and the second does not, so op-only commands can be
	 * checked against a refusal.
	 */
	private void start(String... settings) throws Exception {
		List<String> all = new ArrayList<>(Arrays.asList(settings));
		all.add(0, "configured: true");
		h = Host.start(all.toArray(new String[0]));
		run("join Steve op", "join Alex");
	}

	private String run(String... lines) { return h.run(lines); }
	private Player p(String name) { return h.player(name); }
	private MobApocalypse2 main() { return (MobApocalypse2) h.server.getPlugin("MobApocalypse2"); }
	/**
	 * The tests expect a killed or exploded mob to leave this list, which is why they keep
	 * targeting id(0) as the next event mob.
	 */
	private List<Entity> mobs() { return h.server.world.entities; }
	/**
	 * Gives the harness identifier of the i-th world entity, which kill, hit and explode lines use
	 * to name their target.
	 */
	private String id(int i) { return h.id(i); }
	private String sidebar(String name) { return h.sidebar(name); }
	private String slots(String name) { return h.inventory(name); }

	@Test
	void unconfiguredWarnsEveryJoiningPlayer() throws Exception {
		// Skips start() so the plugin stays unconfigured: the console warning is printed at enable
		// time, and each join gets its own prompt.
		h = Host.start("configured: false");
		assertTrue(String.join("\n", h.server.printed).contains("MA: Please enable Mob Apocalypse in config.yml"));
		assertTrue(run("join Steve").contains("[Steve] [Apocalypse] Please configure the Mob Apocalypse plugin."));
	}

	@Test
	void configuredAnswersItsVersionAndLinksVault() throws Exception {
		start();
		assertTrue(run("Steve /ma version").contains("[Steve] [Apocalypse] Version Beta 1.2 by mobmaker"));
		// A non-null econ after enable shows the economy hook was found.
		assertNotNull(MobApocalypse2.econ);
	}

	@Test
	void informationCommands() throws Exception {
		start();
		assertTrue(run("Steve /ma").contains("----Mob Apocalypse Commands----"));
		assertTrue(run("Alex /ma commands").contains("/ma kills - display kills"));
		assertTrue(run("Steve /ma help").contains("Every night at 9:00 P.M."));
		String mobs = run("Steve /ma mobs");
		// The listing prints one line per roll value, so 70 maps to zombie while 71 and 100 map to
		// creeper.
		assertTrue(mobs.contains("Mob 70 is a zombie") && mobs.contains("Mob 71 is a creeper") && mobs.contains("Mob 100 is a creeper"));
	}

	@Test
	void startIsForOpsAndSpawnsNamedMobsAroundEachPlayerWithinTheHardLimit() throws Exception {
		start();
		assertTrue(run("Alex /ma start").contains("You need to be an OP to start the apocalypse!"));
		assertTrue(run("Steve /ma start many").contains("Invalid start"));
		assertTrue(run("Steve /ma start 2 ghast").contains("The mob type you requested is invalid"));
		// None of the three refused starts may spawn anything.
		assertTrue(mobs().isEmpty());
		// Asking for 40 per player is held to 25. With two players that spawns 50 mobs, and the
		// announced goal of 25 is half that total.
		assertTrue(run("Steve /ma start 40").contains("[Alex] [Apocalypse] Kill 25 zombie before dawn!"));
		assertEquals(50, mobs().size());
		for (Entity e : mobs()) {
			assertEquals("Event Zombie", e.getCustomName());
			double x = e.getLocation().getX() - 0.5, z = e.getLocation().getZ() - 0.5;
			// Distance is measured from x=0.5, z=0.5, and every mob must be at least 10 blocks out
			// on x or on z.
			assertTrue(Math.max(Math.abs(x), Math.abs(z)) >= 10, "spawned at " + e.getLocation());
		}
		assertTrue(sidebar("Steve").startsWith("Goal [25]"));
	}

	@Test
	void killsBeforeAndDuringAnApocalypse() throws Exception {
		start();
		assertTrue(run("Steve /ma kills").contains("The mobs are still deciding"));
		run("Steve /ma start 2");
		assertTrue(run("Alex /ma kills").contains("[Alex] [Apocalypse] 0/2 mobs killed."));
	}

	@Test
	void eventKillsScoreForEachPlayerAndTheGoalRewardsThoseWithKills() throws Exception {
		// An explode chance of 100 makes every event kill take the explode path, so the warning
		// and the blast can be asserted.
		start("explodeChance: 100");
		// With three players, a start of 3 spawns 9 mobs. The later "2/4" fits a goal of half that
		// total, rounded down to 4.
		run("join Zoe", "Steve /ma start 3");
		String first = run("kill " + id(0) + " Alex");
		assertTrue(first.contains("[Alex] [Apocalypse] You might want to run!") && first.contains("sound FUSE"));
		// The fuse warning comes at the kill; the blast itself only appears after 60 ticks.
		assertTrue(run("tick 60").contains("explosion at"));
		// The second event kill reaches 2 of 4, and the halfway notice reaches every player,
		// including one with no kills.
		assertTrue(run("kill " + id(0) + " Steve").contains("[Zoe] [Apocalypse] You are halfway there!"));
		assertEquals(1, main().ps.getScore(p("Alex")));
		assertEquals(1, main().ps.getScore(p("Steve")));
		assertTrue(sidebar("Alex").contains("Alex: 1"));
		// A naturally spawned zombie is added last, so the id of size()-1 picks it and not an
		// event mob.
		run("spawn zombie 5 64 5");
		run("kill " + id(mobs().size() - 1) + " Steve");
		// Killing the natural zombie changes neither the tally nor the killer's score.
		assertTrue(run("Steve /ma kills").contains("2/4"), "a natural zombie does not count");
		run("kill " + id(0) + " Steve");
		// Two more event kills make 4 of 4. The op scores 3 (one earlier plus these two), the
		// second player keeps 1, and the player with no kills is refused a reward.
		String end = run("kill " + id(0) + " Steve");
		assertTrue(end.contains("[Steve] [Apocalypse] Congratulations! You have survived the apocalypse, this time! Your final score was: 3"));
		assertTrue(end.contains("[Alex] [Apocalypse] Congratulations! You have survived the apocalypse, this time! Your final score was: 1"));
		assertTrue(end.contains("[Zoe] Sorry, since had no kills you do not receive a reward!"));
		// Finishing removes the sidebar, which the harness reports as "null", and turns gameOn
		// off.
		assertEquals("null", sidebar("Steve"));
		assertFalse(main().gameOn);
	}

	@Test
	void theNightWarnsThenRollsTheStartWithAMobFromTheWeightedList() throws Exception {
		// A chance of 100 with all the weight on mob2 forces a creeper start.
		start("chance: 100", "mob1Chance: 0", "mob2Chance: 100");
		// 13950 plus 150 ticks is 14100, crossing the warning point about an hour before 9 P.M.
		// (15000 ticks, with 0 at 6 A.M.).
		assertTrue(run("time 13950", "tick 150").contains("[Steve] [Apocalypse] The air grows cold"));
		// 1000 more ticks reaches 15100, past the 15000 roll. Two players get 4 creepers each, and
		// the goal is 4.
		assertTrue(run("tick 1000").contains("[Alex] [Apocalypse] Kill 4 creeper before dawn!"));
		assertEquals("Event Creeper", mobs().get(0).getCustomName());
		// With a chance of 0 the roll at 15000 fails, so only the quiet message appears and
		// nothing spawns.
		start("chance: 0");
		String night = run("time 14950", "tick 150");
		assertTrue(night.contains("[Steve] [Apocalypse] The night is quiet. You are safe tonight."));
		assertTrue(mobs().isEmpty());
		// A start by hand at 3000 must not trigger the nightly roll message during the next 130
		// ticks.
		assertFalse(run("time 3000", "Steve /ma start 2", "tick 130").contains("safe tonight"), "no roll during a hand start");
		start("chance: 100");
		// A hand start at 3000 lasts 8000 ticks, so it is over by 11150. The test then checks that
		// the regular warning and start still follow that night.
		run("time 3000", "Steve /ma start 2", "time 10950", "tick 200");
		assertFalse(main().gameOn);
		assertTrue(run("time 13950", "tick 150").contains("[Steve] [Apocalypse] The air grows cold"));
		assertTrue(run("tick 1000").contains("[Alex] [Apocalypse] Kill 4 "), "9 P.M. kept after a hand start");
		// A mob name that is no entity type leaves the rolled start off, yet a start by hand with
		// the default zombie still works.
		start("chance: 100", "mob1: zombe", "mob1Chance: 100", "mob2Chance: 0");
		run("time 14950", "tick 150");
		assertFalse(main().gameOn, "a mob that is no entity type leaves the game off");
		assertTrue(run("Steve /ma start 2").contains("[Alex] [Apocalypse] Kill 2 zombie before dawn!"));
	}

	@Test
	void dawnEndsTheNightsApocalypseInFailure() throws Exception {
		start("chance: 100");
		// 14950 plus 200 ticks starts the night's event at 15000. Another 1000 ticks later it is
		// still running.
		run("time 14950", "tick 200");
		assertTrue(run("tick 1000", "Steve /ma kills").contains("0/4 mobs killed."), "still on after the start");
		// The event lasts 8000 ticks, so it ends at 23000 (15000 + 8000). Crossing 23000 reports
		// failure and removes the sidebar.
		String dawn = run("time 22950", "tick 200");
		assertTrue(dawn.contains("[Alex] [Apocalypse] You have failed! The creatures have won the day!"));
		assertEquals("null", sidebar("Alex"));
		// A start at 18000 ends at 26000, which wraps to 2000. The game is still on at 1950 and is
		// over by 2150.
		run("time 18000", "Steve /ma start 2", "tick 130");
		assertTrue(main().gameOn, "a late start runs past midnight");
		run("time 1890", "tick 60");
		assertTrue(main().gameOn, "still on before its wrapped end");
		assertTrue(run("tick 200").contains("[Alex] [Apocalypse] You have failed! The creatures have won the day!"));
	}

	@Test
	void rewardsOfEachTypeAndTier() throws Exception {
		start();
		Economy econ = MobApocalypse2.econ;
		// Money tier 1 pays 100 into a balance that starts at 0.
		assertTrue(run("Steve /ma reward money 1").contains("You were given $100.00 and now have $100.00"));
		assertEquals(100, econ.getBalance("Steve"), 0.001);
		// The two xp tiers together leave exp 50 and level 2. Item tiers 2 and 3 give 3 diamonds
		// and a Zombie TNT.
		run("Steve /ma reward xp 1", "Steve /ma reward xp 2", "Steve /ma reward item 2", "Steve /ma reward item 3");
		assertEquals(50, p("Steve").exp);
		assertEquals(2, p("Steve").level);
		assertTrue(slots("Steve").contains("3 DIAMOND") && slots("Steve").contains("Zombie TNT"));
		assertTrue(run("Steve /ma reward").contains("[Steve]"));
		// Only one parameter, or three, is rejected with the usage message; the case with no
		// parameters still answers the op.
		assertTrue(run("Steve /ma reward item").contains("You must specify either no parameters"));
		assertTrue(run("Steve /ma reward item 1 2").contains("You must specify either no parameters"));
		// Tier 9 has no reward, so selection reports an error.
		assertTrue(run("Steve /ma reward item 9").contains("Error selecting reward."));
		assertTrue(run("Alex /ma reward money 1").contains("[Alex] [Apocalypse] You must be an OP to use this command!"));
		// The refused non-op call must not pay anything.
		assertEquals(0, econ.getBalance("Alex"), 0.001);
	}

	@Test
	void itemAndEffectCommands() throws Exception {
		start();
		// Both commands are refused, and the non-op's inventory stays empty.
		assertTrue(run("Alex /ma magic", "Alex /ma tnt").contains("[Alex] [Apocalypse] You must be an OP to use this command!"));
		assertEquals("", slots("Alex"));
		assertTrue(run("Steve /ma magic").contains("A magical item has been given to you!"));
		ItemStack axe = p("Steve").getInventory().getContents()[0];
		assertEquals(Material.GOLD_AXE, axe.getType());
		assertEquals("Mabel Masher", axe.getItemMeta().getDisplayName());
		// The magic axe carries at most three enchantments.
		assertTrue(axe.getItemMeta().getEnchants().size() <= 3);
		run("Steve /ma tnt");
		assertTrue(slots("Steve").contains("1 TNT 'Special TNT'"));
		String pot = run("Alex /ma pot");
		// Pot and kb work for a non-op and must not fall through to the usage text.
		assertTrue(pot.contains("splash potion of SLOWNESS") && !pot.contains("/ma [commands"));
		assertTrue(p("Alex").effects.containsKey(PotionEffectType.SLOW));
		assertFalse(run("Alex /ma kb").contains("/ma [commands"));
		assertEquals(-2, p("Alex").getVelocity().getZ(), 0.001);
		assertTrue(run("Alex /ma getitem").contains("You must be an OP to use this command!"));
		assertTrue(run("Steve /ma getitem").contains("[Steve] [Apocalypse] GOLD_AXE"));
	}

	@Test
	void acidRainBurnsPlayersWithoutARoof() throws Exception {
		start();
		assertTrue(run("rain on").contains("[Steve] [Apocalypse] The rain is burning your skin!"));
		run("tick 60");
		// Exposed players are warned when rain starts. After 60 ticks they have lost one point of
		// their 20 health.
		assertEquals(19, p("Steve").getHealth(), 0.001);
		// A stone block at y 70 above the origin shelters the player, so 120 more ticks cost
		// nothing.
		run("setblock 0 70 0 stone", "tick 120");
		assertEquals(19, p("Steve").getHealth(), 0.001);
		assertTrue(run("rain off").contains("It is probably safe to go outside again."));
		// Once the rain stops, even an uncovered player takes no damage.
		run("setblock 0 70 0 air", "tick 120");
		assertEquals(19, p("Steve").getHealth(), 0.001);
	}

	@Test
	void aMonstersLethalHitIsCancelledAndMayhemFollowsAPlayersHit() throws Exception {
		start();
		run("spawn zombie 2 64 2");
		String zombie = id(0);
		// A 25-point hit exceeds the 20 health. It is cancelled with a message, health stays at
		// 20, and blindness is applied.
		assertTrue(run("hit " + zombie + " Alex 25").contains("As you breathe your last breath"));
		assertEquals(20, p("Alex").getHealth(), 0.001);
		assertTrue(p("Alex").effects.containsKey(PotionEffectType.BLINDNESS));
		run("hit " + zombie + " Alex 5", "hit Steve " + zombie + " 1");
		// A 5-point hit is not lethal and goes through, leaving 15.
		assertEquals(15, p("Alex").getHealth(), 0.001);
		// With mayhem off, the player's own hit on a monster leaves that player untouched.
		assertTrue(p("Steve").effects.isEmpty() && p("Steve").getVelocity().getZ() == 0, "no mayhem unless allowed");
		start("allowMayhem: true");
		run("spawn zombie 2 64 2");
		run("hit Steve " + id(0) + " 1");
		// Either a potion effect or a push on z satisfies the check.
		assertTrue(!p("Steve").effects.isEmpty() || p("Steve").getVelocity().getZ() != 0);
	}

	@Test
	void specialTntTurnsBlocksToOreOrZombies() throws Exception {
		start();
		String recipes = run("recipes");
		assertTrue(recipes.contains("'Diamond TNT'") && recipes.contains("'Emerald TNT'") && recipes.contains("'Zombie TNT'"));
		run("craft Steve 1");
		assertTrue(run("place Steve").contains("You just placed a 'Diamond TNT' block. RUN!"));
		// The placed special block does not stay as a block; the block spot it was placed at reads
		// as air.
		assertEquals(Material.AIR, h.server.world.getBlockAt(0, 64, 1).getType());
		// The explosion of entity 0 converts blocks to diamond ore.
		assertTrue(run("explode " + id(0)).contains("DIAMOND_ORE"));
		run("hold Steve 1", "craft Steve 2", "place Steve");
		assertTrue(run("explode " + id(0)).contains("EMERALD_ORE"));
		run("hold Steve 2", "craft Steve 3", "place Steve");
		String boom = run("explode " + id(0));
		// Zombie TNT clears blocks to air without leaving grass, then spawns more than three
		// zombies.
		assertTrue(boom.contains("AIR") && !boom.contains("GRASS"));
		assertTrue(mobs().size() > 3 && mobs().get(0).getType().name().equals("ZOMBIE"));
		run("hold Steve 3", "Steve /ma tnt", "place Steve");
		// TNT from /ma tnt has a different name from the recipes, so it stays an ordinary TNT
		// block.
		assertEquals(Material.TNT, h.server.world.getBlockAt(0, 64, 1).getType());
	}

	@Test
	void creeperExplosionsCountAndCreeperProtectSparesTheWorld() throws Exception {
		start();
		run("Steve /ma start 2 creeper");
		// With creeper protect on, the blast is cancelled but still counts as a kill.
		assertTrue(run("explode " + id(0)).contains("(cancelled)"));
		assertTrue(run("Steve /ma kills").contains("1/2"));
		start("creeperProtect: false");
		run("Steve /ma start 2 creeper");
		assertTrue(run("explode " + id(0)).contains("explodes, blocks"));
		// Without protection, the second blast reaches the goal of 2. A creeper blast credits no
		// player, so no one gets a reward.
		assertTrue(run("explode " + id(0)).contains("Sorry, since had no kills"));
		assertFalse(main().gameOn);
	}

	@Test
	void noSleepDuringAnApocalypseAndLateComersGetTheSidebar() throws Exception {
		start();
		assertTrue(run("bed Alex").contains("Alex goes to sleep"));
		run("Steve /ma start 2");
		// Sleeping works before a start and is refused during one.
		assertTrue(run("bed Alex").contains("You're too scared to sleep"));
		run("join Zoe");
		// A player who joins mid-event still gets the sidebar, with a count of zero.
		assertTrue(sidebar("Zoe").contains("Zoe: 0"));
		main().ps.addPlayer(p("Zoe"));
		main().ps.setScore(p("Zoe"), 1);
		// Round trip through the score store: a score that was set reads back unchanged.
		assertEquals(1, main().ps.getScore(p("Zoe")));
	}
}
