// Stand-in for the bot API (not the real one): the local player's combat state in the stand-in world.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Combat {
    public static int getCurrentHealth() {
        return Static.getClient().currentHealth;
    }

    public static int getMissingHealth() {
        return Static.getClient().maxHealth - getCurrentHealth();
    }

    public static int getSpecEnergy() {
        return Static.getClient().specEnergy;
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().specEnabled;
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.specEnabled = !client.specEnabled;
        client.act("special attack " + (client.specEnabled ? "on" : "off"));
    }

    public static boolean isPoisoned() {
        return Static.getClient().poisoned;
    }

    public static boolean isVenomed() {
        return Static.getClient().venomed;
    }
}
