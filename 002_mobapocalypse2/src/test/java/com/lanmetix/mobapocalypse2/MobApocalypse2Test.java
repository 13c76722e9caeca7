/*
 * Runs the plugin end to end through text scripts. A fresh server is built from config lines,
 * players join, and command, time, tick, kill, hit, click and block lines are fed through run().
 * Checks cover the transcript, the world's entities and the plugin's state: gameOn, the score
 * store ps and startTime, the clock time of the next scheduled check. Every helper reads the
 * shared h field, so a start must come first, and a later start() replaces the server to retest
 * under new settings.
 */
package com.lanmetix.mobapocalypse2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * Each test calls start() or Host.start itself, so no test depends on another's state.
 */
class MobApocalypse2Test {
	private Host h;

	/**
	 * "configured: true" is placed first so the plugin always enables. The first joiner is op and
	 * the second is not, for checks on refused commands.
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
	 * Tests expect killed, exploded or removed mobs to leave this list, which is why id(0) keeps
	 * naming the next event mob.
	 */
	private List<Entity> mobs() { return h.server.world.entities; }
	/**
	 * Gives the harness identifier of the i-th entity, used to build kill, hit and explode lines.
	 */
	private String id(int i) { return h.id(i); }

	@Test
	void unconfiguredWarnsEveryJoiningPlayer() throws Exception {
		// Goes round start() so the plugin stays unconfigured and every join gets the prompt.
		h = Host.start("configured: false");
		assertTrue(String.join("\n", h.server.printed).contains("MA: Please enable Mob Apocalypse in config.yml"));
		assertTrue(run("join Steve").contains("[Steve] [Apocalypse] Please configure the Mob Apocalypse plugin."));
	}

	@Test
	void configuredAnswersItsVersionAndLinksVault() throws Exception {
		h = Host.start("configured: true");
		// The economy link is confirmed on the console during enable, before anyone joins.
		assertTrue(String.join("\n", h.server.printed).contains("[console] [Apocalypse] linked to Vault successfully."));
		assertTrue(run("join Steve", "Steve /ma version").contains("[Steve] [Apocalypse] Version Beta 1.2 by exampledev"));
	}

	@Test
	void informationCommands() throws Exception {
		start();
		assertTrue(run("Steve /ma").contains("----Mob Apocalypse Commands----"));
		assertTrue(run("Alex /ma commands").contains("/ma kills - display kills"));
		assertTrue(run("Steve /ma help").contains("Random spawn events occur at defined intervals."));
		String mobs = run("Steve /ma mobs");
		// The listing prints cumulative cut points: rolls up to 60 give zombie, up to 85 creeper,
		// and up to 100 pig_zombie.
		assertTrue(mobs.contains("Mob 60 is a zombie") && mobs.contains("Mob 85 is a creeper") && mobs.contains("Mob 100 is a pig_zombie"));
	}

	@Test
	void startIsForOpsAndSpawnsTrackedArmouredMobsAroundEachPlayer() throws Exception {
		start();
		assertTrue(run("Alex /ma start").contains("You need to be an OP to start the apocalypse!"));
		assertTrue(run("Steve /ma start many").contains("Invalid start"));
		// A bad mob type is answered with the three allowed types.
		assertTrue(run("Steve /ma start 2 ghast").contains("zombie, creeper, pig_zombie"));
		// A request of 40 per player is held to 25. Two players give 50 mobs, and the goal is half
		// of that, 25.
		assertTrue(run("Steve /ma start 40").contains("[Alex] [Apocalypse] Kill 25 zombie's!"));
		assertEquals(50, mobs().size());
		for (Entity e : mobs()) {
			LivingEntity z = (LivingEntity) e;
			assertEquals("Event Zombie", z.getCustomName());
			// Each event mob gets 30 health, a silver leather chestplate, leather boots and a lit
			// redstone torch in hand.
			assertEquals(30, z.getHealth(), 0.001);
			assertEquals(Color.SILVER, ((LeatherArmorMeta) z.getEquipment().getChestplate().getItemMeta()).getColor());
			assertEquals(Material.LEATHER_BOOTS, z.getEquipment().getBoots().getType());
			assertEquals(Material.REDSTONE_TORCH_ON, z.getEquipment().getItemInHand().getType());
			double x = e.getLocation().getX() - 0.5, zz = e.getLocation().getZ() - 0.5;
			assertTrue(Math.max(Math.abs(x), Math.abs(zz)) >= 10, "spawned at " + e.getLocation());
		}
		// The sidebar shows the title, then header and value pairs. The goal is 25, own kills are
		// 0 and there are 2 players, each value line ranked just below its header (7 over 6, 4
		// over 3, 1 over 0).
		assertTrue(h.sidebar("Steve").matches("Apocalypse Event .* Goal:: 7 \\| - 25: 6 .* Your kills:: 4 \\| - 0: 3 .* Players:: 1 \\| - 2: 0"));
		// Stop removes all 50 event mobs.
		assertTrue(run("Steve /ma stop").contains("50 mobs were removed from the world."));
		run("Steve /ma start 1 pig_zombie");
		// The custom name comes from the requested type, spaced and capitalised.
		assertEquals("Event Pig Zombie", mobs().get(0).getCustomName());
	}

