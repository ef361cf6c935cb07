package gg.squire.zammy;

import net.runelite.api.Prayer;

/**
 * The offensive prayers to use for a combat style.
 */
public enum PrayerChoice {
    EAGLE_EYE(Prayer.EAGLE_EYE),
    RIGOUR(Prayer.RIGOUR),
    MYSTIC_MIGHT(Prayer.MYSTIC_MIGHT),
    AUGURY(Prayer.AUGURY);

    private final Prayer[] prayers;

    PrayerChoice(Prayer... prayers) {
        this.prayers = prayers;
    }

    public Prayer[] getPrayers() {
        return prayers;
    }
}
