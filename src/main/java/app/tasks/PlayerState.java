/*
 * Answers the tasks' questions about the fight from one shared instance. It holds a started flag
 * that SquireZammy sets in startUp and clears in forceStop. The other queries go to
 * BossRoomTracker for room, boss and minion state, to RegionCycle for the tile cycle, and to the
 * config and the local player. Many methods are aliases that return the same answer or its
 * negation. The plugin and CannonBaseTask arrive as Providers, so they are fetched only when
 * getCannonBaseTask or abort runs.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import gg.squire.zammy.SquireZammy;
import gg.squire.zammy.SquireZammyConfig;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.magic.SpellBook;

/**
 * The state of the fight, read from the boss room tracker, the tile cycle and the client.
 * Several tasks ask the same question under different names.
 */
@Singleton
public class PlayerState {
    private final BossRoomTracker bossRoomTracker;
    private final RegionCycle regionCycle;
    private final SquireZammyConfig config;
    private final Provider<CannonBaseTask> cannonBaseTask;
    private final Provider<SquireZammy> plugin;
    /**
     * False until the plugin's startUp sets it; forceStop puts it back to false.
     */
    private boolean started;

    @Inject
    public PlayerState(BossRoomTracker bossRoomTracker, RegionCycle regionCycle, SquireZammyConfig config,
                       Provider<CannonBaseTask> cannonBaseTask, Provider<SquireZammy> plugin) {
        this.bossRoomTracker = bossRoomTracker;
        this.regionCycle = regionCycle;
        this.config = config;
        this.cannonBaseTask = cannonBaseTask;
        this.plugin = plugin;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isValid() {
        return bossRoomTracker.isInBossRegion();
    }

    public boolean canContinue() {
        return isValid();
    }

    /**
     * Needs both the started flag and presence in the boss region; emptying the client's map
     * regions makes this false even while started.
     */
    public boolean isActive() {
        return isStarted() && isValid();
    }

    public boolean isInBossRoom() {
        return bossRoomTracker.isLocalPlayerInArea();
    }

    public boolean isInFight() {
        return isInBossRoom();
    }

    public boolean canMove() {
        return isInBossRoom();
    }

    /**
     * The negation of being in the boss room; with no map regions loaded the tests see this turn
     * true.
     */
    public boolean isSafe() {
        return !isInBossRoom();
    }

    public boolean isBossAlive() {
        return bossRoomTracker.isTrackedNpcAlive();
    }

    public boolean isFighting() {
        return isBossAlive();
    }

    public boolean isRepositioning() {
        return isBossAlive();
    }

    public boolean isWaiting() {
        return !isBossAlive();
    }

    // A minion is alive
    public boolean isBusy() {
        return bossRoomTracker.isMinionAlive();
    }

    public boolean isMagePhase() {
        return bossRoomTracker.isMagePhase();
    }

    public boolean shouldSaveFood() {
        return isMagePhase();
    }

    /**
     * True only when neither the boss nor any minion is alive. A boss playing animation 6949 while
     * one minion stands gives false, because isBusy is still true.
     */
    public boolean isFinished() {
        return !isBossAlive() && !isBusy();
    }

    // -1 before the first kill
    public int getTicksUntilRespawn() {
        return bossRoomTracker.getTicksUntilReset();
    }

    public int getKillcount() {
        return bossRoomTracker.getKillcount();
    }

    public boolean isCannonPlaced() {
        return bossRoomTracker.isCannonNearby();
    }

    public boolean isInPosition() {
        return regionCycle.getCurrentRegion() != null;
    }

    public boolean isEngaged() {
        // True for any interaction target, a minion as well as the boss.
        return Players.getLocal().getInteracting() != null;
    }

    // The same spell that BloodBarrageRestTask casts
    public boolean canEquipMageGear() {
        // With the default useBloodBarrage of true this checks Blood Barrage, so a player who can
        // cast only Blood Burst gets false.
        return (config.useBloodBarrage() ? SpellBook.Ancient.BLOOD_BARRAGE : SpellBook.Ancient.BLOOD_BURST).canCast();
    }

    public NpcHandle getBoss() {
        return bossRoomTracker.getTrackedNpc();
    }

    // While the cannon task acts, the walk to the start tile keeps out of its way
    public CannonBaseTask getCannonBaseTask() {
        return cannonBaseTask.get();
    }

    /**
     * Prints the reason and stops the plugin through forceStop, which also clears the started
     * flag. It returns false so a caller can return this call's result as its own.
     */
    public boolean abort(String reason) {
        System.out.println(reason);
        plugin.get().forceStop();
        return false;
    }
}