	@Test
	void killsBeforeAndDuringAnEvent() throws Exception {
		start();
		assertTrue(run("Steve /ma kills").contains("The mobs are still deciding"));
		run("Steve /ma start 2");
		assertTrue(run("Alex /ma kills").contains("[Alex] [Apocalypse] 0/2 mobs killed."));
	}

	@Test
	void eventKillsScoreAndTheGoalRewardsThoseWithKillsThenClearsUp() throws Exception {
		start("explodeChance: 100");
		// Three players and a start of 3 give 9 mobs and a goal of 4.
		run("join Zoe", "time 1000", "Steve /ma start 3");
		String first = run("kill " + id(0) + " Alex");
		// With explode chance 100 the killer is warned at once; the blast follows 60 ticks later.
		assertTrue(first.contains("[Alex] [Apocalypse] You might want to run!") && run("tick 60").contains("explosion at"));
		assertTrue(run("kill " + id(0) + " Steve").contains("[Zoe] [Apocalypse] You are halfway there!"));
		// The second player's kill line reads 1 at rank 3 on that player's sidebar.
		assertTrue(h.sidebar("Alex").contains("- 1: 3"));
		run("spawn zombie 5 64 5");
		// The natural zombie was added last, so the id of size()-1 picks it. Killing it changes no
		// tally or score.
		run("kill " + id(mobs().size() - 1) + " Steve");
		assertTrue(run("Steve /ma kills").contains("2/4"), "a natural zombie does not count");
		run("kill " + id(0) + " Steve");
		String end = run("kill " + id(0) + " Steve");
		// The op scores 3 with three event kills and the second player 1, making 4 of 4. The
		// kill-less player is refused a reward.
		assertTrue(end.contains("[Steve] [Apocalypse] Congratulations! You have survived the apocalypse, this time! Your final score was: 3"));
		assertTrue(end.contains("[Alex] [Apocalypse] Congratulations! You have survived the apocalypse, this time! Your final score was: 1"));
		assertTrue(end.contains("[Zoe] Sorry, since had no kills you do not receive a reward!"));
		// Reaching the goal also clears the event mobs still standing.
		assertTrue(mobs().isEmpty(), "the event's mobs still standing are gone");
		assertEquals("null", h.sidebar("Steve"));
		// After an event the next check is set to the current time plus 12000.
		assertEquals(h.server.world.getTime() + 12000, main().startTime);
		run("Steve /ma start 1", "time 20000");
		run("kill " + id(0) + " Steve");
		// A win at 20000 sets the next check to 32000, which wraps past 24000 to 8000.
		assertEquals(8000, main().startTime, "the next check comes back under 24000");
	}

	@Test
	void stopEndsTheEventAndClearOnlyWorksBetweenEvents() throws Exception {
		start();
		run("Steve /ma start 2", "time 20000");
		// Clear refuses while an event runs and points to stop instead.
		assertTrue(run("Steve /ma clear").contains("Event in progres, use /ma stop"));
		// A non-op stop falls through to the usage text.
		assertTrue(run("Alex /ma stop").contains("/ma [commands"));
		// Stop removes 4 mobs (2 for each of 2 players), ends the event and drops the sidebar.
		assertTrue(run("Steve /ma stop").contains("4 mobs were removed from the world."));
		assertTrue(mobs().isEmpty() && !main().gameOn);
		assertEquals("null", h.sidebar("Alex"));
		// A stop at 20000 schedules the next check like a win does: 20000 + 12000 - 24000 = 8000.
		assertEquals(8000, main().startTime);
		assertTrue(run("Steve /ma stop").contains("No event is underway to stop."));
		// Between events, clear still answers, here with 0 removed.
		assertTrue(run("Steve /ma clear").contains("0 mobs were removed from the world."));
	}

