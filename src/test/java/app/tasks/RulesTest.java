/*
 * Checks the rules the tasks depend on, using objects taken from the injector of a host runner.
 * PlayerState, BossRoomTracker, PrayerTracker, TickTimer, RegionCycle, FoodSelector and LootPricer
 * are covered, and tests change client fields between asserts to watch answers move. Cycle tiles
 * are region-local points in region 11603, the region loaded by the base scenario.
 */
package app.tasks;

import static app.tasks.Scenarios.BOSS;
import static app.tasks.Scenarios.CORPSE;
import static app.tasks.Scenarios.KILLED;
import static app.tasks.Scenarios.npc;
import static app.tasks.Scenarios.run;
import static app.tasks.Scenarios.tile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ScenarioRunner;

import net.runelite.api.Prayer;
import net.unethicalite.api.coords.RegionPoint;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, in the plugin as the host runner starts it. */
class RulesTest {
    /**
     * Two minions standing after the boss corpse, with Balfrug absent.
     */
    private static final String TWO_MINIONS = "{'npcs': [" + CORPSE + ", " + npc(3130, 2925, 5322) + ", "
            + npc(3131, 2927, 5322) + "]}";

    /**
     * Local coordinates in region 11603 map to world coordinates by adding 2880 to x and 5312 to
     * y, so (38, 12) is the world tile (2918, 5324).
     */
    private static RegionPoint cycleTile(int x, int y) {
        return new RegionPoint(x, y, 2, 11603);
    }

    @Test
    void playerStateAnswersFromTheTrackerTheCycleAndTheClient() {
        // Kill count 12 comes from varbit 3976, and object 43029 nearby counts as a placed cannon.
        // Only Blood Burst is castable while the default config wants Blood Barrage, so
        // canEquipMageGear is false.
        ScenarioRunner runner = run(1, "{'npcs': [" + BOSS + "], 'castableSpells': ['BLOOD_BURST'], 'varbits': {'3976': 12},"
                + " 'tileObjects': [{'id': 43029, 'worldLocation': " + tile(2920, 5320) + "}]}");
        PlayerState state = runner.injector.getInstance(PlayerState.class);
        assertTrue(state.isActive());
        assertTrue(state.isInBossRoom());
        assertFalse(state.isSafe());
        assertTrue(state.isBossAlive());
        assertFalse(state.isBusy());
        assertFalse(state.isFinished());
        assertTrue(state.isInPosition());
        assertFalse(state.isEngaged());
        assertFalse(state.canEquipMageGear());
        assertEquals(12, state.getKillcount());
        assertTrue(state.isCannonPlaced());
        // No kill has happened, so the countdown stays at -1.
        assertEquals(-1, state.getTicksUntilRespawn());
        // The provider hands out the same instance as the injector.
        assertSame(runner.injector.getInstance(CannonBaseTask.class), state.getCannonBaseTask());
        assertSame(runner.injector.getInstance(BossRoomTracker.class).getTrackedNpc(), state.getBoss());

        // Clearing the map regions makes the room checks fail without another tick.
        runner.client.mapRegions = new int[0];
        assertFalse(state.isValid());
        assertTrue(state.isSafe());
        runner.plugin.forceStop();
        assertFalse(state.isStarted());

        // Giving the boss animation 6949 makes the tracker count him as not alive. Tstanon stays
        // alive and engaged, so the fight is not finished.
        ScenarioRunner dying = run(1, "{'npcs': [" + BOSS.replace("'size'", "'animation': 6949, 'size'") + ", "
                + npc(3130, 2925, 5322) + "], 'localPlayer': {'interacting': 3130, 'worldLocation': " + tile(2918, 5324) + "}}");
        state = dying.injector.getInstance(PlayerState.class);
        assertFalse(state.isBossAlive());
        assertTrue(state.isBusy());
        assertFalse(state.isFinished());
        assertTrue(state.isEngaged());
    }

