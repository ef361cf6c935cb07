// Stand-in for the client's item manager (not the real one): item prices from the stand-in world.
package net.runelite.client.game;

import com.google.inject.Inject;

import net.runelite.api.Client;

public class ItemManager {
    private final Client client;

    @Inject
    public ItemManager(Client client) {
        this.client = client;
    }

    public int getItemPrice(int itemId) {
        return client.prices.getOrDefault(itemId, 0);
    }
}
