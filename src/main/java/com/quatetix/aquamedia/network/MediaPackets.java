/*
 * Channel identifiers for the four media packets, all under the mod's namespace.
 */
package com.quatetix.aquamedia.network;

import com.quatetix.aquamedia.AquaMediaCommandsMod;

import net.minecraft.class_2960;

public final class MediaPackets {
    public static final class_2960 PLAY_VIDEO = id("play_video");
    public static final class_2960 PLAY_MUSIC = id("play_music");
    public static final class_2960 STOP_VIDEO = id("stop_video");
    public static final class_2960 STOP_MUSIC = id("stop_music");

    private MediaPackets() {
    }

    /**
     * Builds an identifier from the mod id and the given path, so the channels differ only by
     * path.
     */
    private static class_2960 id(String path) {
        return new class_2960(AquaMediaCommandsMod.MOD_ID, path);
    }
}
