package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.zammy.SquireZammyConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Killing minions", priority = 2, blocking = true)
public class KillMinionTask extends Task
{
	private static int[] intConstants;
	private final PlayerState state;
	private static String[] strings;
	private final SquireZammyConfig config;
	
	static {
        initIntConstants();
        initStrings();
	}
	
	public boolean run()
	{
		if (!state.isInBossRoom() || state.isBossAlive())
		{
			return shouldSkip();
		}
		
		int[] npcIds = new int[intConstants[1]];
		npcIds[intConstants[0]] = MinionType.BALFRUG_KREEYATH.getId();
		
		final NPC minion = NPCs.getNearest(npcIds);
		if (!nonNull(minion) || minion.isDead())
		{
			return shouldSkip();
		}
		
		if (config.useBlowpipe() && greaterOrEqual(Combat.getSpecEnergy(), intConstants[2])
			&& greaterThan(Combat.getMissingHealth(), intConstants[3]))
		{
			String[] itemFilter = new String[intConstants[1]];
			itemFilter[intConstants[0]] = strings[intConstants[0]];
			Item item = Inventory.getFirst(itemFilter);
			if (nonNull(item))
			{
				item.interact(strings[intConstants[1]]);
			}
			
			if (!Combat.isSpecEnabled())
			{
				Combat.toggleSpec();
			}
		}
		
		if (nonNull(Players.getLocal().getInteracting()))
		{
			return shouldSkip();
		}

        minion.interact(strings[intConstants[4]]);
        sleep(intConstants[4]);
        return intConstants[1] != 0;
	}
	
	private boolean shouldSkip()
	{
		return intConstants[0] != 0;
	}
	
	private static void initStrings() {
        strings = new String[intConstants[5]];
        strings[intConstants[0]] = decryptBlowfish("", "");
        strings[intConstants[1]] = decryptBlowfish("", "pGBuf");
        strings[intConstants[4]] = decryptDes("", "");
	}
	
	@Inject
	public KillMinionTask(PlayerState state, SquireZammyConfig config)
	{
		this.state = state;
		this.config = config;
	}

    private static boolean nonNull(Object obj) {
        return obj != null;
    }

    private static boolean greaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = (0 + 77 - 6 + 71 ^ 138 + 35 - 46 + 17) & (0xce ^ 0xaa ^ (0xf7 ^ 0x8d) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = 0x36 ^ 4;
        intConstants[3] = 0xf1 ^ 0xaf ^ (0xf2 ^ 0xa6);
        intConstants[4] = "  ".length();
        intConstants[5] = "   ".length();
        intConstants[6] = 0x46 ^ 0x56 ^ (0x4f ^ 0x57);
    }

    private static String decryptBlowfish(String str, String str2) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(str2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[4], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String str, String str2) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(str2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(key, intConstants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
