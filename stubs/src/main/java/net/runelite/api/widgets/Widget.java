// Stand-in for the game client's API (not the real one).
package net.runelite.api.widgets;

public record Widget(WidgetInfo info) {
}
