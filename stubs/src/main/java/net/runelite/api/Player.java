// Stand-in for the game client's API (not the real one).
package net.runelite.api;

public class Player extends Actor {
    @Override
    public String toString() {
        return "player " + getName();
    }
}
