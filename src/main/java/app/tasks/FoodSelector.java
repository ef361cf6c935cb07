/*
 * Picks which inventory item to use for healing. It returns the item whose name has the lowest
 * number in a FoodPriorityMap, and only while the local player is missing health.
 */
package app.tasks;

import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

public class FoodSelector {

    /**
     * Built in the field initializer, so it exists as soon as the object is constructed. The
     * static constants are already set by then because class initialization runs first.
     */
    public final HashMap<String, Integer> priorities = new FoodPriorityMap(this);

    private static int[] constants;

    public FoodSelector() {
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 1;
        constants[1] = 0;
    }

    public Item findPreferredItem() {
        return Inventory
                .getAll(item -> {
                    // The health check sits inside the per-item filter, so at full health nothing
                    // passes and the method returns null. With items ranked 14 and 8, the one
                    // ranked 8 is returned.
                    return priorities.containsKey(item.getName())
                            && isPositive(Combat.getMissingHealth())
                                    ? constants[0] != 0
                                    : constants[1] != 0;
                })
                .stream()
                .min(Comparator.comparingInt(
                        item -> priorities.get(item.getName())))
                .orElse(null);
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    static {
        initConstants();
    }
}