    @Test
    void bossRoomTrackerTracksSpawnsAndCountsDespawnsOnlyInsideTheArea() {
        // A spawn event with the tracked name and the boss id makes that npc the tracked one.
        ScenarioRunner spawned = run(1, "{}", "{}", "[{'tick': 1, 'spawn': {'id': 3129, 'name':"
                + " '@app.tasks.BossRoomTracker.names[0]', 'worldLocation': " + tile(2920, 5326) + "}}]");
        assertEquals(3129, spawned.injector.getInstance(BossRoomTracker.class).getTrackedNpc().getNpc().getId());

        // A despawn inside the area counts once, drops the tracked npc and starts the countdown at
        // 150.
        ScenarioRunner inside = run(1, "{'npcs': [" + CORPSE + "]}", "{}", KILLED);
        BossRoomTracker tracker = inside.injector.getInstance(BossRoomTracker.class);
        assertEquals(1, tracker.getDespawnCount());
        assertNull(tracker.getTrackedNpc());
        assertEquals(150, tracker.getTicksUntilReset());
        // Ten ticks later the countdown reads 140.
        inside.client.tickCount = 11;
        assertEquals(140, tracker.getTicksUntilReset());

        // The same despawn seen from outside the area is not counted, though the countdown still
        // reads 150.
        ScenarioRunner outside = run(1, "{'npcs': [" + CORPSE + "], 'localPlayer': {'worldLocation': " + tile(2909, 5353) + "}}",
                "{}", KILLED);
        tracker = outside.injector.getInstance(BossRoomTracker.class);
        assertEquals(0, tracker.getDespawnCount());
        assertEquals(150, tracker.getTicksUntilReset());
    }

    @Test
    void isMagePhaseWantsTwoMinionsOrOneWhileHurtWithTheRespawnAway() {
        // Without a kill, two minions do not make a mage phase.
        assertFalse(run(1, TWO_MINIONS).injector.getInstance(BossRoomTracker.class).isMagePhase());

        ScenarioRunner two = run(1, TWO_MINIONS, "{}", KILLED);
        BossRoomTracker tracker = two.injector.getInstance(BossRoomTracker.class);
        assertTrue(tracker.isMagePhase());
        // At tick 141, 140 ticks after the kill, the mage phase is over.
        two.client.tickCount = 141;
        assertFalse(tracker.isMagePhase());

        // One minion alone is not enough at full health, but dropping to 50 health turns the mage
        // phase on.
        ScenarioRunner one = run(1, "{'npcs': [" + CORPSE + ", " + npc(3130, 2925, 5322) + "]}", "{}", KILLED);
        tracker = one.injector.getInstance(BossRoomTracker.class);
        assertFalse(tracker.isMagePhase());
        one.client.currentHealth = 50;
        assertTrue(tracker.isMagePhase());
    }