	@Test
	void theScheduleWarnsThenRollsTheStartEveryFrequency() throws Exception {
		// A start chance of 100 with mob1 weighted 0 means the roll must pick creeper or pig
		// zombie.
		start("startChance: 100", "mob1Chance: 0", "mob3Chance: 75");
		String warning = run("time 5950", "tick 150");
		// 5950 plus 150 crosses 6000, the warning point 6000 ticks before the default check at
		// 12000. The warning also reaches the console.
		assertTrue(warning.contains("[Steve] [Apocalypse] The air grows cold") && warning.contains("[console] [Apocalypse] The air grows cold"));
		// 11950 plus 150 crosses 12000, where the start is rolled.
		assertTrue(run("time 11950", "tick 150").contains("[Alex] [Apocalypse] Kill 4 "));
		assertTrue(mobs().get(0).getCustomName().matches("Event (Creeper|Pig Zombie)"));
		// The event is still on 2000 ticks after it started.
		assertTrue(run("tick 2000", "Steve /ma kills").contains("0/4 mobs killed."), "still on after the start");
		// A chance of -1 can never pass the roll.
		start("startChance: -1");
		String quiet = run("time 11950", "tick 150");
		assertTrue(quiet.contains("[Steve] [Apocalypse] The night is quiet. You are safe tonight."));
		// The next check is 12000 ticks after this one, just past midnight, so its warning falls
		// near 18000.
		assertTrue(quiet.contains("Next check to happen in 12000 ticks"));
		assertTrue(run("time 17950", "tick 200").contains("[Steve] [Apocalypse] The air grows cold"), "a warning before a check past midnight");
		// With safemsg false the quiet message is dropped, but the next check is still scheduled.
		start("startChance: -1", "safemsg: false");
		assertFalse(run("time 11950", "tick 150").contains("safe tonight"));
		assertTrue(run("time 17950", "tick 200").contains("[Steve] [Apocalypse] The air grows cold"), "the next check moves on without the message");
		// Weights of only 1 each still let the roll pick a mob.
		start("startChance: 100", "mob1Chance: 1", "mob2Chance: 1", "mob3Chance: 1");
		assertTrue(run("time 11950", "tick 150").contains("[Alex] [Apocalypse] Kill 4 "), "chances under 100 in all");
		start("startChance: 100", "mob1: primed_tnt", "mob1Chance: 100", "mob2Chance: 0", "mob3Chance: 0");
		run("time 11950", "tick 150");
		// A type that is not a monster still spawns: 4 per player make the 8 removed.
		assertTrue(run("Steve /ma stop").contains("8 mobs were removed from the world."), "a mob that is no monster");
		start("startChance: 100", "mob1: zombe", "mob1Chance: 100", "mob2Chance: 0", "mob3Chance: 0");
		run("time 11950", "tick 150");
		// A name that is no entity type leaves the event off.
		assertFalse(main().gameOn, "a mob that is no entity type leaves the event off");
		start("frequency: 30000");
		// A frequency of 30000 wraps past 24000 to a first check at 6000.
		assertEquals(6000, main().startTime);
	}

	@Test
	void pastTheEndTimeTheEventFails() throws Exception {
		start();
		// A start at 1000 ends at 9000; 8950 plus 150 passes it, so the event fails, its mobs are
		// removed and the sidebar is dropped.
		run("time 1000", "Steve /ma start 2");
		String end = run("time 8950", "tick 150");
		assertTrue(end.contains("[Alex] [Apocalypse] You have failed! The creatures have won the day!"));
		assertTrue(mobs().isEmpty());
		assertEquals("null", h.sidebar("Steve"));
		// A start at 20000 ends at 28000, which wraps to 4000. The event is still on at 3950 and
		// has failed by 4150.
		run("time 20000", "Steve /ma start 2", "tick 130");
		assertTrue(main().gameOn, "a late start runs past midnight");
		run("time 3890", "tick 60");
		assertTrue(main().gameOn, "still on before its wrapped end");
		assertTrue(run("tick 200").contains("[Alex] [Apocalypse] You have failed! The creatures have won the day!"));
	}

