// Stand-in for the bot API (not the real one): the local player of the stand-in world.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.stream.Stream;

import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players {
    public static Player getLocal() {
        return Static.getClient().localPlayer;
    }

    /** The one nearest to the local player, or null. */
    static <T extends Locatable> T nearest(Stream<T> candidates) {
        return candidates.min(Comparator.comparingInt(it -> it.getWorldLocation().distanceTo(getLocal()))).orElse(null);
    }
}
