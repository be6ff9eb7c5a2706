/*
 * Server-side entry point: registers the media packet handling, then the media commands, then logs
 * one line once both are in place.
 */
package com.quatetix.aquamedia;

import com.quatetix.aquamedia.command.MediaCommandRegistrar;
import com.quatetix.aquamedia.network.MediaNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AquaMediaCommandsMod implements ModInitializer {
    public static final String MOD_ID = "aquamedia_commands";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Networking is registered before the commands whose handlers send its packets.
        MediaNetworking.registerServer();
        MediaCommandRegistrar.register();
        LOGGER.info("AuroraMedia initialized.");
    }
}
