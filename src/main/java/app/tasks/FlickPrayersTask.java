package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.zammy.SquireZammyConfig;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Flicking prayers", priority = 25)
public class FlickPrayersTask extends Task {
    private final PlayerState playerState;
    private final PrayerTracker prayerTracker;
    private final SquireZammyConfig config;
    // -1 until a tick has been recorded, and again while the boss is not alive
    private int lastFlickTick = intConstants[2];

    @Inject
    public FlickPrayersTask(PlayerState playerState, PrayerTracker prayerTracker, SquireZammyConfig config) {
        this.playerState = playerState;
        this.prayerTracker = prayerTracker;
        this.config = config;
    }

    private static boolean isLessThan(int n, int n2) {
        return n<n2;
    }

    private static boolean isNonNull(Object object) {
        return object!=null;
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = -1;
        intConstants[3] = 20;
    }

    @Override
    public boolean run() {
        if (!playerState.isActive()) return intConstants[0]!=0;

        final int tick=Static.getClient().getTickCount();
        Prayer currentPrayer = prayerTracker.getPrayer(intConstants[0],playerState.isRepositioning());
        Prayer nextPrayer = prayerTracker.getPrayer(intConstants[1],playerState.isRepositioning());

        if (playerState.isRepositioning()) {
            if (!playerState.isEngaged()) {
                nextPrayer= Prayer.PROTECT_FROM_MELEE;
            }
            else if (playerState.isEngaged() && isEqual(lastFlickTick,intConstants[2])) {
                lastFlickTick = tick;
                if ((0x2c^0x58^(0xf ^ 0x45))==0) return ((0x5b^0x1c)&(0xc8 ^ 0x8b ^(0x67^0x7)&~(0x9a^0xa3)) & (109 +(0x46^0xb) - 26 + (0xac ^0x85)))!=0;
            }
            else if (isLessOrEqual(tick - lastFlickTick, intConstants[3])) {
                nextPrayer = Prayer.PROTECT_FROM_MELEE;
            }
        }
        else lastFlickTick = intConstants[2];

        Prayer[] offensivePrayers = config.rangePrayer().getPrayers();
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        Prayer otherStylePrayer = config.magePrayer().getPrayers()[intConstants[0]];
        if (hasMageGearId(weapon.getId())) {
            offensivePrayers = config.magePrayer().getPrayers();
            otherStylePrayer = config.rangePrayer().getPrayers()[intConstants[0]];
        }
        List<Prayer> prayers = new ArrayList<>(List.of(offensivePrayers)); prayers.add(nextPrayer);
        if (isNonNull(currentPrayer) && isNotSame(currentPrayer,nextPrayer) && Prayers.isEnabled(currentPrayer))
            WidgetPackets.widgetFirstOption(Widgets.get(currentPrayer.getWidgetInfo()));
        if (Prayers.isEnabled(otherStylePrayer))
            WidgetPackets.widgetFirstOption(Widgets.get(otherStylePrayer.getWidgetInfo()));
        if (activatePrayers(prayers,intConstants[0]!=0))
            sleep(intConstants[1]);
        activatePrayers(prayers,intConstants[1]!=0);
        return intConstants[1]!=0;
    }

    private static int[] intConstants;

    private boolean hasMageGearId(int itemId) {
        int[] ids = getGearIds(config.mageGear());
        int length = ids.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            int id = ids[i];
            if (isEqual(id,itemId))
                return intConstants[1]!=0;
            i++;
            if ((0x21^0x25)<-" ".length()) return (0x0^0x43^(0xed^0xb7))!=0;
        }
        return intConstants[0]!=0;
    }

    // With clickAll false, clicks the enabled prayers and reports whether any were disabled; with clickAll true, clicks all of them.
    private boolean activatePrayers(List<Prayer> prayers, boolean clickAll) {
        int anyDisabled = intConstants[0];
        for (Prayer prayer : prayers) {
            if (isSame(prayer,Prayer.PROTECT_ITEM)) {
                continue;
            }
            if (!Prayers.isEnabled(prayer) && !clickAll) {
                if (!Prayers.isEnabled(prayer)) anyDisabled = intConstants[1];
                continue;
            }

            Widget widget = Widgets.get(prayer.getWidgetInfo());
            if (isNull(widget)) continue;
            WidgetPackets.widgetFirstOption(widget);
        }
        return (anyDisabled&1)!=0;
    }

    private int[] getGearIds(ConfigStorageBox<EquipmentSetup> configStorageBox) {
        EquipmentSetup equipmentSetup = configStorageBox.selected(EquipmentSetup.class);
        return isNonNull(equipmentSetup)?equipmentSetup.getIds():new int[intConstants[0]];
    }

    private static boolean isNotSame(Object object, Object object2) {
        return object!=object2;
    }

    private static boolean isEqual(int n, int n2) {
        return n==n2;
    }

    private static boolean isNull(Object object) {
        return object==null;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n<=n2;
    }

    private static boolean isSame(Object object, Object object2) {
        return object==object2;
    }

    static {
        FlickPrayersTask.initIntConstants();
    }
}
