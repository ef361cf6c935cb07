/*
 * Builds a fixed name-to-number table that FoodSelector uses to rank inventory items, where a
 * lower number wins. The static block fills the constants table first, then decodes nine key
 * strings through three decoders: DES with a hashed key, DES with an 8-byte truncated hash key,
 * and a repeating-key XOR. The constructor then inserts each decoded string with its number. Every
 * decoder returns a Java string built from UTF-8 bytes, and the two DES decoders return null after
 * printing the stack trace if any step throws.
 */
package app.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class FoodPriorityMap
extends HashMap<String, Integer> {

    /**
     * Set once by the constructor from the FoodSelector that creates this map.
     */
    final FoodSelector owner;
    /**
     * Index table read by every method here, so it must be filled before initStrings or any
     * decoder runs.
     */
    private static int[] constants;

    private static boolean isLessThan(int i1, int i2) {
        return i1 < i2;
    }

    private static void initConstants() {
        // Indices 0 to 8 of the decoded-string array map to slots 0, 2, 3, 4, 6, 8, 10, 12 and 14.
        // The slot between each pair holds the priority paired with that key.
        constants = new int[16];
        constants[0] = 0;
        constants[1] = 22;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 20;
        constants[6] = 4;
        constants[7] = 18;
        constants[8] = 5;
        constants[9] = 16;
        constants[10] = 6;
        constants[11] = 14;
        constants[12] = 7;
        constants[13] = 11;
        constants[14] = 8;
        constants[15] = 9;
    }

    /**
     * Hashes the key as UTF-8, keeps the first constants[14] = 8 bytes as the DES key, then
     * Base64-decodes the input and decrypts it.
     */
    private static String decryptDesBase64(String encoded, String key) {
        try {
            Cipher cipher;
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants[14]),
                    "DES");
            Cipher cipher2 = cipher = Cipher.getInstance("DES");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher2.init(constants[3], secretKeySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Custom XOR-based decoder
    private static String xorDecode(String encoded, String key) {
        // The Base64 payload is first turned into text, so the XOR works on chars, not raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];

        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;

        for (int i = constants[0]; isLessThan(i, length); ++i) {
            char c = encodedChars[i];
            // The key repeats cyclically. With a 3-char key, input chars 0 to 4 use key chars 0,
            // 1, 2, 0, 1.
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    private static String[] strings;

    private static void initStrings() {
        // constants[15] = 9 slots, one for each key inserted by the constructor.
        strings = new String[constants[15]];
        strings[constants[0]] = FoodPriorityMap.decryptDesRaw("", "");
        strings[constants[2]] = FoodPriorityMap.decryptDesRaw("", "");
        strings[constants[3]] = FoodPriorityMap.decryptDesRaw("", "");
        strings[constants[4]] = FoodPriorityMap.decryptDesRaw("", "");
        strings[constants[6]] = FoodPriorityMap.decryptDesRaw("", "");
        // Slots 0 to 4 come from decryptDesRaw, slots 5 and 6 from xorDecode, and slots 7 and 8
        // from decryptDesBase64.
        strings[constants[8]] = xorDecode("", "");
        strings[constants[10]] = xorDecode("", "");
        strings[constants[12]] = decryptDesBase64("", "");
        strings[constants[14]] = decryptDesBase64("", "");
    }

    static {
        // Order matters: initStrings indexes constants, and so do all the decoders it calls.
        FoodPriorityMap.initConstants();
        FoodPriorityMap.initStrings();
    }

    FoodPriorityMap(FoodSelector foodSelector) {
        super();
        this.owner = foodSelector;
        // Resulting priorities: keys 0 to 2 get 22, then 20, 18, 16, 14 and 11, and key 8 gets 8.
        // If two decoded keys are equal, the later put overwrites the earlier value.
        this.put(strings[constants[0]], constants[1]);
        this.put(strings[constants[2]], constants[1]);
        this.put(strings[constants[3]], constants[1]);
        this.put(strings[constants[4]], constants[5]);
        this.put(strings[constants[6]], constants[7]);
        this.put(strings[constants[8]], constants[9]);
        this.put(strings[constants[10]], constants[11]);
        this.put(strings[constants[12]], constants[13]);
        this.put(strings[constants[14]], constants[14]);
    }

    private static String decryptDesRaw(String encoded, String key) {
        try {
            Cipher cipher;
            // Unlike decryptDesBase64, the full digest is used as the key material, with no
            // truncation.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher2 = cipher = Cipher.getInstance("");
            cipher2.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
