// Stand-in for the game client's API (not the real one): a game world to hop to.
package net.runelite.api;

public class World {
    private int id;
    private boolean members;
    private boolean normal;

    public boolean isMembers() {
        return members;
    }

    public boolean isNormal() {
        return normal;
    }

    @Override
    public String toString() {
        return "world " + id;
    }
}
