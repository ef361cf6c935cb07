/*
 * Provides shared item handling for tasks that read gear from configured equipment setups and act
 * on matching inventory items. Subclasses receive the plugin config and a shared PlayerState,
 * resolve mage or ranged gear through getSelectedIds, then test or use those ids via containsItems
 * and useItemsById. The static block fills intTable before stringTable, and that order is required
 * because the string table's size and the XOR decoder's start index are both read from intTable.
 * The three decoded strings are the menu actions useItemsById will accept.
 */
package app.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.zammy.SquireZammyConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;

public abstract class GearTask extends Task {

    /**
     * True when the inventory holds items with any of these ids, as Inventory.contains matches
     * them.
     */
    public boolean containsItems(int[] ids) {
        return Inventory.contains(ids);
    }

    protected final SquireZammyConfig config;
    protected final PlayerState context;

    public GearTask(SquireZammyConfig config, PlayerState playerState) {
        this.config = config;
        this.context = playerState;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key, cycling
     * through it; counter starts with i at intTable[0] = 0, so the key index is i % key length
     * (for example, with a 3-character key, character 4 uses keys[1]).
     */
    private static String decodeXor(String string, String key) {
        byte[] decoded = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
        string = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder rsbuffer = new StringBuilder();
        char[] keys = key.toCharArray();
        int counter = intTable[0];
        char[] clear = string.toCharArray();
        for (int i = intTable[0], clearLength = clear.length, cypherLength = keys.length; isLess(i, clearLength); i++) {
            rsbuffer.append((char)(clear[i] ^ keys[(counter % cypherLength)]));
            counter++;
        }
        return String.valueOf(rsbuffer);
    }

    /**
     * Hashes the key text, keeps the first intTable[5] = 8 bytes as a DES key, and decrypts the
     * Base64 ciphertext; any exception is printed and null is returned, so callers may see null
     * entries.
     */
    private static String decryptDes(String string, String myKey) {
        try {
            MessageDigest sha;
            sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(myKey.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, intTable[5]); // use only first 64 bit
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
     * Like decryptDes, but the whole digest is the key and the algorithm names come from the
     * arguments; it also returns null after printing any failure.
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

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * A missing selection yields a zero-length array (intTable[0] = 0) rather than null, so
     * callers can pass the result straight on.
     */
    public int[] getSelectedIds(ConfigStorageBox<EquipmentSetup> box) {
        EquipmentSetup selected = box.selected(EquipmentSetup.class);
        return isNotNull(selected)
                ? selected.getIds()
                : new int[intTable[0]];
    }

    /**
     * Returns false (intTable[0] = 0) when nothing matches; otherwise it interacts with at most
     * intTable[1] = 7 items and returns true (intTable[2] = 1). For example, 10 matches give 7
     * interactions and 3 matches give 3.
     */
    public boolean useItemsById(int[] ids) {
        List<Item> data = Inventory.getAll(ids);
        if (data.isEmpty()) {
            return intTable[0] != 0;
        }
        // Interacts with at most the first few matching items
        for (int i = intTable[0],
             max = Math.min(data.size(), intTable[1]); isLess(i, max); i++) {
            // Each item takes the first of its actions equal to one of the three decoded strings;
            // the null check skips empty action slots, and a null table entry simply never
            // matches.
            data.get(i).interact(action -> isNotNull(action) &&
                    (action.equals(stringTable[0])
                            || action.equals(stringTable[1])
                            || action.equals(stringTable[2]))
            );
        }
        return intTable[2] != 0;

    }

    /**
     * Same lookup against the ranged setup is done by getRangedGearIds below.
     */
    public int[] getMageGearIds() {
        return getSelectedIds(config.mageGear());
    }

    public int[] getRangedGearIds() {
        return getSelectedIds(config.rangedGear());
    }

    /**
     * Holds small constants read in place of literals: 0 and 1 as false and true or as a start
     * index, 7 as the interaction cap, 3 as the string table size, and 8 as the DES key length.
     */
    private static int[] intTable;

    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    private static void initStringTable() {
        // Sized from intTable[4] = 3, one slot for each entry filled below.
        stringTable = new String[intTable[4]];
        stringTable[0] = decryptDefault("", "");
        stringTable[1] = decryptDes("", "");
        stringTable[2] = decodeXor("", "");
    }

    private static void initIntTable() {
        intTable = new int[6];
        intTable[0] = 0;
        intTable[1] = 7;
        intTable[2] = 1;
        intTable[3] = 2;
        intTable[4] = 3;
        intTable[5] = 8;
    }
}
