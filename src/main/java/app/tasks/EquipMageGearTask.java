package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.zammy.SquireZammyConfig;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
        name = "Equipping Mage Gear"
)
public class EquipMageGearTask  extends GearTask {
    @Inject
    public EquipMageGearTask(SquireZammyConfig config, PlayerState state) {
        super(config, state);
    }

    @Override
    public boolean run() {
        if(!context.isInFight()) return false;

        if(context.isFinished()) return false;

        if(!context.canEquipMageGear()) return false;

        if(!context.isMagePhase()) return false;

        NPC balfrug = NPCs.getNearest(MinionType.BALFRUG_KREEYATH.getId());
        if (balfrug != null && !balfrug.isDead()) {
            return false;
        }

        int[] items = getMageGearIds();

        if (!containsItems(items)) {
            return false;
        }

        useItemsById(items);

        return true;
    }
}
