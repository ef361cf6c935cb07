// Stand-in for the game client's API (not the real one): an inventory or equipment item.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.unethicalite.client.Static;

public class Item {
    private int id;
    private String name;
    private int quantity = 1;
    private List<String> actions = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }

    public boolean hasAction(Predicate<String> filter) {
        return actions.stream().anyMatch(filter);
    }

    public void interact(String action) {
        Static.getClient().act("item " + name + "#" + id + " \"" + action + "\"");
    }

    /** Interacts with the first of the item's actions that the filter accepts (null when none does). */
    public void interact(Predicate<String> filter) {
        interact(actions.stream().filter(filter).findFirst().orElse(null));
    }
}
