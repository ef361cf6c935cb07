// Stand-in for the bot API (not the real one): walking is logged, not simulated; the run toggle flips its flag.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement {
    public static boolean isRunEnabled() {
        return Static.getClient().runEnabled;
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.runEnabled = !client.runEnabled;
        client.act("run " + (client.runEnabled ? "on" : "off"));
    }

    public static int getRunEnergy() {
        return Static.getClient().runEnergy;
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().staminaBoosted;
    }

    public static void walkTo(WorldPoint destination) {
        Static.getClient().act("walk to " + destination);
    }

    public static boolean shouldWalk() {
        return !Players.getLocal().isMoving();
    }
}
