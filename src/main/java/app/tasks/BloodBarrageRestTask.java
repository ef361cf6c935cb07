package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.zammy.SquireZammyConfig;

import java.util.Comparator;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Blood barragin rest"
)
public class BloodBarrageRestTask extends Task {
    private final SquireZammyConfig config;
    private final PlayerState state;
    private final Client client;

    @Inject
    public BloodBarrageRestTask(PlayerState state, SquireZammyConfig config, Client client) {
        this.state = state;
        this.config = config;
        this.client = client;
    }

    @Override
    public boolean run() {
        if (!state.isInFight()) return false;
        if (state.isFinished()) return false;
        if (!state.isMagePhase()) return false;

        NPC balfrug = NPCs.getNearest(MinionType.BALFRUG_KREEYATH.getId());
        if (balfrug != null && !balfrug.isDead()) {
            return false;
        }

        NPC tstanon = NPCs.getNearest(MinionType.TSTANON_KARLAK.getId());
        NPC zaklnGritch = NPCs.getNearest(MinionType.ZAKLN_GRITCH.getId());
        if (zaklnGritch != null && !zaklnGritch.isDead()) {
            if (tstanon != null) {

                WorldArea zaklnArea = zaklnGritch.getWorldArea();

                if (!tstanon.getWorldArea().contains(zaklnGritch.getWorldLocation())) {
                    // Diagonal neighbours of Zakl'n's tiles, picking the one farthest from Tstanon
                    WorldPoint farthestPoint = zaklnArea.toWorldPointList().stream().flatMap(it -> {
                        return Stream.of(
                                it.dx(1).dy(1),
                                it.dx(-1).dy(-1),
                                it.dx(1).dy(-1),
                                it.dx(-1).dy(1)
                        );
                    }).max(
                            Comparator.comparingDouble(it -> it.distanceTo2DHypotenuse(tstanon.getWorldLocation()))
                    ).orElse(zaklnArea.getCenter());

                    Movement.walkTo(
                            farthestPoint
                    );
                    sleep(4);
                    return true;
                }
            }

            return castSpell(zaklnGritch);
        } else if (tstanon != null && !tstanon.isDead()) {
            return castSpell(tstanon);
        }

        return false;
    }

    private boolean castSpell(NPC npc) {
        SpellBook.Ancient ancient = config.useBloodBarrage()
                ? SpellBook.Ancient.BLOOD_BARRAGE
                : SpellBook.Ancient.BLOOD_BURST;

        if (!ancient.canCast()) return false;

        Magic.cast(ancient, npc);

        sleep(4);
        return true;
    }
}
