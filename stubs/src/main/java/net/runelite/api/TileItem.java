// Stand-in for the game client's API (not the real one): an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable {
    private int id;
    private String name;
    private int quantity = 1;
    private boolean stackable;
    private WorldPoint worldLocation;

    public int getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isStackable() {
        return stackable;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public void interact(String action) {
        Static.getClient().act("ground item " + name + "#" + id + " \"" + action + "\"");
    }
}
