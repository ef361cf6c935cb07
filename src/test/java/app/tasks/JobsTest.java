/*
 * Runs the plugin in the host ScenarioRunner for a set number of ticks over a world built with
 * Scenarios. Each task is checked by the lines it logs, which take the form tick number, task
 * label, colon, action. Fields given in a test's world replace the base ones, and config and
 * events are passed through as written.
 */
package app.tasks;

import static app.tasks.Scenarios.BOSS;
import static app.tasks.Scenarios.CORPSE;
import static app.tasks.Scenarios.KILLED;
import static app.tasks.Scenarios.acted;
import static app.tasks.Scenarios.npc;
import static app.tasks.Scenarios.run;
import static app.tasks.Scenarios.tile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ScenarioRunner;

import java.util.List;

import org.junit.jupiter.api.Test;

/** One test a job: the plugin started by the host runner on a world built here. */
class JobsTest {
    /** Balfrug is dead and two minions live after the boss died: the mage phase. */
    private static final String MAGE_PHASE = "{'castableSpells': ['BLOOD_BURST'], 'npcs': [" + CORPSE + ", "
            + npc(3130, 2925, 5322) + ", " + npc(3131, 2925, 5322) + ", {'id': 3132, 'dead': true, 'worldLocation': "
            + tile(2930, 5322) + "}], 'inventory': [{'id': 385, 'name': 'Shark'}, {'id': 4675, 'name': 'Staff'}]}";

    /**
     * The boss alone in the room is enough for both the melee protection and the attack on the
     * first tick.
     */
    @Test
    void startRunsTasksByPriorityWithTheTrackersAndNothingAfterForceStop() {
        ScenarioRunner runner = run(1, "{'npcs': [" + BOSS + "]}");
        List<String> log = runner.client.log;
        // indexOf gives -1 when the line is missing, which the next assert rejects.
        int flick = log.indexOf("1 Flicking prayers: prayer PROTECT_FROM_MELEE on");
        assertTrue(flick >= 0);
        // Skipping to the flick line requires the attack to be logged at or after it, not merely
        // somewhere in the log.
        assertTrue(log.stream().skip(flick).anyMatch(line -> line.startsWith("1 Attacking zamorak: npc") && line.contains("#3129")));

        runner.plugin.forceStop();
        assertFalse(runner.injector.getInstance(PlayerState.class).isStarted());
        // The log size is taken after forceStop so the two extra ticks must add no line at all.
        int size = log.size();
        runner.tick();
        runner.tick();
        assertEquals(size, log.size());
    }

    @Test
    void teleportTaskTeleportsWhenHurtAndStopsOutsideTheRegion() {
        // At 20 health with altarTeleport on, the only logged action is the house teleport cast.
        ScenarioRunner hurt = run(1, "{'currentHealth': 20}", "{'altarTeleport': true}", "[]");
        assertEquals(List.of("1 Teleporting out: cast TELEPORT_TO_HOUSE"), hurt.client.log);

        // An empty mapRegions list puts the player outside the region, so the task logs that it
        // stopped even at 30 health.
        ScenarioRunner away = run(2, "{'mapRegions': [], 'currentHealth': 30}");
        assertEquals(List.of("1 Teleporting out: stopped"), away.client.log);
    }

    @Test
    void equipRangedGearTaskEquipsTheRangedSetup() {
        // The selected setup id 9185 matches the crossbow in the inventory, which is what the task
        // equips.
        ScenarioRunner runner = run(1, "{'npcs': [" + BOSS + "], 'inventory': [{'id': 9185, 'name': 'Crossbow'}]}",
                "{'rangedGear': {'selected': {'ids': [9185]}}}", "[]");
        assertTrue(acted(runner, "Equipping Ranged Gear", "item Crossbow#9185"));
    }

    @Test
    void flickPrayersTaskPraysAgainstAnIncomingProjectile() {
        // Projectile 1223 belongs to ZAKLN_GRITCH in MinionType, whose prayer is
        // PROTECT_FROM_MISSILES.
        ScenarioRunner runner = run(5, "{}", "{}", "[{'tick': 1, 'projectile': 1223}]");
        assertTrue(runner.client.log.contains("5 Flicking prayers: prayer PROTECT_FROM_MISSILES on"));

        // Each time the boss lives again, engaging him gives melee protection once more
        ScenarioRunner again = run(27, "{'npcs': [" + BOSS + "], 'localPlayer': {'interacting': 3129, 'worldLocation': "
                + tile(2918, 5324) + "}}", "{}", "[{'tick': 23, 'npc': {'id': 3129, 'dead': true}},"
                + " {'tick': 25, 'npc': {'id': 3129, 'dead': false}}]");
        // The boss dies on tick 23 and lives again on tick 25, and melee protection is logged
        // again by tick 27.
        assertTrue(again.client.log.contains("27 Flicking prayers: prayer PROTECT_FROM_MELEE on"));
    }

