// Stand-in for the game client's API (not the real one): a player or npc of the stand-in world.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

public abstract class Actor implements Locatable {
    private String name;
    private WorldPoint worldLocation;
    private int size = 1;
    private boolean dead;
    private int animation = -1;
    private boolean moving;
    /** The npc id of what this actor is interacting with, -1 for nothing. */
    private int interacting = -1;

    public String getName() {
        return name;
    }

    public boolean isDead() {
        return dead;
    }

    public int getAnimation() {
        return animation;
    }

    public boolean isMoving() {
        return moving;
    }

    public Actor getInteracting() {
        return interacting == -1 ? null : NPCs.getNearest(interacting);
    }

    @Override
    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation, size, size);
    }

    public int distanceTo(WorldPoint point) {
        return worldLocation.distanceTo(point);
    }

    public int distanceTo(Locatable other) {
        return distanceTo(other.getWorldLocation());
    }

    public void interact(String action) {
        Static.getClient().act(this + " \"" + action + "\"");
    }
}
