/*
 * Ties each of the three minion npc ids to the prayer that blocks it, its attack animation and its
 * projectile id, with -1 where it fires none. fromNpc and fromProjectile scan the constants in
 * declaration order and return null when nothing matches. For example, projectile 1223 resolves to
 * ZAKLN_GRITCH and PROTECT_FROM_MISSILES.
 */
package app.tasks;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;

/**
 * The boss's three minions: npc id, the prayer that protects from them, their attack animation
 * and the projectile they fire (-1 where there is none).
 */
public enum MinionType {
    TSTANON_KARLAK(3130, Prayer.PROTECT_FROM_MELEE, 64, -1),
    ZAKLN_GRITCH(3131, Prayer.PROTECT_FROM_MISSILES, 64, 1223),
    BALFRUG_KREEYATH(3132, Prayer.PROTECT_FROM_MAGIC, 64, 1227);

    private final int id;
    private final Prayer prayer;
    private final int animationId;
    private final int projectileId;

    MinionType(int id, Prayer prayer, int animationId, int projectileId) {
        this.id = id;
        this.prayer = prayer;
        this.animationId = animationId;
        this.projectileId = projectileId;
    }

    public int getId() {
        return id;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    /**
     * All three constants hold 64, so this value alone does not tell the minions apart.
     */
    public int getAnimationId() {
        return animationId;
    }

    public static MinionType fromNpc(NPC npc) {
        return find(minion -> minion.id == npc.getId());
    }

    public static MinionType fromProjectile(Projectile projectile) {
        return find(minion -> minion.projectileId == projectile.getId());
    }

    /**
     * The first match in declaration order wins; the result is null, not an exception, when no
     * constant matches.
     */
    private static MinionType find(Predicate<MinionType> match) {
        return Arrays.stream(values()).filter(match).findFirst().orElse(null);
    }
}
