// Stand-in for the bot framework (not the real one): a plugin that runs its tasks on every game tick.
package gg.squire.client.plugins.fw;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

/**
 * Sorts the injected tasks by descending priority, keeping list order among equals, then runs them
 * in turn on each GameTick until a blocking task acts. A sleep pauses all tasks until the tick
 * count reaches resumeTick, and an exception only marks its task inactive.
 */
public abstract class TaskPlugin extends Plugin {
    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Inject
    private Client client;
    private final List<Task> tasks = new ArrayList<>();
    private boolean running;
    private int resumeTick;

    /** The plugin's task classes; among equal priorities, the listed order stands. */
    protected abstract List<Class<? extends Task>> getTasks();

    @Override
    public void startUp() {
        for (Class<? extends Task> type : getTasks()) {
            Task task = injector.getInstance(type);
            if (describe(task).register()) {
                eventBus.register(task);
            }
            tasks.add(task);
        }
        tasks.sort(Comparator.comparingInt(task -> -describe(task).priority()));
        eventBus.register(this);
        running = true;
    }

    @Override
    public void shutDown() {
        running = false;
        client.act("stopped");
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        if (!running || client.getTickCount() < resumeTick) {
            return;
        }
        for (Task task : tasks) {
            if (!running) {
                return;
            }
            TaskDesc desc = describe(task);
            client.task = desc.name();
            try {
                task.active = task.run();
            } catch (RuntimeException e) {
                task.active = false;
                client.act("threw " + e);
            }
            client.task = "host";
            if (task.sleepTicks > 0) {
                resumeTick = Math.max(resumeTick, client.getTickCount() + task.sleepTicks + 1);
                task.sleepTicks = 0;
            }
            if (task.active && desc.blocking()) {
                return;
            }
        }
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
