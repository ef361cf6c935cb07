// Stand-in for the game client's API (not the real one): posted once per game tick.
package net.runelite.api.events;

public class GameTick {
}
