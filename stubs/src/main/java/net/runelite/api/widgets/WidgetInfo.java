// Stand-in for the game client's API (not the real one): the address of a widget; only prayer buttons are addressed here.
package net.runelite.api.widgets;

import net.runelite.api.Prayer;

public record WidgetInfo(Prayer prayer) {
}
