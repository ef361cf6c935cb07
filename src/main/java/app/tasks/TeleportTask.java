/*
 * Each run decides whether to leave the area. A teleport is wanted when no inventory item's name
 * starts with stringTable[5], or when no item offers the stringTable[4] action and health is below
 * 40 (PlayerState reports safe) or 23 (not safe). If one is wanted but PlayerState says the plugin
 * cannot continue, the plugin is force-stopped instead. run returns true after stopping or
 * teleporting, and false when nothing was needed. Strings and numbers come from static tables,
 * with intTable built first because initStringTable and the decoders read it.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.zammy.SquireZammy;
import gg.squire.zammy.SquireZammyConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

/**
 * Teleports out when a required item is missing or when the player's HP
 * falls below a threshold, or stops the plugin if it cannot continue.
 */
@TaskDesc(name = "Teleporting out",
        blocking = true,
        priority = 100
)
public class TeleportTask extends Task {

    private final PlayerState playerState;
    /**
     * Held only so run can call forceStop.
     */
    private final SquireZammy zammy;
    private final SquireZammyConfig config;

    /**
     * Guice supplies the shared PlayerState, config and plugin instance.
     */
    @Inject
    public TeleportTask(PlayerState playerState, SquireZammyConfig config, SquireZammy zammy) {
        this.playerState = playerState;
        this.config = config;
        this.zammy = zammy;

    }

    public boolean run() {
        // The name-prefix check alone is enough to start a teleport; the health checks below can
        // only set the flag, never clear it.
        boolean missingNamedItem = !Inventory.contains(i -> i.getName().startsWith(stringTable[5]));
        boolean teleport = missingNamedItem;
        final String actionName = stringTable[4];
        boolean missingActionItem = !Inventory.contains(i -> i.hasAction(a -> actionName.equals(a)));
        // Without an item offering the action, leave once HP drops below the threshold
        if (missingActionItem) {
            // Thresholds depend on isSafe; for example, at 30 HP a safe player teleports (30 < 40)
            // but an unsafe one does not (30 is not below 23).
            if (playerState.isSafe() && isLess(Combat.getCurrentHealth(), intTable[2])) {
                teleport = intTable[0] != 0;
            } else if (!playerState.isSafe() && isLess(Combat.getCurrentHealth(), intTable[3])) {
                teleport = intTable[0] != 0;
            }
        }
        if (teleport) {
            // Stopping takes the place of a teleport, so both branches report true (intTable[0] =
            // 1).
            if (!playerState.canContinue()) {
                zammy.forceStop();
                return intTable[0] != 0;
            }
            teleport();
            return intTable[0] != 0;
        }
        // intTable[1] = 0, so this reports false when no exit was needed.
        return intTable[1] != 0;
    }

    private static int[] intTable;

    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    private static void initStringTable() {
        // Sized from intTable[8] = 6, matching entries 0 to 5.
        stringTable = new String[intTable[8]];
        stringTable[0] = decodeXor("", "");
        stringTable[1] = decodeXor("", "");
        stringTable[2] = decryptDefault("", "");
        stringTable[3] = decodeXor("", "");
        stringTable[4] = decryptDes("", "");
        stringTable[5] = decodeXor("", "");
    }

    private static void initIntTable() {
        // Entries 0 and 1 act as true and false, 40 and 23 are the health limits, and 8 is the DES
        // key length.
        intTable = new int[10];
        intTable[0] = 1;
        intTable[1] = 0;
        intTable[2] = 40;
        intTable[3] = 23;
        intTable[4] = 2;
        intTable[5] = 3;
        intTable[6] = 4;
        intTable[7] = 5;
        intTable[8] = 6;
        intTable[9] = 8;
    }


    /**
     * Same scheme as GearTask's copy: key digest cut to intTable[9] = 8 bytes, null after a
     * printed failure.
     */
    private static String decryptDes(String string, String myKey) {
        try {
            MessageDigest sha;
            sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(myKey.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, intTable[9]); // use only first 64 bit
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedTextBytes = cipher
                    .doFinal(Base64.getDecoder().decode(string
                            .getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the full digest as the key; returns null after printing any failure.
     */
    private static String decryptDefault(String string, String myKey) {
        try {
            MessageDigest sha;
            sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(myKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedTextBytes = cipher
                    .doFinal(Base64.getDecoder().decode(string
                            .getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Index and key counter both start at intTable[1] = 0, so character i is XORed with keys[i %
     * key length].
     */
    private static String decodeXor(String string, String key) {
        byte[] decoded = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
        string = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder rsbuffer = new StringBuilder();
        char[] keys = key.toCharArray();
        int counter = intTable[1];
        char[] clear = string.toCharArray();
        for (int i = intTable[1], clearLength = clear.length, cypherLength = keys.length; isLess(i, clearLength); i++) {
            rsbuffer.append((char)(clear[i] ^ keys[(counter % cypherLength)]));
            counter++;
        }
        return String.valueOf(rsbuffer);
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * With altarTeleport on, uses the nearest object named stringTable[0], or casts Teleport to
     * House when none is found. Otherwise it picks the first item offering stringTable[3] and
     * invokes stringTable[2] on it.
     */
    private void teleport() {
        Item teleport;

        if (config.altarTeleport()) {
            TileObject altar = TileObjects.getNearest(stringTable[0]);

            if (isNull(altar)) {
                Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
                return;
            }

            altar.interact(stringTable[1]);
        } else {
            teleport = Inventory.getFirst(i -> i.hasAction(stringTable[3]));
            // With no such item nothing happens here, yet run still reports true.
            if (isNull(teleport)) {
                return;
            }
            teleport.interact(stringTable[2]);
        }
    }

}
