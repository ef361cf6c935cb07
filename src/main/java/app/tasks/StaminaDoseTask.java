package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Drinking stamina dose",
        priority = 8
)
public class StaminaDoseTask extends Task {
    private final PlayerState context;
    private final RegionCycle regionCycle;
    private final TickTimer tickTimer;
    private final MoveToNextTile moveToNextTile;


    private static String[] stringTable;
    private static int[] intTable;
    //      === CONSTRUCTOR ===
    @Inject
    public StaminaDoseTask(PlayerState context,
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

        if(!context.isStarted() || !context.isValid()) {
            return false;
        }


        // only when in position and no boss is around
        if(!context.isInPosition() || isNotNull(regionCycle.getBoss())) {
            return false;
        }



        // Stamina has already been bumped, or the current run energy does not need to be refreshed
        if(!(Movement.getRunEnergy() < intTable[0x1] && !Movement.isStaminaBoosted())) {
            return intTable[0x0] != 0;
        }


        if(moveToNextTile.isActive()) {
            return intTable[0x0] != 0;
        }

        Item item = Inventory.getFirst(it -> it.getName().startsWith(stringTable[intTable[0x3]]));


        if (isNull(item)) {
            return intTable[0x0] != 0;
        }

        if(!tickTimer.hasElapsedSinceSave()) {
            return intTable[0x0] != 0;
        }


        item.interact(stringTable[intTable[0x0]]);



        // restart the timer
        tickTimer.saveTick();

        sleep(intTable[0x2]);

        return true;
    }




    // lookup tables filled in the static initializer
    private static void initIntTable() {
        intTable = new int[0x5];
        intTable[0x0] = (0xe9 ^ 0xb0) & ~(0x1c ^ 0x45);
        intTable[0x1] = 0xb6 ^ 0xa8;
        intTable[0x2] = "   ".length();
        intTable[0x3] = " ".length();
        intTable[0x4] = "  ".length();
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

    private static void initStringTable() {
        stringTable = new String[intTable[0x4]];
        stringTable[intTable[0x0]] = xorDecode("", "");
        stringTable[intTable[0x3]] = decryptCipher("", "");
    }



    //          === HELPERS ===
    private static boolean isNull(Object object) {
        return (object == null);
    }
    private static boolean isNotNull(Object object) {
        return (object != null);
    }



    //             === START ===
    static {
        initIntTable();
        initStringTable();
    }
}
