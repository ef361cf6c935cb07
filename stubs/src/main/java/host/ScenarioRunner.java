// Stand-in for the host program (not the real one): loads a scenario into the stand-in client, starts the
// plugin as the host would, and plays the scenario's ticks. Each action, task exception and the stop is printed.
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.squire.zammy.SquireZammy;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

/**
 * A scenario is one JSON object: "world" (the fields of the stand-in Client), "config" (values of the
 * plugin's config methods by name), "ticks" (how many to play) and "events", each with its "tick" and any of:
 * "world", "player" or "npc" (field changes; an npc is picked by its "id"; a changed "animation" is posted),
 * "spawn" (an npc), "despawn" (an npc id), "chat" (a message) and "projectile" (a projectile id).
 * A text "@class.field[index]" stands for that entry of a class's own static string table.
 */
public class ScenarioRunner {
    private static final Pattern TABLE_ENTRY = Pattern.compile("@(.+)\\.(\\w+)\\[(\\d+)]");
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(String.class, (JsonDeserializer<String>) (json, type, context) -> text(json.getAsString()))
            .create();
    private final JsonObject scenario;
    private final EventBus eventBus = new EventBus();
    public final Client client;
    public final Injector injector;
    public final SquireZammy plugin = new SquireZammy();

    public ScenarioRunner(String json) {
        scenario = JsonParser.parseString(json).getAsJsonObject();
        client = gson.fromJson(scenario.get("world"), Client.class);
        Static.setClient(client);
        JsonObject config = scenario.has("config") ? scenario.getAsJsonObject("config") : new JsonObject();
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(new ConfigManager(config));
            binder.bind(SquireZammy.class).toInstance(plugin);
        }, plugin);
        plugin.startUp();
    }

    public static void main(String[] args) throws IOException {
        ScenarioRunner runner = new ScenarioRunner(Files.readString(Path.of(args[0])));
        for (int i = runner.scenario.get("ticks").getAsInt(); i > 0; i--) {
            runner.tick();
        }
    }

    /** Advances the tick count, applies and posts this tick's events, then posts a GameTick. */
    public void tick() {
        client.tickCount++;
        if (scenario.has("events")) {
            for (JsonElement element : scenario.getAsJsonArray("events")) {
                JsonObject event = element.getAsJsonObject();
                if (event.get("tick").getAsInt() == client.tickCount) {
                    apply(event);
                }
            }
        }
        eventBus.post(new GameTick());
    }

    private void apply(JsonObject event) {
        if (event.has("world")) {
            set(client, event.getAsJsonObject("world"));
        }
        if (event.has("player")) {
            change(client.localPlayer, event.getAsJsonObject("player"));
        }
        if (event.has("npc")) {
            JsonObject changes = event.getAsJsonObject("npc");
            change(NPCs.getNearest(changes.get("id").getAsInt()), changes);
        }
        if (event.has("spawn")) {
            NPC npc = gson.fromJson(event.get("spawn"), NPC.class);
            client.npcs.add(npc);
            eventBus.post(new NpcSpawned(npc));
        }
        if (event.has("despawn")) {
            NPC npc = NPCs.getNearest(event.get("despawn").getAsInt());
            client.npcs.remove(npc);
            eventBus.post(new NpcDespawned(npc));
        }
        if (event.has("chat")) {
            eventBus.post(new ChatMessage(gson.fromJson(event.get("chat"), String.class)));
        }
        if (event.has("projectile")) {
            eventBus.post(new ProjectileSpawned(new Projectile(event.get("projectile").getAsInt())));
        }
    }

    private void change(Actor actor, JsonObject changes) {
        set(actor, changes);
        if (changes.has("animation")) {
            eventBus.post(new AnimationChanged(actor));
        }
    }

    private void set(Object target, JsonObject changes) {
        for (String name : changes.keySet()) {
            Field field = field(target.getClass(), name);
            field.setAccessible(true);
            try {
                field.set(target, gson.fromJson(changes.get(name), field.getGenericType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + type.getSimpleName());
    }

    private static String text(String value) {
        Matcher entry = TABLE_ENTRY.matcher(value);
        if (!entry.matches()) {
            return value;
        }
        try {
            Field table = Class.forName(entry.group(1)).getDeclaredField(entry.group(2));
            table.setAccessible(true);
            return (String) Array.get(table.get(null), Integer.parseInt(entry.group(3)));
        } catch (ReflectiveOperationException e) {
            throw new JsonParseException(value, e);
        }
    }
}
