/*
 * Single client-side object that receives decoded play and stop requests and forwards each one to
 * its own WaterMediaBridge. Play calls first log the request URL; stop calls go straight to the
 * bridge.
 */
package com.quatetix.aquamedia.client;

import com.quatetix.aquamedia.AquaMediaCommandsMod;
import com.quatetix.aquamedia.model.MediaPlaybackRequest;

public final class MediaClientManager {
    /**
     * Created eagerly when the class loads, so every caller of getInstance, including the
     * callbacks registered at client start, shares this one instance and its one bridge.
     */
    private static final MediaClientManager INSTANCE = new MediaClientManager();

    private final WaterMediaBridge waterMediaBridge;

    private MediaClientManager() {
        this.waterMediaBridge = new WaterMediaBridge();
    }

    public static MediaClientManager getInstance() {
        return INSTANCE;
    }

    public void playVideo(MediaPlaybackRequest request) {
        AquaMediaCommandsMod.LOGGER.info("Received play video request: {}", request.url());
        waterMediaBridge.playVideo(request);
    }

    public void playMusic(MediaPlaybackRequest request) {
        AquaMediaCommandsMod.LOGGER.info("Received play music request: {}", request.url());
        waterMediaBridge.playMusic(request);
    }

    public void stopVideo() {
        waterMediaBridge.stopVideo();
    }

    public void stopMusic() {
        waterMediaBridge.stopMusic();
    }
}
