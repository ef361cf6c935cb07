/*
 * Drinks a potion from the inventory when the player is in the boss room and not busy, at most
 * five ticks remain until respawn, and the ranged boost is six levels or less. The run method
 * reads this shared state from the injected PlayerState. It then finds the first inventory item
 * whose lowercased name contains either of two stored name fragments and applies the stored action
 * to it. The fragments and the action live in the static array s, which the static block fills
 * after the index table d is set up.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion")
public class DrinkRangePotionTask extends Task {
    private final PlayerState context;

    @Inject
    public DrinkRangePotionTask(PlayerState context) {
        this.context = context;
    }

    @Override
    public boolean run() {
        if (!context.isInBossRoom() || context.isBusy()) {
            return false;
        }

        if (context.getTicksUntilRespawn() > 5) {
            return false;
        }

        // Names are lowercased before matching, so s[1] and s[2] can only match if they are
        // lowercase themselves.
        var potion = Inventory.getFirst(item -> item.getName().toLowerCase().contains(s[1]) || item.getName().toLowerCase().contains(s[2]));
        if (Objects.isNull(potion)) {
            return false;
        }

        // Skip while the ranged boost is still above this margin
        if (Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED) > 6) {
            return false;
        }

        // This line is reached only at a boost of 6 or less: for example, base 90 boosted to 96
        // drinks, while 97 returns above.
        potion.interact(s[0]);
        return true;
    }


    /**
     * Base64-decodes the input into UTF-8 text, then XORs each character with the key character at
     * the same position modulo the key length. With a three-character key, the key repeats every
     * three characters.
     */
    private static  String xorDecode(String input, String key) {

        // Decode the base64 input
        String base64 = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plaintext = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIdx = 0;
        for (char c : base64.toCharArray()) {
            char key_c = keyChars[keyIdx % keyChars.length];
            char text_c = (char) (c ^ key_c);
            plaintext.append(text_c);
            keyIdx++;
        }
        return String.valueOf(plaintext);
    }

    /**
     * The key is the MessageDigest hash of the secret. The input is Base64-decoded and decrypted
     * as UTF-8. Any exception is printed and null is returned.
     */
    private static String decryptString(String encrypted, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String[] s;
    private static int[] d;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        s = new String[d[5]];
        s[d[0]] = xorDecode("", "");
        s[d[3]] = decryptString("", "");
        s[d[4]] = xorDecode("", "");
    }

    /**
     * d[0]=0, d[3]=1, d[4]=2 and d[5]=3 come from the lengths of the space strings, so s gets
     * three slots, indexed 0 to 2.
     */
    private static void initConstants() {
        d = new int[6];
        d[0] = 0;
        d[1] = 5;
        d[2] = 6;
        d[3] = " ".length();
        d[4] = "  ".length();
        d[5] = "   ".length();
    }
}
