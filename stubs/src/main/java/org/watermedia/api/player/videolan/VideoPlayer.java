// Stand-in for WaterMedia's video player, which the mod finds by reflection. It decodes nothing,
// plays no sound and makes no GL texture: it keeps the clock of a playback, with the duration of
// a local WAV, AIFF or AU file as the JDK reads it, so that the mod can start, steer, draw and end
// it. The players made are kept for the host example and tests to see.
package org.watermedia.api.player.videolan;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VideoPlayer {
    public static final List<VideoPlayer> CREATED = new CopyOnWriteArrayList<>();
    private static final Logger LOGGER = LoggerFactory.getLogger("WaterMedia");
    private static final AtomicInteger TEXTURES = new AtomicInteger();

    private URI url;
    private long duration = -1L;
    /** Playback time at markedAt; the clock runs on from there while not paused. */
    private long timeAtMark;
    private long markedAt;
    private boolean paused;
    private boolean broken;
    private int texture;
    private int volume = 100;
    private boolean muted;

    /** The executor is the render thread for GL work, which this stand-in has none of. */
    public VideoPlayer(Executor renderThread) {
        CREATED.add(this);
    }

    public void start(URI url) {
        this.url = url;
        this.duration = readDuration(url);
        this.texture = TEXTURES.incrementAndGet();
        mark(0L);
        LOGGER.info("Started {}", this);
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPaused(boolean paused) {
        mark(getTime());
        this.paused = paused;
    }

    public void seekTo(long time) {
        mark(Math.max(0L, time));
    }

    public long getDuration() {
        return duration;
    }

    public long getTime() {
        long time = paused || url == null ? timeAtMark : timeAtMark + System.currentTimeMillis() - markedAt;
        return duration < 0L ? time : Math.min(time, duration);
    }

    public boolean isEnded() {
        return duration >= 0L && getTime() >= duration;
    }

    public boolean isBroken() {
        return broken;
    }

    public int texture() {
        return texture;
    }

    public void release() {
        texture = 0;
        LOGGER.info("Released {}", url);
    }

    @Override
    public String toString() {
        return url + " (" + (duration < 0L ? "unknown length" : duration + " ms") + ", volume " + volume
                + (muted ? ", muted" : "") + (broken ? ", broken" : "") + ")";
    }

    private void mark(long time) {
        timeAtMark = time;
        markedAt = System.currentTimeMillis();
    }

    /** -1 where unknown; a local file that cannot be opened breaks the player. */
    private long readDuration(URI url) {
        if (!"file".equals(url.getScheme())) {
            return -1L;
        }
        try (AudioInputStream audio = AudioSystem.getAudioInputStream(new File(url))) {
            long frames = audio.getFrameLength();
            return frames < 0L ? -1L : Math.round(frames * 1000.0 / audio.getFormat().getFrameRate());
        } catch (UnsupportedAudioFileException e) {
            return -1L;
        } catch (IOException | IllegalArgumentException e) {
            broken = true;
            return -1L;
        }
    }
}
