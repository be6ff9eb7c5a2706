/*
 * Drives media playback through a player object that is found, built and controlled entirely by
 * reflection, with one video slot and one music slot. playVideo and playMusic stop the slot's
 * previous player, build a new one in createPlayer, hand it the URL in startPlayer and apply
 * volume and pause in configurePlayer; video also opens a FullscreenMediaScreen that receives this
 * bridge. Every call on a player goes through invokeIfPresent or invokeFirst, which match public
 * methods by name from candidate lists and convert arguments between int and long and between
 * String and URI. Volume, mute and pause are kept in fields shared by both slots, and the controls
 * act on the video player when there is one, otherwise on the music player. isVideoActive polls
 * isPlaybackFinished, whose watchdog fields are reset each time a video starts or stops.
 */
package com.quatetix.aquamedia.client;

import com.quatetix.aquamedia.AquaMediaCommandsMod;
import com.quatetix.aquamedia.client.gui.FullscreenMediaScreen;
import com.quatetix.aquamedia.model.MediaPlaybackRequest;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.class_2561;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_757;

import org.joml.Matrix4f;

public final class WaterMediaBridge {
    /**
     * Player objects are held as Object because their classes are only reached by name; null means
     * the slot is empty.
     */
    private Object currentVideoPlayer;
    private Object currentMusicPlayer;
    /**
     * The screen this bridge last opened, so stopVideo only closes that screen and not one shown
     * after it.
     */
    private FullscreenMediaScreen currentScreen;
    /**
     * Failure text set by playVideo before the screen is queued; the queued task hands it to the
     * screen and then clears it.
     */
    private String lastWarning;
    /**
     * Volume, mute and pause are kept here as well as sent to the player, so getters report the
     * requested state even when the player has no matching setter; both slots share them.
     */
    private int currentVolume = 100;
    private boolean muted = false;
    private boolean paused = false;
    /**
     * Watchdog state for isPlaybackFinished. -1 and 0 mean no position seen yet and no start time
     * recorded; resetPlaybackWatchdog restores these values.
     */
    private long lastPositionMs = -1L;
    private long lastProgressAtMs = 0L;
    private long playbackStartedAtMs = 0L;
    private boolean sawPlaybackProgress = false;

    /**
     * Any earlier video is stopped first, so at most one video player exists. The watchdog is
     * reset after starting so timing begins with this media, and the volume is clamped to 0..100,
     * for example 150 gives 100.
     */
    public void playVideo(MediaPlaybackRequest request) {
        stopVideo();
        try {
            this.currentVideoPlayer = createPlayer(request);
            dumpPlayerMethods(this.currentVideoPlayer);
            startPlayer(this.currentVideoPlayer, request);
            configurePlayer(this.currentVideoPlayer, request);
            resetPlaybackWatchdog();
            this.currentVolume = Math.max(0, Math.min(100, request.volume()));
            this.muted = false;
            this.paused = false;
            openFullscreenScreen(request);
        } catch (Exception ex) {
            AquaMediaCommandsMod.LOGGER.error("Unable to play video with WATERMeDIA bridge", ex);
            this.lastWarning = shortError(ex);
            openFullscreenScreen(request);
            showFailure(ex);
        }
    }

    /**
     * Same sequence as playVideo, but no screen is opened and the watchdog is not touched, since
     * isPlaybackFinished only looks at the video player.
     */
    public void playMusic(MediaPlaybackRequest request) {
        stopMusic();
        try {
            this.currentMusicPlayer = createPlayer(request);
            dumpPlayerMethods(this.currentMusicPlayer);
            startPlayer(this.currentMusicPlayer, request);
            configurePlayer(this.currentMusicPlayer, request);
            this.currentVolume = Math.max(0, Math.min(100, request.volume()));
            this.muted = false;
            this.paused = false;
        } catch (Exception ex) {
            AquaMediaCommandsMod.LOGGER.error("Unable to play music with WATERMeDIA bridge", ex);
            showFailure(ex);
        }
    }

    /**
     * The player is released right away, while closing the screen is queued on the client's
     * executor. The queued task acts only when client.field_1755 is the screen this bridge stored,
     * so a different screen is left in place; currentScreen is cleared in both cases.
     */
    public void stopVideo() {
        releaseQuietly(this.currentVideoPlayer);
        this.currentVideoPlayer = null;
        resetPlaybackWatchdog();

        class_310 client = class_310.method_1551();
        client.execute(() -> {
            if (client.field_1755 == this.currentScreen) {
                client.method_1507(null);
            }
            this.currentScreen = null;
        });
    }

    public void stopMusic() {
        releaseQuietly(this.currentMusicPlayer);
        this.currentMusicPlayer = null;
    }

