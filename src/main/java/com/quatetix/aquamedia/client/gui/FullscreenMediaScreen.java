package com.quatetix.aquamedia.client.gui;

import com.quatetix.aquamedia.client.WaterMediaBridge;
import com.quatetix.aquamedia.model.MediaPlaybackRequest;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Fullscreen media screen that blocks player control.
 * The video is drawn through the WaterMedia bridge.
 * This screen captures keyboard input to block player controls.
 */
public final class FullscreenMediaScreen extends class_437 {
    /**
     * Keeps the request that opened the screen. Drawing and closing depend only on the bridge
     * state.
     */
    private final MediaPlaybackRequest request;
    private final WaterMediaBridge bridge;
    /**
     * Null or empty means no warning line is drawn.
     */
    private String warning;

    public FullscreenMediaScreen(MediaPlaybackRequest request, WaterMediaBridge bridge) {
        super(class_2561.method_43470("AuroraMedia Video"));
        this.request = request;
        this.bridge = bridge;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    @Override
    public boolean method_25421() {
        // Never pause the game
        return false;
    }

    @Override
    public boolean method_25422() {
        // Block ESC key
        return false;
    }

    /**
     * Runs every client tick and closes the screen once the bridge reports no active video.
     * Without this check, key blocking would keep the player locked in after playback ends.
     */
    @Override
    public void method_25393() {
        super.method_25393();

        // Close screen when video stops
        if (!bridge.isVideoActive() && field_22787 != null) {
            field_22787.method_1507(null);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Block ALL key presses
        return true;
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Block ALL key releases
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Block ALL character input
        return true;
    }

    /**
     * Order matters. The background is drawn first, the video over it at full alpha (255), then
     * the warning, and the superclass last so its widgets sit on top.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Render dark overlay
        this.method_25420(context);

        // Let WaterMedia render the video on top
        bridge.renderVideoOverlay(context, field_22789, field_22790, 255);

        // Optionally show warning text
        if (warning != null && !warning.isEmpty()) {
            // The warning is centred horizontally and drawn 56 pixels from the top in red. At a
            // width of 854, its centre x is 427.
            context.method_27534(
                this.field_22793,
                class_2561.method_43470(warning),
                field_22789 / 2,
                56,
                0xFF5555
            );
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }
}
