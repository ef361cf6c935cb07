// Stand-in for the bot API (not the real one): clicking a prayer's widget toggles that prayer.
package net.unethicalite.api.packets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets {
    public static void widgetFirstOption(Widget widget) {
        Client client = Static.getClient();
        Prayer prayer = widget.info().prayer();
        if (!client.prayers.remove(prayer)) {
            client.prayers.add(prayer);
        }
        client.act("prayer " + prayer + (client.prayers.contains(prayer) ? " on" : " off"));
    }
}