    public void stopActiveForScreen(boolean musicOnly) {
        if (musicOnly) {
            stopMusic();
        } else {
            stopVideo();
        }
    }

    /**
     * A poll with a side effect: once isPlaybackFinished reports the end, the video is stopped
     * here, which also queues the screen's close, and false is returned from then on.
     */
    public boolean isVideoActive() {
        Object player = this.currentVideoPlayer;
        if (player == null) {
            return false;
        }

        if (isPlaybackFinished(player)) {
            stopVideo();
            return false;
        }

        return true;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The clamped value is stored even when no player exists or none has a matching setter. For
     * example adjustVolume(10) at 95 stores 100, and adjustVolume(-10) at 5 stores 0.
     */
    public void setVolume(int volume) {
        currentVolume = Math.max(0, Math.min(100, volume));
        invokeIfPresent(activePlayer(), List.of("setVolume", "volume"), currentVolume);
    }

    public void adjustVolume(int delta) {
        setVolume(currentVolume + delta);
    }

    /**
     * The first matching name that invokes without error wins; a method with one boolean or
     * Boolean parameter is required, since only such parameters accept the argument.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        invokeIfPresent(activePlayer(), List.of("setMuted", "mute", "setMute"), muted);
    }

    public void toggleMute() {
        setMuted(!muted);
    }

    /**
     * Unpausing sends the false flag and then also calls a no-argument resume, play or start, to
     * cover players whose pause setter does not restart playback.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        invokeIfPresent(activePlayer(), List.of("setPause", "setPaused", "pause"), paused);
        if (!paused) {
            invokeIfPresent(activePlayer(), List.of("resume", "play", "start"));
        }
    }

    public void togglePause() {
        setPaused(!paused);
    }

    /**
     * The first attempt passes an Integer, which isAssignable also lets reach a long parameter, so
     * seek(long) counts as a match.
     */
    public void seekBySeconds(int seconds) {
        Object player = activePlayer();
        if (player == null) {
            return;
        }

        if (!invokeIfPresent(player, List.of("seekSeconds", "seek", "jump"), seconds)) {
            // The fallback seek is absolute and in milliseconds, so the step is added to the
            // current time, for example 10 s at 4000 ms seeks to 14000L. Its first attempts pass
            // whole seconds.
            Long time = tryGetLong(player, List.of("getTime", "getCurrentTime", "time"));
            invokeIfPresent(player, List.of("seekTo"), Math.max(0L, (time == null ? 0L : time) + seconds * 1000L));
        }
    }

    /**
     * Drawing hooks on the player are tried with four, then three, then one argument. Because
     * findCompatibleMethod also matches one-parameter methods against any single offered argument,
     * a one-parameter method of a listed name can already match on the first try. Only when none
     * match is the player's texture drawn here directly.
     */
    public void renderVideoOverlay(class_332 context, int width, int height, int alpha) {
        Object player = this.currentVideoPlayer;
        if (player == null) {
            return;
        }

        try {
            if (invokeIfPresent(player, List.of("render", "renderHud", "renderScreen", "draw", "preRender"), context, width, height, alpha)) {
                return;
            }

            if (invokeIfPresent(player, List.of("render", "renderHud", "renderScreen", "draw", "preRender"), context, width, height)) {
                return;
            }

            if (invokeIfPresent(player, List.of("render", "renderHud", "renderScreen", "draw", "preRender"), context)) {
                return;
            }

            // No render hook on the player: draw its texture as a fullscreen quad
            int textureId = resolveTextureId(player);

            // A texture id of zero or less means no frame is ready; the throw sends control to the
            // catch block, which paints the black placeholder.
            if (textureId <= 0) {
                throw new IllegalStateException("Texture not ready");
            }

            int videoWidth = tryGetInt(player, List.of("getVideoWidth", "videoWidth", "width"), 1920);
            int videoHeight = tryGetInt(player, List.of("getVideoHeight", "videoHeight", "height"), 1080);

            if (videoWidth <= 0) {
                videoWidth = 1920;
            }
            if (videoHeight <= 0) {
                videoHeight = 1080;
            }

            // Blending is enabled only for partial alpha; with alpha 255 the quad fully covers
            // what lies beneath.
            if (alpha < 255) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            } else {
                RenderSystem.disableBlend();
            }

            RenderSystem.setShader(class_757::method_34542);
            // Alpha arrives as 0..255 and is passed as a 0..1 multiplier, for example 128 gives
            // about 0.502.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha / 255.0F);
            RenderSystem.setShaderTexture(0, textureId);
            RenderSystem.texParameter(3553, 10241, 9729);
            RenderSystem.texParameter(3553, 10240, 9729);
            RenderSystem.texParameter(3553, 33084, 0);
            RenderSystem.texParameter(3553, 33085, 0);

            // The current pose matrix is applied to the vertices, so any transform on the context
            // moves the quad too.
            Matrix4f matrix = context.method_51448().method_23760().method_23761();
            class_289 tessellator = class_289.method_1348();
            class_287 buffer = tessellator.method_1349();

            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1585);

            // Four corners cover 0..width by 0..height. Texture v is 1 at the bottom edge and 0 at
            // the top, so the first texture row lands at screen y 0.
            buffer.method_22918(matrix, 0, height, 0.0F)
                    .method_22913(0.0F, 1.0F)
                    .method_1344();

            buffer.method_22918(matrix, width, height, 0.0F)
                    .method_22913(1.0F, 1.0F)
                    .method_1344();

            buffer.method_22918(matrix, width, 0, 0.0F)
                    .method_22913(1.0F, 0.0F)
                    .method_1344();

            buffer.method_22918(matrix, 0, 0, 0.0F)
                    .method_22913(0.0F, 0.0F)
                    .method_1344();

            tessellator.method_1350();

            // The shader colour is reset so later drawing is not tinted by this alpha.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            if (alpha < 255) {
                RenderSystem.disableBlend();
            }

        } catch (Exception e) {
            context.method_25294(0, 0, width, height, 0xFF000000);
            context.method_27534(
                    class_310.method_1551().field_1772,
                    class_2561.method_43470("Video playing but render hook failed"),
                    width / 2,
                    height / 2,
                    0xFFFFFF
            );
        }
    }

    /**
     * Only public no-argument getters are found. A non-number, a value of zero or less, or a
     * throwing getter moves on to the next name; if every name fails, the fallback is returned.
     */
    private int tryGetInt(Object target, List<String> methodNames, int fallback) {
        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);

                Object value = method.invoke(target);

                if (!(value instanceof Number n)) {
                    continue;
                }

                int result = n.intValue();

                if (result <= 0) {
                    continue;
                }

                return result;
            } catch (Exception ignored) {
            }
        }

        return fallback;
    }

    // Heuristic end-of-playback detection probing whatever state, flag and timing getters the player exposes
    private boolean isPlaybackFinished(Object player) {
        long now = System.currentTimeMillis();

        if (this.playbackStartedAtMs == 0L) {
            this.playbackStartedAtMs = now;
            this.lastProgressAtMs = now;
        }

        // Explicit end flags and state names are checked first, since they need no timing.
        Boolean ended = tryGetBoolean(player, List.of("isEnded"));
        if (ended != null && ended) {
            return true;
        }

        Boolean stopped = tryGetBoolean(player, List.of("isStopped"));
        if (stopped != null && stopped) {
            return true;
        }

        Boolean broken = tryGetBoolean(player, List.of("isBroken"));
        if (broken != null && broken) {
            return true;
        }

        // A live stream has no end, so it skips the stall rules in the first timing block and the
        // not-playing check further on.
        Boolean live = tryGetBoolean(player, List.of("isLive"));
        if (live == null) {
            live = false;
        }

        String stateName = tryGetStateString(player, List.of("getStateName", "getState", "state", "status", "getStatus"));
        if (stateName != null) {
            String normalized = stateName.trim().toLowerCase();
            if (normalized.contains("ended")
                    || normalized.contains("stopped")
                    || normalized.contains("error")
                    || normalized.contains("finished")) {
                return true;
            }
        }

        // This first timing pass reads raw getters and treats both values as milliseconds without
        // any unit guessing.
        Long wmDurationMs = tryGetLong(player, List.of("getDuration", "getMediaInfoDuration", "getLength", "length"));
        Long wmTimeMs = tryGetLong(player, List.of("getTime", "getCurrentTime", "time"));

        if (wmDurationMs != null && wmTimeMs != null) {
            long duration = Math.max(0L, wmDurationMs);
            long position = Math.max(0L, wmTimeMs);

            updatePlaybackWatchdog(position, now);

            // Within 500 ms of the end counts as finished, for example position 239600 with
            // duration 240000.
            if (duration > 0L && position >= Math.max(0L, duration - 500L)) {
                return true;
            }

            // A stall near the end also counts: with duration 240000, a position of 237500 that
            // has not advanced for more than 2000 ms ends playback.
            if (!live && this.sawPlaybackProgress && (duration - position) <= 3000L && now - this.lastProgressAtMs > 2000L) {
                return true;
            }
        }

        // A second, wider round of flags; any Boolean found decides the result, so false here
        // returns false and skips every check below.
        Boolean finishedFlag = tryGetBoolean(player, List.of(
                "isEnded",
                "ended",
                "hasEnded",
                "isFinished",
                "finished",
                "isStopped",
                "stopped",
                "isDone",
                "done"
        ));

        if (finishedFlag != null) {
            return finishedFlag;
        }

        String state = tryGetStateString(player, List.of("getState", "state", "status", "getStatus"));
        if (state != null) {
            String normalized = state.trim().toLowerCase();
            if (normalized.contains("ended")
                    || normalized.contains("finished")
                    || normalized.contains("stopped")
                    || normalized.contains("done")
                    || normalized.contains("completed")) {
                return true;
            }
        }

        // The second pass uses helpers that guess units from the getter name and size, so seconds
        // and fractions become milliseconds.
        Long durationMs = tryGetDurationMs(player, List.of(
                "getDurationMs",
                "durationMs",
                "getDurationMillis",
                "durationMillis",
                "getDuration",
                "duration",
                "length",
                "getLength"
        ));

        Long positionMs = tryGetPositionMs(player, durationMs, List.of(
                "getPositionMs",
                "positionMs",
                "getCurrentTimeMs",
                "currentTimeMs",
                "getCurrentTime",
                "currentTime",
                "getTime",
                "time",
                "position",
                "getPosition"
        ));

        Double progressRatio = tryGetProgressRatio(player, List.of(
                "getProgress",
                "progress",
                "getPositionPercent",
                "positionPercent",
                "getProgressPercent",
                "progressPercent"
        ));

        boolean hasTimingInfo = durationMs != null || positionMs != null;

        // A ratio of 0.995 or more, for example 99.6 percent, counts as finished.
        if (progressRatio != null && progressRatio >= 0.995D) {
            return true;
        }

        // With no direct position, one is derived from the ratio, for example 0.5 of 240000 gives
        // 120000.
        if (progressRatio != null && durationMs != null && durationMs > 0L && positionMs == null) {
            positionMs = Math.round(durationMs * progressRatio);
            hasTimingInfo = true;
        }

        if (durationMs != null && positionMs != null) {
            long duration = Math.max(0L, durationMs);
            long position = Math.max(0L, positionMs);
            updatePlaybackWatchdog(position, now);

            if (duration > 0L && position >= Math.max(0L, duration - 500L)) {
                return true;
            }

            // Same near-end stall rule as in the first pass, but here it also covers live streams
            // and waits 2500 ms.
            if (duration > 0L && this.sawPlaybackProgress && (duration - position) <= 3000L && now - this.lastProgressAtMs > 2500L) {
                return true;
            }
        } else if (positionMs != null) {
            updatePlaybackWatchdog(Math.max(0L, positionMs), now);
        } else if (!hasTimingInfo && now - this.playbackStartedAtMs > 2000L) {
            this.sawPlaybackProgress = true;
        }

        Boolean playingFlag = tryGetBoolean(player, List.of("isPlaying", "playing", "isRunning", "running"));
        // A player that reports not playing ends playback only after more than 5 s since start and
        // more than 1 s without progress, which leaves startup time before a stopped flag counts.
        if (playingFlag != null && !playingFlag && !live) {
            if (now - this.playbackStartedAtMs > 5000L && now - this.lastProgressAtMs > 1000L) {
                return true;
            }
        }

        // Once progress has been seen, 10 s with no forward movement of a known position ends
        // playback. This is the last-resort stall detector.
        if (this.sawPlaybackProgress && positionMs != null && now - this.lastProgressAtMs > 10000L) {
            return true;
        }

        return false;
    }

    /**
     * The first positive position starts the timing afresh at that moment. After that only forward
     * movement counts as progress, since lastPositionMs keeps the highest position seen; a
     * backward seek registers no progress until the old high point is passed.
     */
    private void updatePlaybackWatchdog(long positionMs, long nowMs) {
        if (!this.sawPlaybackProgress && positionMs > 0L) {
            this.sawPlaybackProgress = true;
            this.playbackStartedAtMs = nowMs;
            this.lastProgressAtMs = nowMs;
            this.lastPositionMs = positionMs;
            return;
        }

        if (positionMs > this.lastPositionMs) {
            this.lastPositionMs = positionMs;
            this.lastProgressAtMs = nowMs;
        }
    }

    private void resetPlaybackWatchdog() {
        this.lastPositionMs = -1L;
        this.lastProgressAtMs = 0L;
        this.playbackStartedAtMs = 0L;
        this.sawPlaybackProgress = false;
    }

    /**
     * The first getter returning a Boolean decides; other return types and exceptions move on to
     * the next name, and null means none answered.
     */
    private Boolean tryGetBoolean(Object target, List<String> methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (value instanceof Boolean b) {
                    return b;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Names containing "ms" or "millis" are read as milliseconds, so "getDurationMs" returning
     * 240000 gives 240000, while "getDuration" returning 240.0 gives 240000. Negative values are
     * skipped.
     */
    private Long tryGetDurationMs(Object target, List<String> methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (!(value instanceof Number number)) {
                    continue;
                }

                double raw = number.doubleValue();
                if (raw < 0.0D) {
                    continue;
                }

                String lower = methodName.toLowerCase();
                if (lower.contains("ms") || lower.contains("millis")) {
                    return Math.round(raw);
                }

                // Large values are taken as milliseconds, small ones as seconds
                if (raw > 10_000.0D) {
                    return Math.round(raw);
                }

                return Math.round(raw * 1000.0D);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The duration from tryGetDurationMs steers the unit guess for names without a unit marker;
     * without it every such value is taken as milliseconds.
     */
    private Long tryGetPositionMs(Object target, Long durationMs, List<String> methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (!(value instanceof Number number)) {
                    continue;
                }

                double raw = number.doubleValue();
                if (raw < 0.0D) {
                    continue;
                }

                String lower = methodName.toLowerCase();
                if (lower.contains("ms") || lower.contains("millis")) {
                    return Math.round(raw);
                }

                // "position" getters may report a fraction or a percentage of the duration
                if (lower.contains("position")) {
                    // A fraction of the duration, for example 0.5 with duration 240000, gives
                    // 120000. Values up to 1.05 take this branch, so 1.02 gives 244800.
                    if (durationMs != null && durationMs > 0L && raw >= 0.0D && raw <= 1.05D) {
                        return Math.round(durationMs * raw);
                    }

                    // A percentage, for example 50 with duration 240000, also gives 120000.
                    if (durationMs != null && durationMs > 0L && raw > 1.0D && raw <= 100.0D) {
                        return Math.round(durationMs * (raw / 100.0D));
                    }
                }

                // Small values are taken as seconds only where, so read, they still fit in the
                // known duration; otherwise they are milliseconds.
                if (raw > 10_000.0D || durationMs == null || raw * 1000.0D > durationMs) {
                    // For example "getTime" returning 30 with duration 240000 gives 30000, since
                    // 30000 fits, but returning 5000 gives 5000, since 5000000 would exceed the
                    // duration.
                    return Math.round(raw);
                }

                return Math.round(raw * 1000.0D);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * A value above 1.05, or any value from a name containing "percent", is read as a percentage
     * and divided by 100, for example 99.6 gives 0.996 and "progressPercent" returning 0.5 gives
     * 0.005. Percentages above 100 are skipped.
     */
    private Double tryGetProgressRatio(Object target, List<String> methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (!(value instanceof Number number)) {
                    continue;
                }

                double raw = number.doubleValue();
                if (raw < 0.0D) {
                    continue;
                }

                String lower = methodName.toLowerCase();
                if (lower.contains("percent") || raw > 1.05D) {
                    if (raw <= 100.0D) {
                        return raw / 100.0D;
                    }
                    continue;
                }

                return raw;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Fractional values are cut by longValue, for example 1234.9 gives 1234; negative values move
     * on to the next name.
     */
    private Long tryGetLong(Object target, List<String> methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (!(value instanceof Number number)) {
                    continue;
                }

                long raw = number.longValue();
                if (raw < 0L) {
                    continue;
                }

                return raw;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Any non-null result is turned into text with toString, so an enum state yields its name for
     * the substring checks in isPlaybackFinished.
     */
    private String tryGetStateString(Object target, List<String> methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(target);
                if (value == null) {
                    continue;
                }

                return value.toString();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * When both slots hold players, controls go to the video player only.
     */
    private Object activePlayer() {
        return currentVideoPlayer != null ? currentVideoPlayer : currentMusicPlayer;
    }

    /**
     * Logs each public method with its parameter types, to show which candidate names a given
     * player class supports.
     */
    private void dumpPlayerMethods(Object player) {
        if (player == null) return;
        Class<?> clazz = player.getClass();
        AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] Dumping methods for {}", clazz.getName());
        for (Method method : clazz.getMethods()) {
            StringBuilder msig = new StringBuilder();
            msig.append(method.getName()).append("(");
            Class<?>[] p = method.getParameterTypes();
            for (int i = 0; i < p.length; i++) {
                if (i > 0) msig.append(", ");
                msig.append(p[i].getName());
            }
            msig.append(")");
            AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] Method: {}.{}", clazz.getName(), msig);
        }
    }

    /**
     * Candidate classes are tried in order. For each one, only a constructor taking a single
     * Executor, given client::execute, or a no-argument constructor is used; the first one that
     * builds successfully is returned. A class that is missing or has no usable constructor is
     * logged and the next is tried, and the last error becomes the cause of the final exception.
     */
    private Object createPlayer(MediaPlaybackRequest request) throws Exception {

        AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] NEW ZIP BRIDGE LOADED");
        class_310 client = class_310.method_1551();
        Executor renderExecutor = client::execute;
        String[] candidates = {
                "org.watermedia.api.player.videolan.VideoPlayer",
                "org.watermedia.api.player.videolan.BasePlayer"
        };
        Exception lastError = null;

        for (String className : candidates) {
            try {
                Class<?> clazz = Class.forName(className);
                AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] Testing WATERMeDIA class: {}", className);

                for (Constructor<?> ctor : clazz.getDeclaredConstructors()) {
                    ctor.setAccessible(true);
                    Class<?>[] types = ctor.getParameterTypes();

                    StringBuilder sig = new StringBuilder();
                    sig.append(clazz.getName()).append("(");
                    for (int i = 0; i < types.length; i++) {
                        if (i > 0) sig.append(", ");
                        sig.append(types[i].getName());
                    }
                    sig.append(")");

                    AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] Found constructor: {}", sig);

                    try {
                        if (types.length == 1 && Executor.class.isAssignableFrom(types[0])) {
                            return ctor.newInstance(renderExecutor);
                        }

                        if (types.length == 0) {
                            return ctor.newInstance();
                        }
                    } catch (Exception ctorError) {
                        lastError = ctorError;
                        AquaMediaCommandsMod.LOGGER.warn(
                                "[AuroraMedia] Constructor failed for {}: {}",
                                className,
                                ctorError.toString()
                        );
                    }
                }

                // Reached only when no constructor of this class succeeded; the public methods are
                // logged for diagnosis.
                for (Method method : clazz.getMethods()) {
                    StringBuilder msig = new StringBuilder();
                    msig.append(method.getName()).append("(");
                    Class<?>[] p = method.getParameterTypes();

                    for (int i = 0; i < p.length; i++) {
                        if (i > 0) msig.append(", ");
                        msig.append(p[i].getName());
                    }

                    msig.append(")");
                    AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] Method: {}.{}", clazz.getName(), msig);
                }

            } catch (Exception e) {
                lastError = e;
                AquaMediaCommandsMod.LOGGER.warn(
                        "[AuroraMedia] Failed testing class {}: {}",
                        className,
                        e.toString()
                );
            }
        }

        throw new IllegalStateException(
                "No compatible WATERMeDIA player constructor found. Check latest.log for dumped constructors.",
                lastError
        );
    }

    /**
     * Runs after startPlayer, so volume and unpause are sent again once media is loaded. The other
     * request fields are only logged here.
     */
    private void configurePlayer(Object player, MediaPlaybackRequest request) {
        invokeIfPresent(player, List.of("setVolume", "volume"), request.volume());
        invokeIfPresent(player, List.of("setPause", "setPaused", "pause", "startPaused"), false);
        AquaMediaCommandsMod.LOGGER.info(
                "controlBlocked={}, canSkip={}, mode={}, position={}, fade={}",
                request.controlBlocked(),
                request.canSkip(),
                request.mode(),
                request.position(),
                request.fade()
        );
    }

    /**
     * The URL is cleaned by normalizeUrl and parsed by URI.create, which throws
     * IllegalArgumentException for text that is not a valid URI; that failure reaches the caller's
     * catch before any player call.
     */
    private void startPlayer(Object player, MediaPlaybackRequest request) throws Exception {
        String rawUrl = request.url();
        String normalizedUrl = normalizeUrl(rawUrl);
        URI uri = URI.create(normalizedUrl);

        // Presetting volume and pause is best effort, and its failures are ignored.
        try {
            invokeFirst(player, List.of("setVolume", "volume"), request.volume());
        } catch (Exception ignored) {
        }

        try {
            invokeFirst(player, List.of("startPaused", "setPaused", "setPause"), false);
        } catch (Exception ignored) {
        }

        // The URL is offered as string and URI, then string alone, then URI alone. Through the
        // one-parameter rule in findCompatibleMethod, the first try also matches one-parameter
        // methods; adaptArgs then passes the first offered argument the parameter accepts.
        if (invokeIfPresent(player, List.of("start", "play", "open", "load", "setSource", "setMedia", "setUrl", "setURI"), normalizedUrl, uri)) {
            return;
        }

        if (invokeIfPresent(player, List.of("start", "play", "open", "load", "setSource", "setMedia", "setUrl", "setURI"), normalizedUrl)) {
            return;
        }

        if (invokeIfPresent(player, List.of("start", "play", "open", "load", "setSource", "setMedia", "setUrl", "setURI"), uri)) {
            return;
        }

        // If a source setter accepted the URL, a separate no-argument play or start is attempted;
        // otherwise, or if that fails, the bare start below is tried.
        if (!invokeIfPresent(player, List.of("setSource", "setMedia", "setUrl", "setURI"), normalizedUrl, uri)
                && !invokeIfPresent(player, List.of("setSource", "setMedia", "setUrl", "setURI"), normalizedUrl)
                && !invokeIfPresent(player, List.of("setSource", "setMedia", "setUrl", "setURI"), uri)) {
            // no source setter matched; fall through to a bare start below
        } else if (invokeIfPresent(player, List.of("play", "start", "open", "load"))) {
            return;
        }

        if (invokeIfPresent(player, List.of("start", "play", "open", "load"))) {
            return;
        }

        throw new NoSuchMethodException("No compatible start/play/open/load method found for " + player.getClass().getName());
    }

    /**
     * Removes surrounding whitespace and one pair of wrapping double quotes, for example a padded
     * "clip.mp4" in quotes becomes clip.mp4. A lone quote is left as is because it is shorter than
     * two characters.
     */
    private static String normalizeUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("URL is null");
        }

        String normalized = url.trim();

        if (normalized.length() >= 2
                && normalized.startsWith("\"")
                && normalized.endsWith("\"")) {
            normalized = normalized.substring(1, normalized.length() - 1).trim();
        }

        return normalized;
    }

    /**
     * Only a missing getter moves on to the next name; other reflection failures propagate to
     * renderVideoOverlay's catch. Any Number is narrowed with intValue, and non-positive ids are
     * returned for the caller to reject.
     */
    private int resolveTextureId(Object player) throws Exception {
        List<String> candidates = List.of("getTextureId", "getVideoTextureId", "texture", "textureId", "videoTextureId");
        for (String name : candidates) {
            try {
                Method method = player.getClass().getMethod(name);
                method.setAccessible(true);
                Object value = method.invoke(player);
                if (value instanceof Integer i) { AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] Using texture method {} -> {}", name, i); return i; }
                if (value instanceof Number n) { int id = n.intValue(); AquaMediaCommandsMod.LOGGER.info("[AuroraMedia] Using texture method {} -> {}", name, id); return id; }
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("No compatible texture getter found on " + player.getClass().getName());
    }

    /**
     * invokeIfPresent already catches and logs invocation failures, so a failing release leads to
     * trying close and then stop; the catch here covers anything else thrown.
     */
    private void releaseQuietly(Object player) {
        if (player == null) {
            return;
        }
        try {
            invokeIfPresent(player, List.of("release", "close", "stop"));
        } catch (Exception ex) {
            AquaMediaCommandsMod.LOGGER.warn("Failed to release WATERMeDIA player cleanly", ex);
        }
    }

    /**
     * Runs on the client's executor. lastWarning is read inside the task, so a warning set before
     * this call reaches the screen, and it is cleared afterwards so the next screen does not show
     * it.
     */
    private void openFullscreenScreen(MediaPlaybackRequest request) {
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            FullscreenMediaScreen screen = new FullscreenMediaScreen(request, this);
            screen.setWarning(this.lastWarning);
            this.currentScreen = screen;
            client.method_1507(screen);
            this.lastWarning = null;
        });
    }

    /**
     * The message is queued and skipped when client.field_1724 is null at the time the task runs.
     */
    private void showFailure(Exception ex) {
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("[AuroraMedia] WaterMedia integration failed: " + shortError(ex)), false);
            }
        });
    }

    /**
     * For example an IllegalStateException with no message gives "IllegalStateException - no
     * message".
     */
    private static String shortError(Exception ex) {
        return ex.getClass().getSimpleName() + " - " + (ex.getMessage() == null ? "no message" : ex.getMessage());
    }

    /**
     * Returns true after the first name whose compatible method invokes without throwing.
     * Invocation failures, including argument conversion in adaptArgs, are logged at debug level
     * and the next name is tried; a null target or no match returns false.
     */
    private static boolean invokeIfPresent(Object target, List<String> methodNames, Object... args) {
        if (target == null) {
            return false;
        }

        for (String methodName : methodNames) {
            Method method = findCompatibleMethod(target.getClass(), methodName, args);
            if (method == null) {
                continue;
            }

            try {
                method.setAccessible(true);
                method.invoke(target, adaptArgs(method.getParameterTypes(), args));
                return true;
            } catch (Exception ex) {
                AquaMediaCommandsMod.LOGGER.debug("Failed invoking {} on {}", methodName, target.getClass().getName(), ex);
            }
        }

        return false;
    }

    /**
     * Same matching as invokeIfPresent, but when nothing succeeds it throws: the last invocation
     * failure if any method was tried, otherwise NoSuchMethodException.
     */
    private static void invokeFirst(Object target, List<String> methodNames, Object... args) throws Exception {
        if (target == null) {
            throw new IllegalArgumentException("Target is null");
        }

        Exception last = null;
        for (String methodName : methodNames) {
            Method method = findCompatibleMethod(target.getClass(), methodName, args);
            if (method == null) {
                continue;
            }

            try {
                method.setAccessible(true);
                method.invoke(target, adaptArgs(method.getParameterTypes(), args));
                return;
            } catch (Exception ex) {
                last = ex;
            }
        }

        if (last != null) {
            throw last;
        }

        throw new NoSuchMethodException("No compatible method found in " + target.getClass().getName() + " for " + methodNames);
    }

    /**
     * Searches public methods, inherited ones included. getMethods returns them in no set order,
     * so among overloads of one name the first compatible one found is used.
     */
    private static Method findCompatibleMethod(Class<?> type, String name, Object... args) {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }

            Class<?>[] params = method.getParameterTypes();
            if (params.length == args.length) {
                if (isCompatible(params, args)) {
                    return method;
                }
                continue;
            }

            // Single-parameter methods may accept any one of the offered arguments
            if (args.length > 0 && params.length == 1 && isCompatible(params, args)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Equal lengths need each argument to fit its parameter by position; a single parameter needs
     * any one argument to fit.
     */
    private static boolean isCompatible(Class<?>[] params, Object[] args) {
        if (params.length == args.length) {
            for (int i = 0; i < params.length; i++) {
                if (!isAssignable(params[i], args[i])) {
                    return false;
                }
            }
            return true;
        }

        if (params.length == 1) {
            for (Object arg : args) {
                if (isAssignable(params[0], arg)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Mirrors isCompatible: by position for equal lengths, otherwise the first argument the single
     * parameter accepts, converted by coerce.
     */
    private static Object[] adaptArgs(Class<?>[] params, Object[] args) {
        if (params.length == args.length) {
            Object[] adapted = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                adapted[i] = coerce(params[i], args[i]);
            }
            return adapted;
        }

        if (params.length == 1) {
            for (Object arg : args) {
                if (isAssignable(params[0], arg)) {
                    return new Object[]{ coerce(params[0], arg) };
                }
            }
        }

        Object[] adapted = new Object[params.length];
        for (int i = 0; i < params.length && i < args.length; i++) {
            adapted[i] = coerce(params[i], args[i]);
        }
        return adapted;
    }

    /**
     * Widens plain assignability with the conversions coerce can perform: boxed values to
     * primitives, Integer and Long in both directions, and String and URI in both directions. A
     * null fits any non-primitive parameter.
     */
    private static boolean isAssignable(Class<?> target, Object arg) {
        if (arg == null) {
            return !target.isPrimitive();
        }
        Class<?> source = arg.getClass();
        if (target.isAssignableFrom(source)) {
            return true;
        }
        if ((target == int.class || target == Integer.class) && source == Integer.class) {
            return true;
        }
        if ((target == long.class || target == Long.class) && source == Long.class) {
            return true;
        }
        if ((target == boolean.class || target == Boolean.class) && source == Boolean.class) {
            return true;
        }
        if (target == String.class && source == URI.class) {
            return true;
        }
        if (target == URI.class && source == String.class) {
            return true;
        }
        if ((target == long.class || target == Long.class) && source == Integer.class) {
            return true;
        }
        if ((target == int.class || target == Integer.class) && source == Long.class) {
            return true;
        }
        return false;
    }

    /**
     * Performs the conversions isAssignable allows. Long to int uses intValue, which keeps only
     * the low 32 bits of a large value, and URI.create throws IllegalArgumentException for an
     * invalid string.
     */
    private static Object coerce(Class<?> target, Object arg) {
        if (arg == null) {
            return null;
        }
        if (target == String.class && arg instanceof URI uri) {
            return uri.toString();
        }
        if (target == URI.class && arg instanceof String str) {
            return URI.create(str);
        }
        if ((target == long.class || target == Long.class) && arg instanceof Integer i) {
            return i.longValue();
        }
        if ((target == int.class || target == Integer.class) && arg instanceof Long l) {
            return l.intValue();
        }
        return arg;
    }
}
