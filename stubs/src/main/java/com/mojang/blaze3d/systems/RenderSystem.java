// Stand-in for Blaze3D's RenderSystem: no GL; it keeps the texture bound to each unit.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

public final class RenderSystem {
    private static final int[] SHADER_TEXTURES = new int[12];

    private RenderSystem() {
    }

    /**
     * Does nothing here, where Blaze3D's RenderSystem turns on GL blending.
     */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<class_5944> shader) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderTexture(int unit, int texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    public static int getShaderTexture(int unit) {
        return SHADER_TEXTURES[unit];
    }

    public static void texParameter(int target, int name, int value) {
    }
}
