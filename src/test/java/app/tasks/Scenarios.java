package app.tasks;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.ScenarioRunner;

/**
 * Builds a scenario for the host runner: the player on the first tile of the cycle in the boss room,
 * with a crossbow, a shark and RIGOUR and PROTECT_FROM_MELEE on; a test's world fields replace these.
 * Single quotes stand for double quotes.
 */
final class Scenarios {
    static final String BOSS = "{'id': 3129, 'name': '@app.tasks.BossRoomTracker.names[2]', 'size': 2, 'worldLocation': "
            + tile(2920, 5326) + "}";
    /** The boss's corpse, despawned on tick 1 to start the respawn countdown. */
    static final String CORPSE = "{'id': 3129, 'name': '@app.tasks.BossRoomTracker.names[1]', 'worldLocation': "
            + tile(2920, 5326) + "}";
    static final String KILLED = "[{'tick': 1, 'despawn': 3129}]";
    private static final String BASE = "{'mapRegions': [11603], 'localPlayer': {'name': 'player', 'worldLocation': "
            + tile(2918, 5324) + "}, 'inventory': [{'id': 385, 'name': 'Shark'}],"
            + " 'equipment': {'WEAPON': {'id': 11785}}, 'prayers': ['RIGOUR', 'PROTECT_FROM_MELEE']}";

    private Scenarios() {
    }

    static String tile(int x, int y) {
        return "{'x': " + x + ", 'y': " + y + ", 'plane': 2}";
    }

    static String npc(int id, int x, int y) {
        return "{'id': " + id + ", 'worldLocation': " + tile(x, y) + "}";
    }

    static ScenarioRunner run(int ticks, String world) {
        return run(ticks, world, "{}", "[]");
    }

    static ScenarioRunner run(int ticks, String world, String config, String events) {
        JsonObject scenario = parse("{'config': " + config + ", 'events': " + events + "}");
        JsonObject base = parse(BASE);
        JsonObject changes = parse(world);
        changes.keySet().forEach(name -> base.add(name, changes.get(name)));
        scenario.add("world", base);
        ScenarioRunner runner = new ScenarioRunner(scenario.toString());
        for (int i = 0; i < ticks; i++) {
            runner.tick();
        }
        return runner;
    }

    /** Whether the named task did something that the log describes with the given text. */
    static boolean acted(ScenarioRunner runner, String task, String what) {
        return runner.client.log.stream().anyMatch(line -> line.contains(" " + task + ": ") && line.contains(what));
    }

    private static JsonObject parse(String json) {
        return JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject();
    }
}
