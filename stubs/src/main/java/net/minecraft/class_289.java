// Stand-in for Minecraft's Tessellator: drawing records the quad and its bound texture, and every
// draw of a frame is kept for the host to show.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public final class class_289 {
    private static final class_289 INSTANCE = new class_289();

    private final class_287 buffer = new class_287();
    private final List<String> drawn = new ArrayList<>();

    public static class_289 method_1348() {
        return INSTANCE;
    }

    public class_287 method_1349() {
        return buffer;
    }

    public void method_1350() {
        drawn.add("textured quad, texture " + RenderSystem.getShaderTexture(0) + ", vertices "
                + String.join(" ", buffer.vertices()));
        buffer.vertices().clear();
    }

    /** What was drawn since the host last cleared it. */
    public List<String> drawn() {
        return drawn;
    }
}
