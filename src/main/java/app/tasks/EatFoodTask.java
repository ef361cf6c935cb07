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

@TaskDesc(name = "Eating food", priority = 8)
public class EatFoodTask extends Task {
    private final PlayerState playerState;
    private final RegionCycle regionCycle;
    private final TickTimer tickTimer;
    private final MoveToNextTile moveToNextTile;

    // Decrypts Base64 DES text with a key derived from a digest of the second argument.
    private static String decryptDes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n<=n2;
    }

    private static boolean isNull(Object object) {
        return object==null;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[6]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decodeXor("", "");
        stringConstants[intConstants[4]] = decodeXor("", "");
        stringConstants[intConstants[5]] = decodeXor("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        intConstants[0] = 0;
        intConstants[1] = 45;
        intConstants[2] = 25;
        intConstants[3] = 1;
        intConstants[4] = 2;
        intConstants[5] = 3;
        intConstants[6] = 4;
        intConstants[7] = 8;
    }

    private static boolean isNonNull(Object object) {
        return object!=null;
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n>n2;
    }

    // Decodes Base64 text and XORs it with the repeating key.
    private static String decodeXor(String string, String string2) {
        string= new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);StringBuilder stringBuilder=new StringBuilder();
        char[] charArray=string2.toCharArray();
        int n=intConstants[0];
        for (char c : string.toCharArray()) {
            stringBuilder.append((char)(c^ charArray[n%charArray.length])); "".length();n++; "".length(); }
        return String.valueOf(stringBuilder);
    }

    private boolean nothingDone() {
        return intConstants[0]!=0;
    }

    @Inject
    public EatFoodTask(PlayerState playerState, RegionCycle regionCycle, TickTimer tickTimer, MoveToNextTile moveToNextTile) {
        this.playerState = playerState;
        this.regionCycle = regionCycle;
        this.tickTimer = tickTimer;
        this.moveToNextTile = moveToNextTile;
    }

    @Override
    public boolean run() {
        if (!playerState.isActive()) return intConstants[0]!=0;
        if (!playerState.isEngaged()) return intConstants[0]!=0;

        if (playerState.isRepositioning() && isNonNull(regionCycle.getCurrentRegion())) return intConstants[0]!=0;

        if (isLessOrEqual(Combat.getCurrentHealth(), intConstants[1]) && tickTimer.isPastLastMark()) {
            if (moveToNextTile.isInteracted() && playerState.isRepositioning()) return intConstants[0]!=0;

            if (playerState.shouldSaveFood() && !playerState.isRepositioning() && isGreaterThan(Combat.getCurrentHealth(), intConstants[2])) return intConstants[0]!=0;

            Item item=Inventory.getFirst(item1 -> !item1.getName().equals(stringConstants[intConstants[4]]) &&
                    item1.hasAction(s -> stringConstants[intConstants[5]].equals(s))?intConstants[3]!=0:intConstants[0]!=0);
            if (isNull(item)) item=Inventory.getFirst(stringConstants[intConstants[0]]);

            if (isNull(item)) return nothingDone();

            item.interact(stringConstants[intConstants[3]]);
            tickTimer.saveResetTick();
            return intConstants[3]!=0;
        }
        return intConstants[0]!=0;
    }
}
