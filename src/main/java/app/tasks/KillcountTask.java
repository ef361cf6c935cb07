/*
 * Fights a named NPC outside the boss room until the killcount from PlayerState reaches a
 * threshold chosen by varbit values. Each run call stops early if the player is already
 * interacting. Otherwise it picks the nearest living NPC with the stored name within 24 tiles of a
 * fixed anchor tile, applies the stored action and sleeps 2. If no such NPC exists and the player
 * is within 10 tiles of the anchor, it hops to a random members world of normal type and sleeps 4.
 * The static block fills d, then s, then the anchor tile.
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

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name="Getting Killcount", priority = 5)
public class KillcountTask extends Task {
    /**
     * Built from d[15], d[16] and d[4], giving (2909, 5353) on plane 2. Both the NPC search radius
     * and the hop distance are measured from it.
     */
    private final static WorldPoint anchorTile;
    private final PlayerState context;
    private final Client client;

    @Inject
    public KillcountTask(PlayerState context) {
        this.context = context;
        // The client comes from the static holder rather than injection, and it is used only for
        // varbit reads.
        this.client = Static.getClient();
    }

    @Override
    public boolean run() {
        if (context.isInBossRoom()) {
            return false;
        }
        if (context.getKillcount() >= getRequiredKillcount()) {
            return false;
        }
        if (Objects.nonNull(Players.getLocal().getInteracting())) {
            return false;
        }
        var target = NPCs.getNearest(npc -> !npc.isDead() && npc.getName().equals(s[1]) && (npc.distanceTo(anchorTile) <= 24));


        if (Objects.isNull(target)) {
            // When the player is farther than 10 tiles from the anchor, no hop happens and run
            // returns false without acting.
            if (Players.getLocal().distanceTo(anchorTile) > 10) {
                return false;
            }
            Worlds.hopTo(Worlds.getRandom(w -> w.isMembers() && w.isNormal()));
            sleep(4);
            return true;
        }

        target.interact(s[0]);
        sleep(2);

        return true;
    }


    private static String decryptString(String string, String string2) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // d[4] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is initialised for
            // decryption.
            cipher.init(KillcountTask.d[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(int n,int n2) {
        return n == n2;
    }

    /**
     * s has d[4]=2 slots: s[0] is the action applied to the target and s[1] is the NPC name that
     * run matches.
     */
    private static void initStrings() {
        s = new String[d[4]];
        s[d[0]] = KillcountTask.decryptString("", "");
        s[d[3]] = KillcountTask.decryptString("", "");
    }

    private static void initConstants() {
        d = new int[17];
        // This evaluates to 3 & (3 ^ -1) = 3 & ~3 = 0, the first index into s.
        d[0] = "   ".length() & ("   ".length() ^ -" ".length());
        d[1] = 153 + 131 - 170 + 48 ^ 146 + 75 - 120 + 67;
        d[2] = 4;
        d[3] = " ".length();
        d[4] = "  ".length();
        d[5] = 12868;
        d[6] = 15;
        d[7] = 12867;
        d[8] = 25;
        d[9] = 12866;
        d[10] = 30;
        d[11] = 12865;
        d[12] = 35;
        d[13] = 40;
        d[14] = 24;
        d[15] = 2909;
        d[16] = 5353;
    }

    static {
        // initStrings reads d, and anchorTile reads d[15], d[16] and d[4], so this order is
        // required. d and s are declared later but have no initializer, so these assignments are
        // not overwritten.
        KillcountTask.initConstants();
        KillcountTask.initStrings();
        anchorTile = new WorldPoint(KillcountTask.d[15], KillcountTask.d[16], KillcountTask.d[4]);
    }

    // Killcount needed; lower when one of these varbits is set to 2
    private int getRequiredKillcount() {
        // Checks run in order and the first varbit equal to 2 wins: 12868 gives 15, 12867 gives
        // 25, 12866 gives 30 and 12865 gives 35; otherwise the result is 40. For example, if both
        // 12867 and 12865 are 2, the result is 25.
        if (KillcountTask.isEqual(this.client.getVarbitValue(d[5]), d[4])) {
            return d[6];
        }
        if (KillcountTask.isEqual(this.client.getVarbitValue(d[7]), d[4])) {
            return d[8];
        }
        if (KillcountTask.isEqual(this.client.getVarbitValue(d[9]), d[4])) {
            return d[10];
        }
        if (KillcountTask.isEqual(this.client.getVarbitValue(d[11]), d[4])) {
            return d[12];
        }
        return d[13];
    }

    private static int[] d;
    private static String[] s;
}
