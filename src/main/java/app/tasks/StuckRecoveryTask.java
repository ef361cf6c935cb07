package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Recovering from getting stuck on a tile")
public class StuckRecoveryTask extends Task {
    private final PlayerState playerState;
    private final RegionCycle regionCycle;

    private static int[] intConstants;

    private static boolean isNull(Object object) {
        return object==null;
    }

    static {
        StuckRecoveryTask.initIntConstants();
    }

    @Inject
    public StuckRecoveryTask(PlayerState playerState, RegionCycle regionCycle) {
        this.playerState = playerState;
        this.regionCycle = regionCycle;
    }

    private static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = 0;
        intConstants[1] = 1;
    }

    @Override
    public boolean run() {
        if (!playerState.isActive()) return intConstants[0]!=0;
        if (!playerState.isEngaged()) return intConstants[0]!=0;
        if (!playerState.isRepositioning()) return intConstants[0]!=0;

        if (isNull(regionCycle.getCurrentRegion()) && !Players.getLocal().isMoving()) {
            WorldPoint worldPoint=regionCycle.getNearestLocation();
            if (isNull(worldPoint)) return intConstants[0]!=0;

            Movement.walkTo(worldPoint);
            return intConstants[1]!=0;
        }
        return intConstants[0]!=0;
    }
}