    @Test
    void prayerTrackerSchedulesProtectionFiveTicksAheadAndKeepsMissiles() {
        // Tick 1 brings a Balfrug projectile, tick 2 a Tstanon attack animation, and tick 3 both a
        // Zakln projectile and another Tstanon attack. Tick 4 brings only animation 65 and a
        // player animation, neither of which schedules anything.
        ScenarioRunner runner = run(0, "{'npcs': [" + npc(3130, 2925, 5322) + "]}", "{}", "[{'tick': 1, 'projectile': 1227},"
                + " {'tick': 2, 'npc': {'id': 3130, 'animation': 64}}, {'tick': 3, 'projectile': 1223},"
                + " {'tick': 3, 'npc': {'id': 3130, 'animation': 64}}, {'tick': 4, 'npc': {'id': 3130, 'animation': 65}},"
                + " {'tick': 4, 'player': {'animation': 64}}]");
        PrayerTracker tracker = runner.injector.getInstance(PrayerTracker.class);
        runner.tick();
        // A threat is placed five ticks ahead; unscheduled slots, such as four ahead here, fall
        // back to PROTECT_ITEM.
        assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer(5, false));
        assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayer(4, false));
        runner.tick();
        assertEquals(Prayer.PROTECT_FROM_MELEE, tracker.getPrayer(5, false));
        runner.tick();
        // Tick 3 has both a missile and a melee threat, and the missile one is kept.
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer(5, false));
        runner.tick();
        assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayer(5, false));
        // With the second argument true, tick 4's empty slot returns the last missile protection
        // instead of PROTECT_ITEM.
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer(5, true));
    }

    @Test
    void tickTimerWaitsFourTicksAfterEachMark() {
        ScenarioRunner runner = run(0, "{}");
        TickTimer timer = runner.injector.getInstance(TickTimer.class);
        runner.client.tickCount = 10;
        // Marking at tick 10 makes both checks false at 13 and true at 14, four ticks on.
        timer.saveResetTick();
        runner.client.tickCount = 13;
        assertFalse(timer.isPastLastMark());
        assertFalse(timer.hasElapsedSinceSave());
        runner.client.tickCount = 14;
        assertTrue(timer.isPastLastMark());
        assertTrue(timer.hasElapsedSinceSave());

        runner.client.tickCount = 20;
        // A plain saveTick moves the mark that isPastLastMark uses, so that check is false again
        // until tick 24.
        timer.saveTick();
        assertTrue(timer.hasElapsedSinceSave());
        assertFalse(timer.isPastLastMark());
        runner.client.tickCount = 23;
        assertFalse(timer.hasElapsedSinceSave());
        runner.client.tickCount = 24;
        assertTrue(timer.hasElapsedSinceSave());
        assertTrue(timer.isPastLastMark());
    }

    @Test
    void regionCycleFindsTheCurrentNextAndNearestTile() {
        RegionCycle cycle = run(0, "{}").injector.getInstance(RegionCycle.class);
        // The player on (2918, 5324) is at local (38, 12), whose next tile is (38, 6).
        assertEquals(cycleTile(38, 12), cycle.getCurrentRegion());
        assertEquals(cycleTile(38, 6), cycle.getCurrentNext());
        assertEquals(cycleTile(46, 16), cycle.getNext(cycleTile(38, 6)));
        // (42, 9) leads back to (38, 12), closing the cycle; (40, 10) is not on the cycle, so the
        // result is null.
        assertEquals(cycleTile(38, 12), cycle.getNext(cycleTile(42, 9)));
        assertNull(cycle.getNext(cycleTile(40, 10)));
        // The start tile is not an enabled tile; (38, 6) is.
        assertFalse(cycle.isEnabled());

        cycle = run(0, "{'localPlayer': {'worldLocation': " + tile(2918, 5318) + "}}").injector.getInstance(RegionCycle.class);
        assertEquals(cycleTile(46, 16), cycle.getCurrentNext());
        assertTrue(cycle.isEnabled());

        // Standing on (2933, 5322), off the cycle, the nearest cycle tile is local (52, 9), world
        // (2932, 5321).
        cycle = run(0, "{'localPlayer': {'worldLocation': " + tile(2933, 5322) + "}}").injector.getInstance(RegionCycle.class);
        assertNull(cycle.getCurrentRegion());
        assertEquals(cycleTile(52, 9).toWorld(), cycle.getNearestLocation());
    }

    @Test
    void foodSelectorPicksTheMostPreferredFoodOnlyWhenHurt() {
        // At 90 health the unnamed item 2 is preferred over both the shark and item 1.
        ScenarioRunner runner = run(0, "{'currentHealth': 90, 'inventory': [{'id': 385, 'name': 'Shark'},"
                + " {'id': 1, 'name': '@app.tasks.FoodPriorityMap.strings[5]'}, {'id': 2}]}");
        FoodSelector selector = runner.injector.getInstance(FoodSelector.class);
        assertEquals(2, selector.findPreferredItem().getId());
        runner.client.inventory.remove(2);
        assertEquals(1, selector.findPreferredItem().getId());
        // At 99 health no food is picked at all.
        runner.client.currentHealth = 99;
        assertNull(selector.findPreferredItem());
    }

    @Test
    void lootPricerPutsTheEquippedAmmunitionFirstThenPriceTimesQuantity() {
        // Ground items score Integer.MAX_VALUE for the equipped ammo, 300 for id 526 and 250 for
        // id 1127. The inventory scores 900 for id 385 and 100 for id 995.
        ScenarioRunner runner = run(0, "{'equipment': {'AMMO': {'id': 21944}}, 'groundItems': [{'id': 21944, 'worldLocation': "
                + tile(2919, 5324) + "}, {'id': 526, 'quantity': 3, 'worldLocation': " + tile(2919, 5325) + "}, {'id': 1127,"
                + " 'worldLocation': " + tile(2919, 5326) + "}], 'inventory': [{'id': 385}, {'id': 995, 'quantity': 100}],"
                + " 'prices': {'526': 100, '1127': 250, '385': 900, '995': 1}}");
        LootPricer pricer = runner.injector.getInstance(LootPricer.class);
        assertEquals(21944, pricer.findBestGroundItem().get().getId());
        assertEquals(Integer.MAX_VALUE, pricer.getValue(runner.client.groundItems.get(0)));

        runner.client.equipment.clear();
        // With no ammunition equipped, 526 at 300 beats 1127 at 250.
        assertEquals(526, pricer.findBestGroundItem().get().getId());
        assertEquals(995, pricer.findLowestValueItem().get().getId());
        // 100 is less than 300 but 900 is not, so only the 995 stack counts as less valuable than
        // the 526 pile.
        assertTrue(pricer.isLessValuable(runner.client.inventory.get(1), runner.client.groundItems.get(1)));
        assertFalse(pricer.isLessValuable(runner.client.inventory.get(0), runner.client.groundItems.get(1)));
    }
}
