// Stand-in for the bot API (not the real one): the spells this plugin casts; castable when the stand-in world says so.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class SpellBook {
    public interface Spell {
        String name();

        default boolean canCast() {
            return Static.getClient().castableSpells.contains(name());
        }
    }

    public enum Standard implements Spell {
        TELEPORT_TO_HOUSE
    }

    public enum Ancient implements Spell {
        BLOOD_BURST, BLOOD_BARRAGE
    }
}
