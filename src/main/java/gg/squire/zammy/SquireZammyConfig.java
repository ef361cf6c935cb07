package gg.squire.zammy;

import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

/**
 * Plugin settings with fixed defaults: Blood Barrage on; blowpipe, run toggling and altar teleport
 * off; RIGOUR and AUGURY as the range and mage prayers. Each default gear getter returns a new
 * empty ConfigStorageBox.
 */
public interface SquireZammyConfig {
    default boolean useBloodBarrage() {
        return true;
    }

    default boolean useBlowpipe() {
        return false;
    }

    default boolean turnOffRun() {
        return false;
    }

    default boolean altarTeleport() {
        return false;
    }

    default ConfigStorageBox<EquipmentSetup> mageGear() {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> rangedGear() {
        return new ConfigStorageBox<>();
    }

    default PrayerChoice rangePrayer() {
        return PrayerChoice.RIGOUR;
    }

    default PrayerChoice magePrayer() {
        return PrayerChoice.AUGURY;
    }
}
