/*
 * Picks up the ground item that LootPricer ranks best, provided the player is active and not
 * fighting, and makes room first when the inventory is full. run() checks PlayerState before
 * anything else. A target priced at Integer.MAX_VALUE skips the busy and respawn-timer checks.
 * When the inventory is full and the target cannot join an existing stack, run() acts on a
 * FoodSelector item, or drops the lowest-value item if it is worth less than the target, before
 * interacting with the target. The three interaction strings come from stringTable, which
 * initStrings builds once when the class loads.
 */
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
import net.runelite.api.TileItem;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
    name = "Looting Items",
    priority = 5,
    blocking = true
)
public class LootItems extends Task {
  /**
   * Filled once during static initialisation; an entry is null if its decryption threw, because
   * both helpers return null on any exception.
   */
  private static final String[] stringTable = initStrings();

  private final PlayerState playerContext;
  private final LootPricer lootPricer;
  private final FoodSelector foodSelector;
  private final SquireZammyConfig config;

  @Inject
  public LootItems(PlayerState playerContext,
      LootPricer lootPricer,
      FoodSelector foodSelector,
      SquireZammyConfig config) {
    this.playerContext = playerContext;
    this.lootPricer = lootPricer;
    this.foodSelector = foodSelector;
    this.config = config;
  }

  /**
   * Returns null when LootPricer finds no candidate, which run() treats as nothing to loot.
   */
  private TileItem getTileItem() {
    return lootPricer.findBestGroundItem().orElse(null);
  }

  @Override
  public boolean run() {
    if (!playerContext.isActive() || playerContext.isFighting()) {
      return false;
    }

    // Set only when the target is priced at Integer.MAX_VALUE; such a target skips the busy and
    // respawn-timer checks below.
    boolean hasArrow = false;
    TileItem target = getTileItem();
    if (target != null) {
      if (lootPricer.getValue(target) == Integer.MAX_VALUE) {
        hasArrow = true;
      }
    }

    if (playerContext.isBusy() && !hasArrow) {
      return false;
    }

    // With 10 or fewer ticks left, for example 8, the task returns false unless hasArrow is set;
    // at 11 ticks it carries on.
    if (playerContext.getTicksUntilRespawn() <= 10 && !hasArrow) {
      return false;
    }

    // This toggle runs before the null-target check, so run is switched off even when there is
    // nothing to loot.
    if (Movement.isRunEnabled() && config.turnOffRun()) {
      Movement.toggleRun();
    }

    if (target == null) {
      return false;
    }

    if (Inventory.isFull()) {
      // A stackable item the inventory already holds adds to its existing stack, so a full
      // inventory needs no free slot for it.
      if (Inventory.contains(target.getId()) && target.isStackable() ) {
        // don't need to drop anything
      } else {
        Item item = foodSelector.findPreferredItem();
        if (item != null) {
          // Returns true straight after this single interaction, so the pickup waits for a later
          // run() call.
          item.interact(stringTable[0]);
          return true;
        }

        Item lowestValue = lootPricer.findLowestValueItem().orElse(null);
        if (lowestValue == null) {
          return false;
        }

        // Gives up when the cheapest held item is not worth less than the target, so making room
        // never trades a valuable item for a cheaper one.
        if (!lootPricer.isLessValuable(lowestValue, target)) {
          return false;
        }

        // Unlike the food branch, this one falls through and interacts with the target in the same
        // call.
        lowestValue.interact(stringTable[1]);
      }
    }

    // When shouldWalk is false no interaction happens, yet run() still returns true.
    if (Movement.shouldWalk()) {
      target.interact(stringTable[2]);
      sleep(1);
    }
    return true;
  }

/**
 * Uses the 16-byte MD5 digest of the key string as the key, mode 2 (Cipher.DECRYPT_MODE), and
 * Base64 text as input; any failure prints the stack trace and yields null.
 */
private static String decryptBlowfish(String encrypted, String key) {
   try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] digest = md5.digest(key.getBytes(StandardCharsets.UTF_8));
      SecretKeySpec keySpec = new SecretKeySpec(digest, "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(2, keySpec);
      byte[] data = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
      return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
   } catch (Exception e) {
      e.printStackTrace();
      return null;
   }
}

/**
 * Works like decryptBlowfish, except that the MD5 digest is cut to its first 8 bytes, the DES key
 * length.
 */
private static String decryptDes(String encrypted, String key) {
   try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] digest = md5.digest(key.getBytes(StandardCharsets.UTF_8));
      byte[] keyBytes = Arrays.copyOf(digest, 8);
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(2, keySpec);
      byte[] data = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
      return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
   } catch (Exception e) {
      e.printStackTrace();
      return null;
   }
}

private static String[] initStrings() {
   String[] strings = new String[3];
   strings[0] = decryptDes("bhAqKpqeT8I=", "iyUIk");
   strings[1] = decryptBlowfish("+VEcTZ63aug=", "Prwmm");
   strings[2] = decryptDes("nZN80hYBYD8=", "lzoFF");
   return strings;
}
}
