// Stand-in for the bot API (not the real one): casting is logged, not simulated.
package net.unethicalite.api.magic;

import net.runelite.api.Actor;
import net.unethicalite.client.Static;

public class Magic {
    public static void cast(SpellBook.Spell spell) {
        Static.getClient().act("cast " + spell.name());
    }

    public static void cast(SpellBook.Spell spell, Actor target) {
        Static.getClient().act("cast " + spell.name() + " on " + target);
    }
}