	@Test
	void rewardsOfEachTypeAndTier() throws Exception {
		start();
		// Money tier 1 pays 100 into an empty balance.
		assertTrue(run("Steve /ma reward money 1").contains("You were given $100.00 and now have $100.00"));
		assertEquals(100, MobApocalypse2.econ.getBalance("Steve"), 0.001);
		// Both xp tiers together give exp 50 and level 2. Item tiers 2 and 3 give 3 diamonds and a
		// Zombie TNT.
		run("Steve /ma reward xp 1", "Steve /ma reward xp 2", "Steve /ma reward item 2", "Steve /ma reward item 3");
		assertEquals(50, p("Steve").exp);
		assertEquals(2, p("Steve").level);
		assertTrue(h.inventory("Steve").contains("3 DIAMOND") && h.inventory("Steve").contains("Zombie TNT"));
		assertTrue(run("Steve /ma reward").contains("[Steve]"));
		// A single parameter gets the usage message, and tier 9 finds no reward.
		assertTrue(run("Steve /ma reward item").contains("You must specify either no parameters"));
		assertTrue(run("Steve /ma reward item 9").contains("Error selecting reward."));
		assertTrue(run("Alex /ma reward money 1").contains("[Alex] [Apocalypse] You must be an OP to use this command!"));
		// The refused non-op must not be paid.
		assertEquals(0, MobApocalypse2.econ.getBalance("Alex"), 0.001);
	}

	@Test
	void itemAndEffectCommands() throws Exception {
		start();
		// All three item commands refuse the non-op and give nothing.
		assertTrue(run("Alex /ma magic", "Alex /ma tnt", "Alex /ma life").contains("[Alex] [Apocalypse] You must be an OP to use this command!"));
		assertEquals("", h.inventory("Alex"));
		assertTrue(run("Steve /ma magic").contains("A magical item has been given to you!"));
		assertTrue(h.inventory("Steve").contains("1 GOLD_AXE 'Gilda Masher' lore [Gilda mashes everything!"));
		run("Steve /ma tnt", "Steve /ma life");
		// Special TNT and the slime-ball life orb both land in the op's inventory.
		assertTrue(h.inventory("Steve").contains("1 TNT 'Special TNT'") && h.inventory("Steve").contains("1 SLIME_BALL 'Extra Life'"));
		String pot = run("Alex /ma pot");
		// Pot works for a non-op and must not fall to the usage text.
		assertTrue(pot.contains("splash potion of SLOWNESS") && !pot.contains("/ma [commands"));
		assertTrue(p("Alex").effects.containsKey(PotionEffectType.SLOW));
		String kb = run("Alex /ma kb");
		assertFalse(kb.contains("error") || kb.contains("/ma [commands"));
		// Kb sets a z velocity of -2 without an error.
		assertEquals(-2, p("Alex").getVelocity().getZ(), 0.001);
		assertTrue(run("Alex /ma getitem").contains("You must be an OP to use this command!"));
		assertTrue(run("Steve /ma getitem").contains("[Steve] [Apocalypse] GOLD_AXE"));
	}

	@Test
	void anExtraLifeOrbSavesFromAMonstersLethalHitAndMayhemFollowsItsOtherHits() throws Exception {
		start();
		// The op gets two life orbs, so one can be spent and one checked as left.
		run("spawn zombie 2 64 2", "Steve /ma life", "Steve /ma life");
		String zombie = id(0);
		// A 25-point hit would kill, so one orb is spent instead. One orb remains, and blindness
		// and confusion are applied.
		assertTrue(run("hit " + zombie + " Steve 25").contains("saved by your life orb"));
		assertTrue(h.inventory("Steve").contains("1 SLIME_BALL 'Extra Life'"));
		assertTrue(p("Steve").effects.containsKey(PotionEffectType.BLINDNESS) && p("Steve").effects.containsKey(PotionEffectType.CONFUSION));
		// A player with no orb dies from the same hit.
		assertTrue(run("hit " + zombie + " Alex 25").contains("Alex died"));
		run("hit " + zombie + " Alex 5");
		// With mayhem off, a non-lethal monster hit adds no effect or push.
		assertTrue(p("Alex").effects.isEmpty() && p("Alex").getVelocity().getZ() == 0, "no mayhem unless allowed");
		start("allowMayhem: true");
		run("spawn zombie 2 64 2");
		run("hit " + id(0) + " Steve 1");
		// Either an effect or a push on z satisfies the mayhem check.
		assertTrue(!p("Steve").effects.isEmpty() || p("Steve").getVelocity().getZ() != 0);
	}