    @Test
    void cannonBaseTaskPlacesTheBaseThenStepsToTheSafeSpot() {
        // The player starts on the start tile, the same one MoveToStartTileTask walks to, with a
        // cannon base in the inventory.
        ScenarioRunner runner = run(2, "{'inventory': [{'id': 6, 'name': 'Cannon base'}], 'localPlayer': {'worldLocation': "
                + tile(2927, 5330) + "}}");
        // Tick 1 places the base and tick 2 walks to the first cycle tile, the base scenario's
        // player tile.
        assertTrue(acted(runner, "Placing cannon base", "1 Placing cannon base: item Cannon base#6"));
        assertTrue(runner.client.log.contains("2 Placing cannon base: walk to (2918, 5324, 2)"));

        // With only a cannon of the other id placed, there is no object 7 to act on
        ScenarioRunner otherCannon = run(2, "{'npcs': [" + CORPSE + "], 'tileObjects': [{'id': 43029, 'worldLocation': "
                + tile(2920, 5320) + "}]}", "{}", KILLED);
        // No line containing "threw" means the task did not fail on the missing object.
        assertFalse(acted(otherCannon, "Placing cannon base", "threw"));
    }

    @Test
    void attackZamorakTaskAttacksTheBossFromTheCycle() {
        // The base player tile is on the cycle, so the attack happens and run is switched on.
        ScenarioRunner runner = run(1, "{'npcs': [" + BOSS + "]}");
        assertTrue(acted(runner, "Attacking zamorak", "#3129"));
        assertTrue(runner.client.runEnabled);

        // One tile east, off the cycle, the task does not attack.
        ScenarioRunner offCycle = run(1, "{'npcs': [" + BOSS + "], 'localPlayer': {'worldLocation': " + tile(2920, 5324) + "}}");
        assertFalse(acted(offCycle, "Attacking zamorak", "#3129"));
    }

    @Test
    void moveToNextTileWalksTheCycleAndUsesTheObjectOnAnEnabledTile() {
        // Object 7 sits on a tile near the second cycle tile, and the player reaches that tile on
        // tick 3.
        ScenarioRunner runner = run(3, "{'npcs': [" + BOSS + "], 'tileObjects': [{'id': 7, 'worldLocation': " + tile(2920, 5320)
                + "}], 'localPlayer': {'interacting': 3129, 'worldLocation': " + tile(2918, 5324) + "}}", "{}",
                "[{'tick': 3, 'player': {'worldLocation': " + tile(2918, 5318) + "}}]");
        assertTrue(runner.client.log.contains("1 Moving to next tile: walk to (2918, 5318, 2)"));
        assertTrue(runner.client.log.contains("3 Moving to next tile: object null#7 action 0"));

        // With no object there, the cycle goes on to the next tile
        ScenarioRunner noObject = run(3, "{'npcs': [" + BOSS + "], 'localPlayer': {'interacting': 3129, 'worldLocation': "
                + tile(2918, 5324) + "}}", "{}", "[{'tick': 3, 'player': {'worldLocation': " + tile(2918, 5318) + "}}]");
        // Without the object, tick 3 walks on to the cycle's next tile instead of using an object.
        assertTrue(noObject.client.log.contains("3 Moving to next tile: walk to (2926, 5328, 2)"));
    }

    @Test
    void eatFoodTaskEatsWhenHurt() {
        // At 40 health and engaged with the boss on a cycle tile, the shark is eaten within four
        // ticks.
        ScenarioRunner runner = run(4, "{'npcs': [" + BOSS + "], 'currentHealth': 40, 'localPlayer': {'interacting': 3129,"
                + " 'worldLocation': " + tile(2920, 5324) + "}, 'inventory': [{'id': 385, 'name': 'Shark',"
                + " 'actions': ['@app.tasks.EatFoodTask.stringConstants[3]']}]}");
        assertTrue(acted(runner, "Eating food", "item Shark#385"));
    }

    @Test
    void poisonCureTaskDrinksACure() {
        // The poisoned flag and an antipoison in the inventory are enough on the first tick.
        ScenarioRunner runner = run(1, "{'poisoned': true, 'inventory': [{'id': 2446, 'name': 'Antipoison'}]}");
        assertTrue(acted(runner, "Drinking Poison Cure", "item Antipoison#2446"));
    }

    @Test
    void staminaDoseTaskLooksForADoseOnlyWhenRunEnergyIsLow() {
        // The dose's name is a hidden string that is empty in the first commit: the look-up throws
        assertTrue(acted(run(1, "{'runEnergy': 20}"), "Drinking stamina dose", "threw java.lang.NullPointerException"));
        // At 40 run energy the task does not look for a dose, so nothing throws.
        assertFalse(acted(run(1, "{'runEnergy': 40}"), "Drinking stamina dose", "threw"));
    }

