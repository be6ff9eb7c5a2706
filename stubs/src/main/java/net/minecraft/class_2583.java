// Stand-in for Minecraft's Style: colour, bold, underline, click and hover of a text.
package net.minecraft;

/**
 * The colour is kept as the formatting constant itself, whereas Minecraft's Style holds a
 * TextColor made from it.
 */
public record class_2583(class_124 color, Boolean bold, Boolean underlined, class_2558 clickEvent,
                         class_2568 hoverEvent) {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, bold, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, underlined, clickEvent, hoverEvent);
    }
}
