package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.zammy.SquireZammyConfig;

import net.unethicalite.api.game.Combat;

@TaskDesc(
        name = "Equipping Ranged Gear",
        priority = 100
)
public class EquipRangedGearTask extends GearTask {
    @Inject
    public EquipRangedGearTask(SquireZammyConfig config, PlayerState state) {
        super(config, state);
    }

    @Override
    public boolean run() {
        if(!context.isInFight()) return false;

        if(context.isFinished()) return false;

        if(context.isMagePhase()) return false;

        if (config.useBlowpipe() && Combat.isSpecEnabled() && context.getTicksUntilRespawn() > 10) {
            return false;
        }

        int[] items = getRangedGearIds();

        if (!containsItems(items)) {
            return false;
        }

        useItemsById(items);

        return true;
    }
}
