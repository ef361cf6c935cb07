package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Attacking zamorak",
        priority = 10
)

public class AttackZamorakTask extends Task {
    private final PlayerState context;
    private final RegionCycle regionCycle;

    private static String[] stringTable;
    private static int[] intTable;


    //      === CONSTRUCTOR ===
    @Inject
    public AttackZamorakTask(PlayerState context, RegionCycle regionCycle) {
        this.regionCycle = regionCycle;

        this.context = context;
    }

    //       === RUN METHOD ===
    @Override
    public boolean run() {
        if (!context.isStarted() || !context.isValid()) {
            return intTable[0x0] != 0;
        }

        if (!context.isInPosition()) {
            return intTable[0x0] != 0;
        }

        // keep run switched on
        if (!Movement.isRunEnabled()) {
            Movement.toggleRun();
        }

        // Target wasn't found
        if(isNull(regionCycle.getBoss())) {
            return intTable[0x0] != 0;
        }


        // Already in combat
        if(isNotNull(Players.getLocal().getInteracting())) {
            return intTable[0x0] != 0;
        }


        // select target
        context.getBoss().getNpc().interact(stringTable[0x0]);

        sleep(intTable[0x1]);

        return intTable[0x2] != 0;
    }



    // lookup tables filled in the static initializer
    private static void initIntTable() {
        intTable = new int[0x3];
        intTable[0x0] = (0xcd ^ 0xb8 ^ (0xa5 ^ 0x9a)) & (0xcc ^ 0xa8 ^ (0xb7 ^ 0x99) ^ -" ".length());
        intTable[0x1] = "   ".length();
        intTable[0x2] = " ".length();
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
        stringTable = new String[intTable[0x2]];
        stringTable[intTable[0x0]] = xorDecode("", "");
    }




    //          === HELPERS ===
    private static boolean isNull(Object object) {
        return (object == null);
    }
    private static boolean isNotNull(Object object) {
        return (object != null);
    }

    //          === START ===
    static {
        initIntTable();
        initStringTable();
    }
}
