// Stand-in for the client's config manager (not the real one): answers each method of a config interface
// from the given values by method name, and otherwise from the interface's default method.
package net.runelite.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ConfigManager {
    private final Gson gson = new Gson();
    private final JsonObject values;

    public ConfigManager(JsonObject values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                values.has(method.getName())
                        ? gson.fromJson(values.get(method.getName()), method.getGenericReturnType())
                        : InvocationHandler.invokeDefault(proxy, method, args));
    }
}
