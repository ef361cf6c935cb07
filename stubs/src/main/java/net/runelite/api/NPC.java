// Stand-in for the game client's API (not the real one).
package net.runelite.api;

public class NPC extends Actor {
    private int id;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "npc " + getName() + "#" + id;
    }
}
