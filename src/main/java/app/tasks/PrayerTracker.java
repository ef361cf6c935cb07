package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class PrayerTracker {
    private final Client client;
    /**
     * Keys are absolute client tick counts. Entries are never removed, so the map gains at most
     * one key per tick an attack is scheduled for.
     */
    private final Map<Integer, Prayer> prayersByTick = new HashMap<>();
    private static int[] delayOffset;

    public Prayer getPrayer(int delayOffset, boolean defaultToMissiles) {
        // Looks up the prayer for the tick delayOffset ticks from now. If nothing is scheduled for
        // that tick, it returns missile protection or PROTECT_ITEM, depending on the flag.
        return this.prayersByTick.getOrDefault(this.client.getTickCount() + delayOffset,
                defaultToMissiles ? Prayer.PROTECT_FROM_MISSILES : Prayer.PROTECT_ITEM);
    }

    @Inject
    public PrayerTracker(Client client) {
        this.client = client;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned projectileSpawned) {
        MinionType minion = MinionType.fromProjectile(projectileSpawned.getProjectile());
        if (minion == null)
            return;
        // For example, a projectile seen on tick 100 schedules its prayer for tick 105.
        this.schedulePrayer(PrayerTracker.delayOffset[0], minion.getPrayer());
    }


    // A scheduled missile protection is never overwritten for the same tick.
    private void schedulePrayer(int delayOffset, Prayer prayer) {
        int target = this.client.getTickCount() + delayOffset;
        if (this.prayersByTick.containsKey(target) && this.prayersByTick.get(target) == Prayer.PROTECT_FROM_MISSILES)
            return;
        this.prayersByTick.put(this.client.getTickCount() + delayOffset, prayer);
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged) {
        Actor actor = animationChanged.getActor();
        // Only non-player actors reach the NPC cast below.
        if (actor instanceof Player)
            return;
        MinionType minion = MinionType.fromNpc((NPC) actor);
        if (minion == null)
            return;
        // Other animations from the same minion schedule nothing.
        if (actor.getAnimation() != minion.getAnimationId())
            return;
        this.schedulePrayer(PrayerTracker.delayOffset[0], minion.getPrayer());
    }

    static {
        initConstants();
    }

    private static void initConstants() {
        PrayerTracker.delayOffset = new int[1];
        // ticks ahead at which an attack lands
        PrayerTracker.delayOffset[0] = 5;
    }
}
