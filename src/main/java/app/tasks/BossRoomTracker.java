package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;

@Singleton
public class BossRoomTracker {
    private static String[] names;
    private static int[] constants;
    /**
     * constants[0] is -1, which marks that no despawn has been seen yet.
     */
    private int resetTick = constants[0];
    private int despawnCount;
    private static final RectangularArea AREA;
    private static final int RESET_DELAY;
    private final Client client;
    private NpcHandle trackedNpc;

    public boolean isMinionAlive() {
        return NPCs.getNearest(n -> {
            return (n.isDead() == false) && (MinionType.fromNpc(n) != null);
        }) != null;
    }

    public boolean isInBossRegion() {
        int[] regions = this.client.getMapRegions();
        // The scan starts at index 0 and returns true as soon as any loaded map region matches
        // RegionCycle's region. Otherwise it returns false.
        for (int i = constants[1], length = regions.length; i < length; i++) {
            int region = regions[i];
            if (region == RegionCycle.getRegionId())
                return (constants[2]) != 0;
        }
        return (constants[1]) != 0;
    }

    public boolean isLocalPlayerInArea() {
        return this.isInArea(Players.getLocal().getWorldLocation());
    }

    public NpcHandle getTrackedNpc() {
        return this.trackedNpc;
    }

    public boolean isInArea(WorldPoint worldPoint) {
        RegionPoint regionPoint = RegionPoint.fromWorld(worldPoint);
        // Outside the boss region, every point counts as outside the area.
        if (this.isInBossRegion() == false)
            return (constants[1]) != 0;
        // Bounds are inclusive on all four sides and are compared in region-local coordinates, not
        // world coordinates.
        return (BossRoomTracker.AREA.getMinX() <= regionPoint.getX()) && (regionPoint.getX() <= BossRoomTracker.AREA.getMaxX()) && (BossRoomTracker.AREA.getMinY() <= regionPoint.getY()) && (regionPoint.getY() <= BossRoomTracker.AREA.getMaxY());
    }

    // -1 until the first despawn has been seen
    public int getTicksUntilReset() {
        if (this.resetTick == constants[0])
            return constants[0];
        // This counts down from the last despawn. A despawn on tick 1000 gives 150 on that tick
        // and 0 on tick 1150, then goes negative.
        return this.resetTick + RESET_DELAY - this.client.getTickCount();
    }

    public boolean isMagePhase() {
        // This also returns false while no despawn has been seen, since -1 is at most 10, so no
        // NPCs are scanned then.
        if (this.getTicksUntilReset() <= constants[8])
            return (constants[1]) != 0;
        List<NPC> npcs = NPCs.getAll(n -> {
            return ((n.isDead() == false) && (MinionType.fromNpc(n) != null));
        });
        // True with exactly two living minions, or with exactly one when the local player has lost
        // health.
        return ((npcs.size() == constants[3]) || (Combat.getMissingHealth() > 0 && npcs.size() == constants[2]));
    }

    public boolean isCannonNearby() {
        return TileObjects.getNearest(new int[]{ constants[6], constants[7] }) != null;
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        // Once an NPC is tracked, the per-tick search stops until a matching despawn clears it.
        if (this.trackedNpc != null)
            return;
        NPC npc = NPCs.getNearest(new String[]{ names[constants[3]] });
        if (npc == null)
            return;
        this.trackedNpc = new NpcHandle(npc);
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned npcDespawned) {
        if (npcDespawned.getNpc().getName().equals(names[constants[2]]) == false)
            return;
        // Every matching despawn restarts the reset timer, but only despawns seen while the local
        // player is in the area are counted.
        if (this.isLocalPlayerInArea())
            this.despawnCount++;
        this.resetTick = this.client.getTickCount();
        this.trackedNpc = null;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        if (npcSpawned.getNpc().getName().equals(names[constants[1]]) == false)
            return;
        this.trackedNpc = new NpcHandle(npcSpawned.getNpc());
    }

    public boolean isTrackedNpcAlive() {
        return (this.trackedNpc != null) && (this.trackedNpc.isAlive());
    }

    public int getDespawnCount() {
        return this.despawnCount;
    }

    public boolean isMinionPresent() {
        return NPCs.getNearest(n -> {
            return (MinionType.fromNpc(n) != null);
        }) != null;
    }

    public boolean matchesName(String name) {
        return (constants[1]) != 0;
    }

    public int getKillcount() {
        return Vars.getBit(constants[5]);
    }

    @Inject
    public BossRoomTracker(Client client) {
        this.client = client;
    }

    // DES key is the first bytes of the MD5 digest of the given key string
    private static String decryptString(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] keyHash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // MD5 yields 16 bytes. Only the first 8 are used, which is the key length DES
            // requires.
            byte[] keyBytes = Arrays.copyOf(keyHash, constants[14]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // A mode value of 2 is Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // The order matters here. The int table must exist before names is sized from
        // constants[13] and before decryption reads the key length from constants[14].
        initIntConstants();
        initStringNames();
        RESET_DELAY = BossRoomTracker.constants[4];
        AREA = new RectangularArea(BossRoomTracker.constants[9], BossRoomTracker.constants[10], BossRoomTracker.constants[11], BossRoomTracker.constants[12]);
    }

    private static void initIntConstants() {
        BossRoomTracker.constants = new int[15];
        BossRoomTracker.constants[0] = -1;
        BossRoomTracker.constants[1] = 0;
        BossRoomTracker.constants[2] = 1;
        BossRoomTracker.constants[3] = 2;
        BossRoomTracker.constants[4] = 150;
        BossRoomTracker.constants[5] = 3976;
        BossRoomTracker.constants[6] = 7;
        BossRoomTracker.constants[7] = 43029;
        BossRoomTracker.constants[8] = 10;
        BossRoomTracker.constants[9] = 35;
        BossRoomTracker.constants[10] = 4;
        BossRoomTracker.constants[11] = 60;
        BossRoomTracker.constants[12] = 20;
        BossRoomTracker.constants[13] = 3;
        BossRoomTracker.constants[14] = 8;
    }

    private static void initStringNames() {
        // There are three slots, filled at indices 0, 1 and 2.
        BossRoomTracker.names = new String[BossRoomTracker.constants[13]];
        BossRoomTracker.names[BossRoomTracker.constants[1]] = decryptString("qYcTlpD34DmbNUpbM1+vD0HYHLBhlFI1", "XGcFZ");
        BossRoomTracker.names[BossRoomTracker.constants[2]] = decryptString("/fwGsNMLM42nOkma1XnfYp2oMt4wgiUP", "QXmQZ");
        BossRoomTracker.names[BossRoomTracker.constants[3]] = decryptString("9FAPCQtXIfMQQ4gXdJLmjudhXjevv8FJ", "flCSr");
    }

}
