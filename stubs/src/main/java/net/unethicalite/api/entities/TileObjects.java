// Stand-in for the bot API (not the real one): the tile objects of the stand-in world.
package net.unethicalite.api.entities;

import java.util.Arrays;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects {
    public static TileObject getNearest(int... ids) {
        return Players.nearest(Static.getClient().tileObjects.stream().filter(it -> Arrays.stream(ids).anyMatch(id -> id == it.getId())));
    }

    public static TileObject getNearest(String... names) {
        return Players.nearest(Static.getClient().tileObjects.stream().filter(it -> Arrays.asList(names).contains(it.getName())));
    }
}
