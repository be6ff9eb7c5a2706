// Stand-in for Minecraft's DrawContext: fills and centred texts are recorded with the tessellator's
// draws instead of being rendered.
package net.minecraft;

public final class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        class_289.method_1348().drawn().add(String.format("fill %d,%d to %d,%d colour %08X", x1, y1, x2, y2, color));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        class_289.method_1348().drawn().add(String.format("text \"%s\" centred at %d,%d colour %06X",
                text.getString(), centerX, y, color));
    }
}
