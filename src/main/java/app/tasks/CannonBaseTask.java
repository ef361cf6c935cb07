package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@Singleton
@TaskDesc(name = "Placing cannon base", priority = 20, blocking = true)
public class CannonBaseTask extends Task
{
	private int lastPlaceTick = intConstants[0];
	private final RegionCycle regionCycle;
	private static String[] strings;
	private final PlayerState state;
	private static final int waitTicks;
	private static final int maxIdle;
	private static final int spinCount;
	private static int[] intConstants;

    @Inject
	public CannonBaseTask(PlayerState state, RegionCycle regionCycle)
	{
		this.state = state;
		this.regionCycle = regionCycle;
	}
	
	public boolean run()
	{
		if (!state.isInBossRoom())
		{
			return shouldSkip();
		}
		
		int currentTick = Static.getClient().getTickCount();
		if (!state.isBossAlive() && !state.isBusy()
			&& greaterThan(currentTick, lastPlaceTick) && (!lessOrEqual(state.getTicksUntilRespawn(), intConstants[1]) || greaterThan(currentTick - lastPlaceTick, intConstants[2]))
			&& state.isCannonPlaced())
		{
			if (Inventory.isFull())
			{
				int[] identifiers = new int[intConstants[3]];
				identifiers[intConstants[0]] = intConstants[4];
				Item noted = Inventory.getFirst(identifiers);
				if (isNull(noted))
				{
					noted = Inventory.getFirst(i -> {
						String action = strings[intConstants[7]];
						return i.hasAction(given -> action.equals(given));
					});
				}
				
				if (isNull(noted))
				{
					return shouldSkip();
				}
				
				noted.interact(strings[intConstants[0]]);
			}
			
			int[] identifiers = new int[intConstants[3]];
			identifiers[intConstants[0]] = intConstants[5];
			TileObject base = TileObjects.getNearest(identifiers);
			if (isNull(base))
			{
				return shouldSkip();
			}
			base.interact(strings[intConstants[3]]);
			return intConstants[3] != 0;
		}

        // Right after setting up, step over to the safe spot
        if (lessThan(currentTick + intConstants[6] - intConstants[7], lastPlaceTick)) {
            Movement.walkTo(regionCycle.getFirstLocation());
        }

        if (state.isCannonPlaced()) {
            return shouldSkip();
        }

        int[] identifiers = new int[intConstants[3]];
        identifiers[intConstants[0]] = intConstants[8];
        if (!Inventory.contains(identifiers)) {
            return shouldSkip();
        }

        Player me = Players.getLocal();
        WorldPoint spot = this.regionCycle.getStartLocation();
        if (me.getWorldLocation().equals(spot)) {
            int[] identifiers1 = new int[intConstants[3]];
            identifiers1[intConstants[0]] = intConstants[8];
            Inventory.getFirst(identifiers1).interact(strings[intConstants[9]]);
            lastPlaceTick = currentTick + intConstants[6];
            return intConstants[3] != 0;
        }

        if (!me.isMoving()) {
            Movement.walkTo(spot);
        }
        return intConstants[3] != 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean lessOrEqual(int a, int b) {
        return a <= b;
    }

    private static String xorDecode(String str, String str2) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder = new StringBuilder();
        char[] key = str2.toCharArray();
        for (int i = intConstants[0], k = intConstants[0], length = str.length(); i < length; i++, k++)
        {
            builder.append((char) (str.toCharArray()[i]
					^ key[k % key.length]));
        }

        return String.valueOf(builder);
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    private static void initIntConstants() {
        intConstants = new int[12];
        intConstants[0] = (0x3f ^ 0x78) & ~(0x86 ^ 0xc1);
        intConstants[1] = 0x5a ^ 0x43;
        intConstants[2] = 69 + 55 - 96 + 102 + (0xa ^ 0x18) - (0x90 ^ 0xbe) + (0xa5 ^ 0xc7);
        intConstants[3] = " ".length();
        intConstants[4] = -(~0x1212 & 0x761b) & (~4 & 0x7eef);
        intConstants[5] = 0x54 ^ 7 ^ (0xee ^ 0xba);
        intConstants[6] = -(~0x76d2 & 0x7eff) & (~0x6002 & 0x6ffe);
        intConstants[7] = "   ".length();
        intConstants[8] = 61 + 88 - 42 + 38 ^ 91 + 133 - 109 + 36;
        intConstants[9] = "  ".length();
        intConstants[10] = 0x48 ^ 0x4c;
        intConstants[11] = 0xcf ^ 0xc7;
    }

    private static String decryptCipher(String str, String str2) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(str2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec spec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[9], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDesKeyed(String str, String str2) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(str2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(key, intConstants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[9], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static void initStrings() {
        strings = new String[intConstants[10]];
        strings[intConstants[0]] = decryptCipher("", "");
        strings[intConstants[3]] = xorDecode("", "");
        strings[intConstants[9]] = decryptDesKeyed("", "");
        strings[intConstants[7]] = decryptCipher("", "");
    }
    static {
        initIntConstants();
        initStrings();

        spinCount = intConstants[1];
        waitTicks = intConstants[2];
        maxIdle = intConstants[6];
    }

    public int getLastPlaceTick()
	{
		return lastPlaceTick;
	}

    private boolean shouldSkip()
    {
        return intConstants[0] != 0;
    }
}
