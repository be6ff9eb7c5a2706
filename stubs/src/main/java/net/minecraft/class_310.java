// Stand-in for Minecraft's MinecraftClient: one instance whose tasks the host runs on its client
// loop, with the current screen and the local player.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public class_437 field_1755;
    public class_3222 field_1724;
    public final class_327 field_1772 = new class_327();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: runs the queued tasks, as the client thread does each frame. */
    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22787 = this;
            // The size is fixed, and no init or removed is called as Minecraft would.
            screen.field_22789 = 854;
            screen.field_22790 = 480;
            screen.field_22793 = field_1772;
        }
    }
}
