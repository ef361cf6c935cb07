// Stand-in for the game client's API (not the real one): the prayers this plugin uses.
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

public enum Prayer {
    PROTECT_ITEM, PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE,
    EAGLE_EYE, MYSTIC_MIGHT, RIGOUR, AUGURY;

    public WidgetInfo getWidgetInfo() {
        return new WidgetInfo(this);
    }
}
