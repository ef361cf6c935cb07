/*
 * Moves the player between RegionCycle positions during a fight, using flags that three event
 * handlers set and run() reads. The moving flag makes run() keep walking to the cycle's end
 * location. readyToWalk is cleared by a matching chat message or by a spawn of the NPC named in
 * stringTable, which makes run() pause for one call at the end point. lastActionTick is set by the
 * local player's animation 426 or by a chat message, and holds the player in place while the boss
 * NPC is more than 3 tiles away. When regionCycle is enabled and TileObjects.getNearest(7) finds
 * an object, run() interacts with it; otherwise it walks to the next region point. Guice's
 * Singleton gives one instance, so the handlers and run() share the same fields.
 */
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

import lombok.Getter;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@Singleton
@TaskDesc(
    name = "Moving to next tile",
    priority = 9,
    register = true
)
public class MoveToNextTile extends Task {
  private static final String[] stringTable = initStrings();

  private final PlayerState playerContext;
  private final RegionCycle regionCycle;
  /**
   * The value -1 means no action has been recorded yet, which turns off the hold check in run().
   */
  private int lastActionTick = -1;

  /**
   * Starts false and becomes true whenever the player is inactive, so the next active call first
   * returns to the end location.
   */
  private boolean moving;
  @Getter
  private boolean interacted;
  private boolean readyToWalk = true;

  @Inject
  public MoveToNextTile(PlayerState playerContext, RegionCycle regionCycle) {
    this.playerContext = playerContext;
    this.regionCycle = regionCycle;
  }

  @Override
  public boolean run() {
    if (!playerContext.isActive()) {
      moving = true;
      readyToWalk = true;
      return false;
    }
    if (!playerContext.canMove()) {
      return false;
    }
    if (!playerContext.isFighting()) {
      return false;
    }

    WorldPoint endLoc = regionCycle.getEndLocation();
    // Keeps walking on each call until the player stands exactly on endLoc; moving is cleared
    // further down only once the other checks pass.
    if (moving && !endLoc.equals(Players.getLocal().getWorldLocation())) {
      readyToWalk = true;
      Movement.walkTo(endLoc);
      return true;
    }

    RegionPoint currentNext = regionCycle.getCurrentNext();
    if (currentNext == null) {
      return false;
    }

    if (Players.getLocal().getInteracting() == null) {
      return false;
    }

    WorldPoint worldPoint = RegionCycle.toWorldPoint(currentNext);
    if (worldPoint == null) {
      return false;
    }

    int currentTick = Static.getClient().getTickCount();
    NPC npc = playerContext.getBoss().getNpc();
    // hold position for a moment after the tracked animation while the npc is away
    if (currentTick - lastActionTick > 1 && lastActionTick != -1
        && npc.distanceTo(Players.getLocal()) > 3) {
      // Example: an animation at tick 100 sets lastActionTick to 100. At tick 101 the difference
      // of 1 passes, but from tick 102 on the task holds while the NPC is over 3 tiles away. A
      // chat match at tick 50 stores 53, so the hold starts at tick 55.
      return false;
    }

    // At the end point with readyToWalk false, the task resets the flag and spends this call
    // sleeping, so the next call moves on.
    if (RegionCycle.isAtEndPoint() && !readyToWalk) {
      readyToWalk = true;
      sleep(1);
      return true;
    }
    // readyToWalk was set while walking to endLoc, so reaching this point after arrival ends the
    // return trip.
    if (readyToWalk && moving) {
      moving = false;
    }
    sleep(1);
    // Object interaction takes precedence over walking whenever regionCycle is enabled and
    // getNearest(7) returns something.
    if (regionCycle.isEnabled() && TileObjects.getNearest(7) != null) {
      TileObjects.getNearest(7)
          .interact(0);
      interacted = true;
      return true;
    }
    Movement.walkTo(worldPoint);
    interacted = false;
    return true;
  }

  @Subscribe
  public void onAnimationChanged(AnimationChanged e) {
    if (e.getActor() != Players.getLocal()) {
      return;
    }
    // Only animation 426 on the local player updates lastActionTick; the actor check above filters
    // out everyone else.
    if (e.getActor().getAnimation() == 426) {
      lastActionTick = Static.getClient().getTickCount();
    }
  }


/**
 * Decrypts with an 8-byte key cut from the MD5 of the key string; on failure it prints the trace
 * and returns null.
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

/**
 * Decrypts with the full 16-byte MD5 digest as the Blowfish key; on failure it prints the trace
 * and returns null.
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
 * Entry 0 is the NPC name compared in onNpcSpawned; entries 1 and 2 are the text fragments
 * searched for in onChatMessage.
 */
private static String[] initStrings() {
   String[] strings = new String[3];
   strings[0] = decryptBlowfish("iADI3mMsBrN4xr6zCZ6Ya5w+aubwPb5l", "BaSRm");
   strings[1] = decryptDes("0wx8g2ZOxa0=", "ymPTO");
   strings[2] = decryptBlowfish("Z6EVI1G5VO6nrDDUrAkJeLRJ6rSWU3v4", "tkfrG");
   return strings;
}

  @Subscribe
  public void onChatMessage(ChatMessage e) {
    // This is a substring match, so the fragment can appear anywhere in the message.
    if (e.getMessage().contains(stringTable[1])) {
      lastActionTick = Static.getClient().getTickCount() + 3;
    }

    if (e.getMessage().contains(stringTable[2])) {
      readyToWalk = false;
    }
  }

  @Subscribe
  public void onNpcSpawned(NpcSpawned e) {
    // An exact, case-sensitive name comparison; any other NPC leaves readyToWalk unchanged.
    if (!e.getNpc()
        .getName().equals(stringTable[0])) {
      return;
    }
    readyToWalk = false;
  }
}
