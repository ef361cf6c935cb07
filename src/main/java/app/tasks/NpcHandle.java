/*
 * Wraps an NPC reference and classifies it as alive or dead. The NPC counts as dead if it is
 * flagged dead or is playing the animation id held in deathAnimation (6949).
 */
package app.tasks;

import net.runelite.api.NPC;

public class NpcHandle {

    public static final int deathAnimation;
    private final NPC npc;

    private static int[] constants;

    public NpcHandle(NPC npc) {
        this.npc = npc;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNotEqual(int i1, int i2) {
        return i1 != i2;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 6949;
        constants[1] = 1;
        constants[2] = 0;
    }

    static {
        initConstants();
        // Assigned in the static block after initConstants, because it reads the constants table.
        deathAnimation = constants[0];
    }

    private static boolean isEqual(int i1, int i2) {
        return i1 == i2;
    }

    public NPC getNpc() {
        return this.npc;
    }

    public boolean isDeadOrDying() {
        // A null NPC gives false here and also in isAlive, so the two methods are not exact
        // opposites.
        return isNotNull(this.npc) && (this.npc.isDead()
                || isEqual(this.npc.getAnimation(), deathAnimation)) ? constants[1] != 0 : constants[2] != 0;
    }

    public boolean isAlive() {
        boolean result;
        // True only for a non-null NPC that is neither flagged dead nor playing deathAnimation.
        if (isNotNull(this.npc) && !this.npc.isDead()
                && isNotEqual(this.npc.getAnimation(), deathAnimation)) {
            result = constants[1] != 0;
        } else {
            result = constants[2] != 0;
        }
        return result;
    }
}