    @Test
    void killcountTaskHopsToAMembersWorldWhenNoTargetIsNear() {
        // The format slot fills varbit 3976, which RulesTest shows is read as the kill count. The
        // world list has one members world that is also normal, plus one of each kind alone.
        String world = "{'localPlayer': {'worldLocation': " + tile(2909, 5353) + "}, 'worlds': [{'id': 301, 'normal': true},"
                + " {'id': 302, 'members': true, 'normal': true}, {'id': 303, 'members': true}], 'varbits': {'3976': %d}}";
        // At 39 the task hops, and it picks world 302 because 301 is not members and 303 is not
        // normal.
        assertTrue(run(1, String.format(world, 39)).client.log.contains("1 Getting Killcount: hop to world 302"));
        // At 40 there is no hop.
        assertFalse(acted(run(1, String.format(world, 40)), "Getting Killcount", "hop"));
    }

    @Test
    void lootItemsPicksUpTheEquippedAmmunition() {
        // Bones score 100 and the 30 bolts only 30 by price, but the bolts match the equipped
        // ammunition and so score Integer.MAX_VALUE.
        ScenarioRunner runner = run(1, "{'equipment': {'WEAPON': {'id': 11785}, 'AMMO': {'id': 21944}}, 'groundItems': ["
                + "{'id': 526, 'name': 'Bones', 'worldLocation': " + tile(2919, 5324) + "}, {'id': 21944, 'name': 'Bolts',"
                + " 'quantity': 30, 'worldLocation': " + tile(2919, 5325) + "}], 'prices': {'526': 100, '21944': 1}}");
        assertTrue(acted(runner, "Looting Items", "ground item Bolts#21944"));
    }

    @Test
    void killMinionTaskAttacksBalfrugWithSpecialAttackOn() {
        // With all three minions up and useBlowpipe on, Balfrug (3132) is attacked first and
        // special attack gets enabled.
        ScenarioRunner runner = run(1, "{'currentHealth': 80, 'npcs': [" + npc(3130, 2925, 5322) + ", "
                + npc(3131, 2927, 5322) + ", " + npc(3132, 2930, 5322) + "]}", "{'useBlowpipe': true}", "[]");
        assertTrue(acted(runner, "Killing minions", "npc null#3132"));
        assertTrue(runner.client.specEnabled);
    }

    @Test
    void bloodBarrageRestTaskCastsOnZaklnWhenTstanonStandsOnIt() {
        // useBloodBarrage off selects Blood Burst. Tstanon (3130) and Zakln (3131) share a tile in
        // MAGE_PHASE, and the spell goes on 3131.
        ScenarioRunner runner = run(1, MAGE_PHASE, "{'useBloodBarrage': false}", KILLED);
        assertTrue(acted(runner, "Blood barragin rest", "cast BLOOD_BURST on npc null#3131"));
    }

    @Test
    void drinkRangePotionTaskLooksForAPotionOnlyWithNoMinionAlive() {
        // The potion's name is a hidden string that is empty in the first commit: the look-up throws
        assertTrue(acted(run(1, "{}"), "Drinking range potion", "threw java.lang.NullPointerException"));
        // With a minion alive the task does not look for a potion, so nothing throws.
        assertFalse(acted(run(1, "{'npcs': [" + npc(3130, 2925, 5322) + "]}"), "Drinking range potion", "threw"));
    }

    @Test
    void equipMageGearTaskEquipsTheMageSetupInTheMagePhase() {
        // The mage setup id 4675 matches the staff in the MAGE_PHASE inventory.
        ScenarioRunner runner = run(1, MAGE_PHASE, "{'useBloodBarrage': false, 'mageGear': {'selected': {'ids': [4675]}}}",
                KILLED);
        assertTrue(acted(runner, "Equipping Mage Gear", "item Staff#4675"));
    }

    @Test
    void killLastMinionRangedTaskAttacksTheLastMinion() {
        // After the boss is killed, Tstanon is the only minion left and the target of the ranged
        // attack.
        ScenarioRunner runner = run(1, "{'npcs': [" + CORPSE + ", " + npc(3130, 2925, 5322) + "]}", "{}", KILLED);
        assertTrue(acted(runner, "Killing last minion with ranged", "npc null#3130"));
    }

    @Test
    void moveToStartTileTaskWalksToTheStartTile() {
        // With no boss, the player leaves the base cycle tile for the start tile.
        ScenarioRunner runner = run(1, "{}");
        assertTrue(runner.client.log.contains("1 Moving to starting tile: walk to (2927, 5330, 2)"));
    }

    @Test
    void stuckRecoveryTaskWalksBackToTheNearestTileOfTheCycle() {
        // The player has slipped one tile off the cycle and walks back to the closest cycle tile.
        ScenarioRunner runner = run(1, "{'npcs': [" + BOSS + "], 'localPlayer': {'interacting': 3129, 'worldLocation': "
                + tile(2919, 5317) + "}}");
        assertTrue(runner.client.log.contains("1 Recovering from getting stuck on a tile: walk to (2918, 5318, 2)"));
    }
}
