/*
 * Keeps two game-tick marks, a reset mark and a save mark, and tests whether a 4-tick gap has
 * passed. Both marks read the client's tick counter and start at 0 until their save method is
 * called.
 */
package app.tasks;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

/**
 * Guice singleton, so every injector of TickTimer shares one pair of marks.
 */
@Singleton
public class TickTimer {

    private int resetTick;
    private int savedTick;

    private static int[] constants;

    private static boolean isAtLeast(int i1, int i2) {
        return i1 >= i2;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 4;
        constants[1] = 1;
        constants[2] = 0;
    }

    static {
        initConstants();
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private int currentTick() {
        return Static.getClient().getTickCount();
    }

    public void saveResetTick() {
        this.resetTick = this.currentTick();
    }

    public void saveTick() {
        this.savedTick = this.currentTick();
    }

    public boolean hasElapsedSinceSave() {
        int savedDuration = this.currentTick() - this.savedTick;
        boolean result;
        // True when at least 4 ticks have passed since the reset mark, and the save mark is either
        // this very tick or at least 4 ticks old. With reset 100 and save 102: at tick 104 it is
        // false (2 ticks since save), and at tick 106 it is true.
        if (isAtLeast(this.currentTick() - this.resetTick, constants[0])
                && (!isNonZero(savedDuration) || isAtLeast(savedDuration, constants[0]))) {
            result = constants[1] != 0;
        } else {
            result = constants[2] != 0;
        }
        return result;
    }

    public boolean isPastLastMark() {
        boolean result;
        if (isAtLeast(
                this.currentTick() - Integer.max(this.savedTick, this.resetTick),
                constants[0])) {
            result = constants[1] != 0;
        } else {
            result = constants[2] != 0;
        }
        return result;
    }
}
