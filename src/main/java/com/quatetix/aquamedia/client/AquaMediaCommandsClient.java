/*
 * Client entry point: passes the singleton MediaClientManager's four playback methods to
 * MediaNetworking as callbacks, so incoming play and stop requests reach the manager.
 */
package com.quatetix.aquamedia.client;

import com.quatetix.aquamedia.network.MediaNetworking;

import net.fabricmc.api.ClientModInitializer;

public final class AquaMediaCommandsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MediaClientManager manager = MediaClientManager.getInstance();

        MediaNetworking.registerClient(
                manager::playVideo,
                manager::playMusic,
                manager::stopVideo,
                manager::stopMusic
        );
    }
}
