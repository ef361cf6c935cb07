// Stand-in for the game client's API (not the real one).
package net.runelite.api;

public enum Skill {
    RANGED
}
