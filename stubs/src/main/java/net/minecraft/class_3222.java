// Stand-in for Minecraft's ServerPlayerEntity: a named player that keeps the chat it is sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_3222 {
    private final String name;
    private final List<class_2561> chat = new ArrayList<>();

    public class_3222(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public List<class_2561> chat() {
        return chat;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Unlike Minecraft, overlay text lands in the chat.
        chat.add(message);
    }
}
