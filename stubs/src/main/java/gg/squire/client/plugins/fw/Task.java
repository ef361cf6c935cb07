// Stand-in for the bot framework (not the real one): one job, run by TaskPlugin on every game tick.
package gg.squire.client.plugins.fw;

public abstract class Task {
    boolean active;
    int sleepTicks;

    /** Returns whether the task acted. */
    public abstract boolean run();

    /** After this round, no task runs for the given number of ticks. */
    public void sleep(int ticks) {
        sleepTicks = Math.max(sleepTicks, ticks);
    }

    /** Whether the last run returned true. */
    public boolean isActive() {
        return active;
    }
}
