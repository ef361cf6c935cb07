package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Drinking Poison Cure",
        priority = 8
)
public class PoisonCureTask extends Task {
    private final PlayerState context;
    private final RegionCycle regionCycle;
    private final TickTimer tickTimer;
    private final MoveToNextTile moveToNextTile;

    private static String[] stringTable;
    private static int[] intTable;

    //      === CONSTRUCTOR ===
    @Inject
    public PoisonCureTask(PlayerState context,
                          RegionCycle regionCycle,
                          TickTimer tickTimer,
                          MoveToNextTile moveToNextTile
    ) {

        this.context = context;
        this.moveToNextTile = moveToNextTile;
        this.regionCycle = regionCycle;
        this.tickTimer = tickTimer;
    }

    //       === RUN METHOD ===
    @Override
    public boolean run() {
        if (!context.isStarted() || !context.isValid()) {
            return intTable[0x0] != 0;
        }

        if(isNotNull(regionCycle.getBoss())) {
            return intTable[0x0] != 0;
        }

        if(moveToNextTile.isActive()) {
            return intTable[0x0] != 0;
        }

        if(!Combat.isPoisoned() && !Combat.isVenomed()) {
            return intTable[0x0] != 0;
        }


        Item item = Inventory.getFirst(it ->
            (
                intTable[0x0] != Integer.parseInt(it.getName().toLowerCase().contains(stringTable[intTable[0x2]]) ?String.valueOf(intTable[0x1]): String.valueOf(intTable[0x0]))
                ||
                intTable[0x0] != Integer.parseInt(it.getName().toLowerCase().contains(stringTable[intTable[0x3]]) ? String.valueOf(intTable[0x1]): String.valueOf(intTable[0x0] ))
            ));


        // No cure in the inventory
        if(isNull(item))
            return context.abort(stringTable[intTable[0x0]]);
        item.interact(stringTable[intTable[0x1]]);

        // restart the timer
        tickTimer.saveTick();



        return intTable[0x1] != 0;
    }



    // lookup tables filled in the static initializer
    private static void initIntTable() {
        intTable = new int[0x6];
        intTable[0x0] = (0x22 ^ 0x63) & ~(4 ^ 0x45);
        intTable[0x1] = " ".length();
        intTable[0x2] = "  ".length();
        intTable[0x3] = "   ".length();
        intTable[0x4] = 8 ^ 0x3f ^ (0xbb ^ 0x88);
        intTable[0x5] = 71 + 25 - -32 + 15 ^ 26 + 131 - 111 + 89;
    }

    private static String xorDecode(String encodedString, String secretKey) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();

        // Convert the key to a char array
        char[] keyChars = secretKey.toCharArray();

        // Decode the string using XOR with the given key
        for (int i = intTable[0x0], j = intTable[0x0], length = keyChars.length; i < encodedString.toCharArray().length; i++) {
            decodedString.append((char) (encodedString.toCharArray()[i] ^ keyChars[j++ % length]));
        }

        return String.valueOf(decodedString);
    }

    private static String decryptDes(String cipherText, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, intTable[0x5]), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String cipherText, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(digest, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static void initStringTable() {
        stringTable = new String[intTable[0x4]];
        stringTable[intTable[0x0]] = decryptDes("", "");
        stringTable[intTable[0x1]] = decryptCipher("", "");
        stringTable[intTable[0x2]] = xorDecode("", "");
        stringTable[intTable[0x3]] = decryptDes("", "");
    }


    //      === helpers ===
    private static boolean isNull(Object object) {
        return (object == null);
    }
    private static boolean isNotNull(Object object) {
        return (object != null);
    }


    //         === START ===
    static {
        initIntTable();
        initStringTable();
    }
}
