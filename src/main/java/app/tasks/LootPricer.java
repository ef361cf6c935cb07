/*
 * Ranks items by unit price from ItemManager times stack quantity. The one exception is a ground
 * item with the id of the equipped ammunition, which scores Integer.MAX_VALUE. findBestGroundItem
 * takes the top ground item, findLowestValueItem takes the cheapest inventory stack, and
 * isLessValuable compares one of each.
 */
package app.tasks;

import com.google.inject.Inject;

import java.util.Comparator;
import java.util.Optional;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.client.game.ItemManager;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

/**
 * Values the loot on the ground and the items in the inventory.
 */
public class LootPricer {
    private final ItemManager itemManager;

    @Inject
    public LootPricer(ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    public Optional<TileItem> findBestGroundItem() {
        // Returns an empty Optional when no ground item is loaded. Bones at 100 with quantity 3
        // score 300 and beat a 250 item of quantity 1.
        return TileItems.getAll().stream().max(Comparator.comparingInt(this::getValue));
    }

    // The equipped ammunition is worth the most, so it is always picked up first
    public int getValue(TileItem item) {
        Item ammo = Equipment.fromSlot(EquipmentInventorySlot.AMMO);
        if (ammo != null && ammo.getId() == item.getId()) {
            return Integer.MAX_VALUE;
        }
        return getValue(item.getId(), item.getQuantity());
    }

    public Optional<Item> findLowestValueItem() {
        // Inventory stacks skip the ammunition rule, so a stack of 100 at price 1 scores 100 and
        // ranks below one item priced 900.
        return Inventory.getAll(item -> true).stream().min(Comparator.comparingInt(item -> getValue(item.getId(), item.getQuantity())));
    }

    public boolean isLessValuable(Item item, TileItem groundItem) {
        return getValue(item.getId(), item.getQuantity()) < getValue(groundItem);
    }

    private int getValue(int itemId, int quantity) {
        return itemManager.getItemPrice(itemId) * quantity;
    }
}
