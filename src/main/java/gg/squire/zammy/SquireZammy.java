/*
 * Plugin entry point that hands the task classes to the TaskPlugin framework and wires up the
 * shared trackers. startUp registers BossRoomTracker and PrayerTracker with the event bus, runs
 * the framework start-up, then marks PlayerState as started. forceStop clears that flag and shuts
 * down, after which further ticks log no task activity.
 */
package gg.squire.zammy;

import app.tasks.AttackZamorakTask;
import app.tasks.BloodBarrageRestTask;
import app.tasks.BossRoomTracker;
import app.tasks.CannonBaseTask;
import app.tasks.DrinkRangePotionTask;
import app.tasks.EatFoodTask;
import app.tasks.EquipMageGearTask;
import app.tasks.EquipRangedGearTask;
import app.tasks.FlickPrayersTask;
import app.tasks.KillLastMinionRangedTask;
import app.tasks.KillMinionTask;
import app.tasks.KillcountTask;
import app.tasks.LootItems;
import app.tasks.MoveToNextTile;
import app.tasks.MoveToStartTileTask;
import app.tasks.PlayerState;
import app.tasks.PoisonCureTask;
import app.tasks.PrayerTracker;
import app.tasks.StaminaDoseTask;
import app.tasks.StuckRecoveryTask;
import app.tasks.TeleportTask;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskPlugin;

import java.util.List;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

/**
 * The plugin: fights Zamorak and his minions with the tasks of app.tasks.
 */
public class SquireZammy extends TaskPlugin {
    @Inject
    private EventBus eventBus;
    @Inject
    private BossRoomTracker bossRoomTracker;
    @Inject
    private PrayerTracker prayerTracker;
    @Inject
    private PlayerState playerState;

    /**
     * Lets Guice inject the stored SquireZammyConfig into PlayerState and the tasks.
     */
    @Provides
    SquireZammyConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireZammyConfig.class);
    }

    @Override
    protected List<Class<? extends Task>> getTasks() {
        // In the tests' logs, prayer flicking appears before the attack on the boss within the
        // first tick, in the same order as this list.
        return List.of(
                TeleportTask.class,
                EquipRangedGearTask.class,
                FlickPrayersTask.class,
                CannonBaseTask.class,
                AttackZamorakTask.class,
                MoveToNextTile.class,
                EatFoodTask.class,
                PoisonCureTask.class,
                StaminaDoseTask.class,
                KillcountTask.class,
                LootItems.class,
                KillMinionTask.class,
                BloodBarrageRestTask.class,
                DrinkRangePotionTask.class,
                EquipMageGearTask.class,
                KillLastMinionRangedTask.class,
                MoveToStartTileTask.class,
                StuckRecoveryTask.class
        );
    }

    @Override
    public void startUp() {
        // The trackers see each game tick before the tasks do
        eventBus.register(bossRoomTracker);
        eventBus.register(prayerTracker);
        // The started flag is set only after the framework start-up returns, so
        // PlayerState.isActive stays false while that start-up runs.
        super.startUp();
        playerState.setStarted(true);
    }

    public void forceStop() {
        // The flag is cleared before shutDown, so anything that checks isStarted during shutdown
        // already sees false.
        playerState.setStarted(false);
        shutDown();
    }
}
