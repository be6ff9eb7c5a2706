/*
 * Drives the client path end to end through HostExample: a command run as the console, its packet
 * to the local player Steve, the client handlers and the screen they open, read from
 * class_310.field_1755. Each test runs commands and then calls tick() to drain the queued client
 * work. It then checks the open screen, the text render() returns and the newest VideoPlayer in
 * VideoPlayer.CREATED. Clips are short silent WAV files written to a temporary folder, so their
 * playback really ends. After each test, both stop commands and a tick leave no video or music
 * running for the next test.
 */
package com.quatetix.aquamedia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatetix.aquamedia.client.gui.FullscreenMediaScreen;
import com.quatetix.aquamedia.model.FadeOptions;
import com.quatetix.aquamedia.model.MediaMode;
import com.quatetix.aquamedia.model.MediaPlaybackRequest;

import example.HostExample;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.watermedia.api.player.videolan.VideoPlayer;

/** The client side as the host example runs it: a command, its packet, the mod's client and its screen. */
final class ClientPlaybackTest {
    private static final class_310 CLIENT = class_310.method_1551();
    /**
     * Started once for all tests, so its players, dispatcher and client state are shared; stopAll
     * resets the playback between tests.
     */
    private static HostExample host;

    /**
     * Static so the static helpers can reach it; each test's clip file lives here.
     */
    @TempDir
    static Path folder;

    @BeforeAll
    static void start() throws Exception {
        host = HostExample.start("Steve", "Alex");
    }

    @AfterEach
    void stopAll() {
        host.run("stopvideo @a");
        host.run("stopmusic @a");
        // The stop packets are only handled when the client's tasks run, which is what this tick
        // does.
        host.tick();
    }

    @Test
    void videoOpensAScreenThatDrawsItsTextureAndClosesWhenItEnds() throws Exception {
        host.run("playvideo @a 80 " + clip(1000));
        host.tick();

        assertInstanceOf(FullscreenMediaScreen.class, CLIENT.field_1755);
        VideoPlayer player = lastPlayer();
        // The quad spans the 854x480 frame that render() uses, and its texture must be the
        // player's current one. The v coordinate runs from 1 at y=480 to 0 at y=0.
        assertEquals("textured quad, texture " + player.texture()
                + ", vertices (0,480 uv 0,1) (854,480 uv 1,1) (854,0 uv 1,0) (0,0 uv 0,0)", host.render());

        // Waits up to 100 ticks of 50 ms, about 5 s, for the one-second clip to end and the screen
        // to close on its own.
        tickUntil(() -> CLIENT.field_1755 == null);
        assertNull(CLIENT.field_1755);
        // Once the screen has closed, the player reports texture 0.
        assertEquals(0, player.texture());
    }

    @Test
    void stopVideoClosesAPlayingVideoAtOnce() {
        // This URL is never fetched by the test; only the screen opening and closing is checked.
        host.run("playvideo @a 80 https://cdn.example/live.mp4");
        host.tick();
        assertInstanceOf(FullscreenMediaScreen.class, CLIENT.field_1755);

        host.run("stopvideo @a");
        host.tick();

        assertNull(CLIENT.field_1755);
        assertEquals(0, lastPlayer().texture());
    }

    @Test
    void musicPlaysWithoutAScreenUntilStopped() throws Exception {
        String clip = clip(3000);
        host.run("playmusic @a 30 " + clip);
        host.tick();

        VideoPlayer player = lastPlayer();
        // The player's toString gives the URL, the clip length in ms and the volume; 3000 ms
        // matches clip(3000).
        assertEquals(clip + " (3000 ms, volume 30)", player.toString());
        // Music still gets a texture even though no screen is open.
        assertTrue(player.texture() > 0);
        assertNull(CLIENT.field_1755);

        host.run("stopmusic @a");
        host.tick();
        assertEquals(0, player.texture());
    }

    @Test
    void anInvalidUrlIsReportedInChatAndOnTheScreen() {
        host.run("playvideo @a 50 file:///media/my clip.wav");
        host.tick();

        List<class_2561> chat = CLIENT.field_1724.chat();
        String warning = "IllegalArgumentException - Illegal character in path at index 16: file:///media/my clip.wav";
        assertEquals("[AuroraMedia] WaterMedia integration failed: " + warning, chat.get(chat.size() - 1).getString());
        // The same warning is drawn horizontally centred on the 854-wide frame, at x = 854 / 2 =
        // 427.
        assertTrue(host.render().contains("text \"" + warning + "\" centred at 427,56"));
    }

    @Test
    void bridgeControlsReachThePlayer() throws Exception {
        // Drives the bridge directly, without a command or packet.
        WaterMediaBridge bridge = new WaterMediaBridge();
        String clip = clip(3000);
        bridge.playVideo(new MediaPlaybackRequest(clip, 90, false, true, MediaMode.FULLSCREEN, "center",
                FadeOptions.NONE, false));
        assertTrue(bridge.isVideoActive());

        // Traced: 90 raised by 30 would be 120, and the volume reads back as 100, the top of the
        // range.
        bridge.adjustVolume(30);
        assertEquals(100, bridge.getCurrentVolume());
        assertEquals(clip + " (3000 ms, volume 100)", lastPlayer().toString());

        // Two one-second seeks from the start put the time at 2000 ms or later.
        bridge.seekBySeconds(1);
        bridge.seekBySeconds(1);
        assertTrue(lastPlayer().getTime() >= 2000);
        // A further 5 s goes past the end of the 3000 ms clip, so the video stops being active.
        bridge.seekBySeconds(5);
        assertFalse(bridge.isVideoActive());
        // Runs any client work that the ended video queued before stopAll runs.
        host.tick();
    }

    /**
     * The newest entry in CREATED, which is the player the most recent play request made.
     */
    private static VideoPlayer lastPlayer() {
        return VideoPlayer.CREATED.get(VideoPlayer.CREATED.size() - 1);
    }

    private static void tickUntil(BooleanSupplier done) throws InterruptedException {
        // The bound of 100 stops a clip that never ends from hanging the test; the caller's
        // assertion then fails instead.
        for (int tick = 0; tick < 100 && !done.getAsBoolean(); tick++) {
            Thread.sleep(50);
            host.tick();
        }
    }

    /** A silent WAV of the given length, as a file URL. */
    private static String clip(int millis) throws IOException {
        // Mono 8-bit audio at 8000 Hz uses one byte per frame, so there are 8 frames per
        // millisecond; clip(1000) writes 8000 zero bytes.
        AudioFormat format = new AudioFormat(8000.0F, 8, 1, true, false);
        int frames = millis * 8;
        Path file = folder.resolve("clip" + millis + ".wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames]), format, frames),
                AudioFileFormat.Type.WAVE, file.toFile());
        // Returned as a file URI string, which the play commands take as their URL.
        return file.toUri().toString();
    }
}
