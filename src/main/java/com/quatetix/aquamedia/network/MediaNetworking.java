/*
 * Carries media play and stop commands from the server to clients over the four channels defined
 * in MediaPackets. On the server, each play method serializes a MediaPlaybackRequest once with
 * writeRequest and sends a copy to each listed player, while stop commands carry an empty payload.
 * On the client, registerClient installs receivers that decode with readRequest and pass the
 * result to the supplied callbacks on the client thread. writeRequest and readRequest must list
 * the same fields in the same order, because the payload has no field tags.
 */
package com.quatetix.aquamedia.network;

import com.quatetix.aquamedia.model.FadeOptions;
import com.quatetix.aquamedia.model.MediaMode;
import com.quatetix.aquamedia.model.MediaPlaybackRequest;

import java.util.Collection;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public final class MediaNetworking {
    private MediaNetworking() {
    }

    public static void registerServer() {
    }

    public static void registerClient(
        Consumer<MediaPlaybackRequest> onVideo,
        Consumer<MediaPlaybackRequest> onMusic,
        Runnable onStopVideo,
        Runnable onStopMusic
    ) {
        // The request is decoded inside the receiver, before scheduling, because the buffer is
        // only valid while the handler runs; only the callback is deferred to the client thread
        // through execute.
        ClientPlayNetworking.registerGlobalReceiver(MediaPackets.PLAY_VIDEO, (client, handler, buf, responseSender) -> {
            MediaPlaybackRequest request = readRequest(buf);
            client.execute(() -> onVideo.accept(request));
        });
        ClientPlayNetworking.registerGlobalReceiver(MediaPackets.PLAY_MUSIC, (client, handler, buf, responseSender) -> {
            MediaPlaybackRequest request = readRequest(buf);
            client.execute(() -> onMusic.accept(request));
        });
        // Stop packets ignore their buffer and just queue the runnable on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(MediaPackets.STOP_VIDEO, (client, handler, buf, responseSender) ->
            client.execute(onStopVideo));
        ClientPlayNetworking.registerGlobalReceiver(MediaPackets.STOP_MUSIC, (client, handler, buf, responseSender) ->
            client.execute(onStopMusic));
    }

    public static void sendPlayVideo(Collection<class_3222> players, MediaPlaybackRequest request) {
        class_2540 buf = writeRequest(request);
        for (class_3222 player : players) {
            // Each send gets its own copy of the encoded bytes, so every packet has an independent
            // buffer and reader index.
            ServerPlayNetworking.send(player, MediaPackets.PLAY_VIDEO, new class_2540(buf.copy()));
        }
    }

    public static void sendPlayMusic(Collection<class_3222> players, MediaPlaybackRequest request) {
        class_2540 buf = writeRequest(request);
        for (class_3222 player : players) {
            ServerPlayNetworking.send(player, MediaPackets.PLAY_MUSIC, new class_2540(buf.copy()));
        }
    }

    public static void sendStopVideo(Collection<class_3222> players) {
        for (class_3222 player : players) {
            ServerPlayNetworking.send(player, MediaPackets.STOP_VIDEO, PacketByteBufs.empty());
        }
    }

    public static void sendStopMusic(Collection<class_3222> players) {
        for (class_3222 player : players) {
            ServerPlayNetworking.send(player, MediaPackets.STOP_MUSIC, PacketByteBufs.empty());
        }
    }

    private static class_2540 writeRequest(MediaPlaybackRequest request) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(request.url());
        buf.writeInt(request.volume());
        buf.writeBoolean(request.controlBlocked());
        buf.writeBoolean(request.canSkip());
        buf.method_10817(request.mode());
        buf.method_10814(request.position());
        // The fade is flattened into four ints in modeIn, secsIn, modeOut, secsOut order, matching
        // the FadeOptions constructor call in readRequest.
        buf.writeInt(request.fade().modeIn());
        buf.writeInt(request.fade().secsIn());
        buf.writeInt(request.fade().modeOut());
        buf.writeInt(request.fade().secsOut());
        buf.writeBoolean(request.musicOnly());
        return buf;
    }

    /**
     * Java evaluates constructor arguments left to right, so each read call consumes the next
     * field in the same order that writeRequest wrote it.
     */
    private static MediaPlaybackRequest readRequest(class_2540 buf) {
        return new MediaPlaybackRequest(
            buf.method_19772(),
            buf.readInt(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.method_10818(MediaMode.class),
            buf.method_19772(),
            new FadeOptions(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()),
            buf.readBoolean()
        );
    }
}
