// Stand-in for the game client's API (not the real one).
package net.runelite.api;

public class Projectile {
    private final int id;

    public Projectile(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