	@Test
	void acidRainWhenAllowed() throws Exception {
		start();
		assertTrue(run("rain on").contains("[Steve] [Apocalypse] It has begun to rain"));
		run("tick 60");
		// Rain costs an exposed player one point within 60 ticks.
		assertEquals(19, p("Steve").getHealth(), 0.001);
		// Stone above the player blocks further damage.
		run("setblock 0 70 0 stone", "tick 120");
		assertEquals(19, p("Steve").getHealth(), 0.001);
		assertTrue(run("rain off").contains("It is probably safe to go outside again."));
		start("allowAcidRain: false");
		// With acid rain off, turning rain on prints nothing and does no damage.
		assertEquals("", run("rain on", "tick 120"));
		assertEquals(20, p("Steve").getHealth(), 0.001);
	}

	@Test
	void specialTntTurnsBlocksToOreOrZombies() throws Exception {
		start();
		String recipes = run("recipes");
		// The recipe list also includes the life orb.
		assertTrue(recipes.contains("'Diamond TNT'") && recipes.contains("'Emerald TNT'") && recipes.contains("'Zombie TNT'") && recipes.contains("'Extra Life'"));
		run("craft Steve 1");
		assertTrue(run("place Steve").contains("You just placed a 'Diamond TNT' block. RUN!"));
		// After placement, the block spot in front reads as air, not TNT.
		assertEquals(Material.AIR, h.server.world.getBlockAt(0, 64, 1).getType());
		assertTrue(run("explode " + id(0)).contains("DIAMOND_ORE"));
		run("hold Steve 1", "craft Steve 2", "place Steve");
		assertTrue(run("explode " + id(0)).contains("EMERALD_ORE"));
		run("hold Steve 2", "craft Steve 3");
		assertTrue(run("place Steve").contains("You just placed a 'Zombie TNT' block. RUN!"));
		String boom = run("explode " + id(0));
		// Zombie TNT clears blocks to air without leaving grass, then spawns zombies.
		assertTrue(boom.contains("AIR") && !boom.contains("GRASS"));
		assertTrue(mobs().size() > 3 && mobs().get(0).getType().name().equals("ZOMBIE"));
		ItemStack plain = new ItemStack(Material.TNT, 1);
		ItemMeta meta = plain.getItemMeta();
		meta.setLore(Arrays.asList("no name"));
		plain.setItemMeta(meta);
		p("Alex").getInventory().addItem(plain);
		String placed = run("place Alex");
		// TNT with lore but no display name must place as ordinary TNT and not raise an error.
		assertTrue(placed.contains("Alex places TNT") && !placed.contains("error"), placed);
	}

	@Test
	void creeperExplosionsCountAndCreeperProtectSparesTheWorld() throws Exception {
		start();
		run("Steve /ma start 2 creeper");
		// The blast is cancelled under creeper protect but still counts as one kill of 2.
		assertTrue(run("explode " + id(0)).contains("(cancelled)"));
		assertTrue(run("Steve /ma kills").contains("1/2"));
		start("creeperProtect: false");
		run("Steve /ma start 2 creeper");
		assertTrue(run("explode " + id(0)).contains("explodes, blocks"));
		String won = run("explode " + id(0));
		// The second unprotected blast wins rather than fails. Creepers credit no player, so none
		// is rewarded.
		assertTrue(won.contains("[Alex] Sorry, since had no kills") && !won.contains("You have failed!"));
		assertFalse(main().gameOn);
	}

	@Test
	void joiningDuringAnEventNoSleepAndDebugClicks() throws Exception {
		start("debugOutput: true");
		// With debug output on, joiners are welcomed.
		assertTrue(run("join Zoe").contains("[Zoe] [Apocalypse] Welcome to the server!"));
		assertTrue(run("bed Alex").contains("Alex goes to sleep"));
		run("Steve /ma start 2");
		// Sleep is refused only while an event runs.
		assertTrue(run("bed Alex").contains("You're too scared to sleep"));
		run("join Kim");
		// A mid-event joiner is added to the score store, and the player line reads 4, counting
		// all four joined players.
		assertTrue(main().ps.containsPlayer(p("Kim")) && h.sidebar("Kim").contains("- 4: 0"));
		run("setblock 3 64 3 log birch", "Steve /ma tnt");
		assertTrue(run("click Steve right 3 64 3").contains("Steve is holding Special TNT and right clicked a BIRCH LOG"));
		// In debug mode, clicks report the held item and the clicked block, or air when nothing is
		// targeted.
		assertTrue(run("hold Steve 1", "click Steve left").contains("Steve is holding nothing and left clicked a empty space (air)"));
	}
}
