// Stand-in for the client's config storage (not the real one): holds the selected value of a config item.
package net.runelite.client.config;

public class ConfigStorageBox<T> {
    private T selected;

    public T selected(Class<T> type) {
        return selected;
    }
}
