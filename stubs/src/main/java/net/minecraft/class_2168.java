// Stand-in for Minecraft's ServerCommandSource: who runs a command, with what permission level,
// among which players; it keeps the feedback it is sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_2168 {
    private final int level;
    private final class_3222 player;
    private final List<class_3222> players;
    private final List<class_2561> feedback = new ArrayList<>();

    /** player is null for the server console. */
    public class_2168(int level, class_3222 player, List<class_3222> players) {
        this.level = level;
        this.player = player;
        this.players = players;
    }

    public class_3222 player() {
        return player;
    }

    public List<class_3222> players() {
        return players;
    }

    public List<class_2561> feedback() {
        return feedback;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored; Minecraft may also tell operators when it is true.
        this.feedback.add(feedback.get());
    }
}
