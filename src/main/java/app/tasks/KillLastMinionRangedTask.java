package app.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.zammy.SquireZammyConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(
        name = "Killing last minion with ranged"
)
public class KillLastMinionRangedTask extends Task {
    private final PlayerState state;
    private final SquireZammyConfig config;
    private final Client client;

    @Inject
    public KillLastMinionRangedTask(PlayerState state, SquireZammyConfig config, Client client) {
        this.state = state;
        this.config = config;
        this.client = client;
    }

    @Override
    public boolean run() {
        if(!state.isInFight()) return false;
        if(state.isFinished()) return false;
        if(state.isMagePhase()) return false;

        if(state.getTicksUntilRespawn() <= 10) return false;

        if(Players.getLocal().getInteracting() != null) return false;

        NPC npc = NPCs.getNearest(
                it -> !it.isDead() && Objects.nonNull(MinionType.fromNpc(it))
        );

        if (npc == null) {
            return false;
        }

        npc.interact(
                decodeString("", "")
        );
        return true;
    }

    private static String decodeString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (int i = 0; i < length; ++i) {
            char c = chars[i];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }
}
