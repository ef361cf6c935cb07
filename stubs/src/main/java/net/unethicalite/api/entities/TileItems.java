// Stand-in for the bot API (not the real one): the items on the ground of the stand-in world.
package net.unethicalite.api.entities;

import java.util.List;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems {
    public static List<TileItem> getAll() {
        return Static.getClient().groundItems;
    }
}
