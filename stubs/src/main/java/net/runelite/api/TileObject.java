// Stand-in for the game client's API (not the real one): an object on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable {
    private int id;
    private String name;
    private WorldPoint worldLocation;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public void interact(String action) {
        Static.getClient().act("object " + name + "#" + id + " \"" + action + "\"");
    }

    public void interact(int actionIndex) {
        Static.getClient().act("object " + name + "#" + id + " action " + actionIndex);
    }
}
