// Stand-in for the game client (not the real one): it holds the whole game world and logs each action.
package net.runelite.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Client {
    public int tickCount;
    public int[] mapRegions = {};
    public Map<Integer, Integer> varbits = new HashMap<>();
    public Player localPlayer = new Player();
    public List<NPC> npcs = new ArrayList<>();
    public List<TileObject> tileObjects = new ArrayList<>();
    public List<TileItem> groundItems = new ArrayList<>();
    public List<Item> inventory = new ArrayList<>();
    public Map<EquipmentInventorySlot, Item> equipment = new HashMap<>();
    public Map<Skill, Integer> levels = new HashMap<>();
    public Map<Skill, Integer> boostedLevels = new HashMap<>();
    public int currentHealth = 99;
    public int maxHealth = 99;
    public boolean runEnabled;
    public int runEnergy = 100;
    public boolean staminaBoosted;
    public int specEnergy = 100;
    public boolean specEnabled;
    public boolean poisoned;
    public boolean venomed;
    public Set<Prayer> prayers = new HashSet<>();
    public Set<String> castableSpells = new HashSet<>();
    public List<World> worlds = new ArrayList<>();
    public Map<Integer, Integer> prices = new HashMap<>();
    /** The name of the task that is running, and a line per action: tick, task, what was done to what. */
    public transient String task = "host";
    public final transient List<String> log = new ArrayList<>();

    public int getTickCount() {
        return tickCount;
    }

    public int getPlane() {
        return localPlayer.getWorldLocation().getPlane();
    }

    public int[] getMapRegions() {
        return mapRegions;
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public void act(String what) {
        String line = tickCount + " " + task + ": " + what;
        log.add(line);
        System.out.println(line);
    }
}
