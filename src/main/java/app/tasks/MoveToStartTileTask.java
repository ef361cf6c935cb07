/*
 * Walks the player to the start location from the injected RegionCycle while in the boss room. run
 * returns false without moving if an active cannon base task exists, the player is busy, waiting
 * with over 10 ticks to respawn, already moving, or already on the start tile.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.util.Objects;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to starting tile")
public class MoveToStartTileTask extends Task {
    private final PlayerState context;
    private final RegionCycle regionCycle;

    @Inject
    public MoveToStartTileTask(PlayerState context, RegionCycle regionCycle) {
        this.context = context;
        this.regionCycle = regionCycle;
    }

    @Override
    public boolean run() {
        if (!context.isInBossRoom()) {
            return false;
        }

        var cannonBaseTask = context.getCannonBaseTask();
        if (Objects.nonNull(cannonBaseTask) && cannonBaseTask.isActive()) {
            return false;
        }

        if (context.isBusy()) {
            return false;
        }

        // Waiting alone does not block the walk: at 10 or fewer ticks to respawn, it still
        // proceeds.
        if (context.isWaiting() && context.getTicksUntilRespawn() > 10) {
            return false;
        }

        var player = Players.getLocal();
        if (player.isMoving()) {
            return false;
        }

        var startTile = regionCycle.getStartLocation();
        if (player.getWorldLocation().equals(startTile)) {
            return false;
        }

        Movement.walkTo(startTile);
        return true;
    }
}
