// Stand-in for the bot API (not the real one): the npcs of the stand-in world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

/**
 * Picks the npc nearest the local player among those the filter accepts, or null.
 */
public class NPCs {
    public static List<NPC> getAll(Predicate<NPC> filter) {
        return Static.getClient().npcs.stream().filter(filter).collect(Collectors.toList());
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return Players.nearest(getAll(filter).stream());
    }

    public static NPC getNearest(int... ids) {
        return getNearest(npc -> Arrays.stream(ids).anyMatch(id -> id == npc.getId()));
    }

    public static NPC getNearest(String... names) {
        return getNearest(npc -> Arrays.asList(names).contains(npc.getName()));
    }
}
