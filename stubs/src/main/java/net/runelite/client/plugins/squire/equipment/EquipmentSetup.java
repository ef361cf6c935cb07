// Stand-in for the bot client's equipment setups (not the real one).
package net.runelite.client.plugins.squire.equipment;

public class EquipmentSetup {
    private int[] ids = {};

    public int[] getIds() {
        return ids;
    }
}
