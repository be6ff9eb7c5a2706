/*
 * Registers the server's media commands and turns each successful parse into a
 * MediaPlaybackRequest or a stop call, sent through MediaNetworking to the chosen players.
 * register() adds one callback to CommandRegistrationCallback.EVENT. That callback builds six
 * command trees, and each executes lambda reads the parsed arguments, fills literal defaults for
 * those the sender left out, and calls one private handler. Each handler sends to the whole target
 * collection, reports back through the command source and returns the target count as the command
 * result. The info command only sends a styled multi-line banner to the sender.
 */
package com.quatetix.aquamedia.command;

import com.quatetix.aquamedia.model.FadeOptions;
import com.quatetix.aquamedia.model.MediaMode;
import com.quatetix.aquamedia.model.MediaPlaybackRequest;
import com.quatetix.aquamedia.network.MediaNetworking;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Stateless static holder: nothing is kept between commands, and each handler works only from the
 * arguments it is given.
 */
public final class MediaCommandRegistrar {
    /**
     * Private constructor, because the class is used only through its static register method.
     */
    private MediaCommandRegistrar() {
    }

    /**
     * Called from the server entry point. It only subscribes to the registration event, so the
     * commands come into being when the game fires that event, not during this call. Every tree
     * except auroramedia has a requires predicate that calls method_9259(2) on the source, and the
     * command is available only to sources for which it returns true. auroramedia has no requires,
     * so any source may run it.
     */
    public static void register() {
        // Each tree nests its arguments in the fixed order they must be typed. Only nodes that
        // carry executes end a valid command, so playvideo with targets and volume but no url
        // fails to parse. Each executes lambda makes the same handler call, with literal defaults
        // for arguments not yet reached: control_blocked false, can_skip true, position "center"
        // and FadeOptions.NONE. Volume is checked against 0..100 by IntegerArgumentType before any
        // handler runs, so a volume of 150 is rejected at parse time. In playvideo and playmusic,
        // url is a greedyString, which takes the rest of the input line.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Basic playvideo command
            dispatcher.register(class_2170.method_9247("playvideo")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("targets", class_2186.method_9308())
                            .then(class_2170.method_9244("volume", IntegerArgumentType.integer(0, 100))
                                    .then(class_2170.method_9244("url", StringArgumentType.greedyString())
                                            .executes(ctx -> playVideo(
                                                    ctx.getSource(),
                                                    class_2186.method_9312(ctx, "targets"),
                                                    IntegerArgumentType.getInteger(ctx, "volume"),
                                                    StringArgumentType.getString(ctx, "url"),
                                                    false,
                                                    true
                                            ))
                                            .then(class_2170.method_9244("control_blocked", BoolArgumentType.bool())
                                                    .executes(ctx -> playVideo(
                                                            ctx.getSource(),
                                                            class_2186.method_9312(ctx, "targets"),
                                                            IntegerArgumentType.getInteger(ctx, "volume"),
                                                            StringArgumentType.getString(ctx, "url"),
                                                            BoolArgumentType.getBool(ctx, "control_blocked"),
                                                            true
                                                    ))
                                                    .then(class_2170.method_9244("can_skip", BoolArgumentType.bool())
                                                            .executes(ctx -> playVideo(
                                                                    ctx.getSource(),
                                                                    class_2186.method_9312(ctx, "targets"),
                                                                    IntegerArgumentType.getInteger(ctx, "volume"),
                                                                    StringArgumentType.getString(ctx, "url"),
                                                                    BoolArgumentType.getBool(ctx, "control_blocked"),
                                                                    BoolArgumentType.getBool(ctx, "can_skip")
                                                            ))
                                                    )
                                            )
                                    )
                            )
                    )
            );

            // Basic playmusic command
            dispatcher.register(class_2170.method_9247("playmusic")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("targets", class_2186.method_9308())
                            .then(class_2170.method_9244("volume", IntegerArgumentType.integer(0, 100))
                                    .then(class_2170.method_9244("url", StringArgumentType.greedyString())
                                            .executes(ctx -> playMusic(
                                                    ctx.getSource(),
                                                    class_2186.method_9312(ctx, "targets"),
                                                    IntegerArgumentType.getInteger(ctx, "volume"),
                                                    StringArgumentType.getString(ctx, "url"),
                                                    false,
                                                    true
                                            ))
                                            .then(class_2170.method_9244("control_blocked", BoolArgumentType.bool())
                                                    .executes(ctx -> playMusic(
                                                            ctx.getSource(),
                                                            class_2186.method_9312(ctx, "targets"),
                                                            IntegerArgumentType.getInteger(ctx, "volume"),
                                                            StringArgumentType.getString(ctx, "url"),
                                                            BoolArgumentType.getBool(ctx, "control_blocked"),
                                                            true
                                                    ))
                                                    .then(class_2170.method_9244("can_skip", BoolArgumentType.bool())
                                                            .executes(ctx -> playMusic(
                                                                    ctx.getSource(),
                                                                    class_2186.method_9312(ctx, "targets"),
                                                                    IntegerArgumentType.getInteger(ctx, "volume"),
                                                                    StringArgumentType.getString(ctx, "url"),
                                                                    BoolArgumentType.getBool(ctx, "control_blocked"),
                                                                    BoolArgumentType.getBool(ctx, "can_skip")
                                                            ))
                                                    )
                                            )
                                    )
                            )
                    )
            );

            // Advanced playgovideo command
            dispatcher.register(class_2170.method_9247("playgovideo")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("targets", class_2186.method_9308())
                            .then(class_2170.method_9244("volume", IntegerArgumentType.integer(0, 100))
                                    .then(class_2170.method_9244("url", StringArgumentType.string())
                                            .then(class_2170.method_9244("mode", IntegerArgumentType.integer(0, 1))
                                                    .executes(ctx -> playGoVideo(
                                                            ctx.getSource(),
                                                            class_2186.method_9312(ctx, "targets"),
                                                            IntegerArgumentType.getInteger(ctx, "volume"),
                                                            StringArgumentType.getString(ctx, "url"),
                                                            IntegerArgumentType.getInteger(ctx, "mode"),
                                                            false,
                                                            true,
                                                            "center",
                                                            FadeOptions.NONE
                                                    ))
                                                    .then(class_2170.method_9244("control_blocked", BoolArgumentType.bool())
                                                            .executes(ctx -> playGoVideo(
                                                                    ctx.getSource(),
                                                                    class_2186.method_9312(ctx, "targets"),
                                                                    IntegerArgumentType.getInteger(ctx, "volume"),
                                                                    StringArgumentType.getString(ctx, "url"),
                                                                    IntegerArgumentType.getInteger(ctx, "mode"),
                                                                    BoolArgumentType.getBool(ctx, "control_blocked"),
                                                                    true,
                                                                    "center",
                                                                    FadeOptions.NONE
                                                            ))
                                                            .then(class_2170.method_9244("can_skip", BoolArgumentType.bool())
                                                                    .executes(ctx -> playGoVideo(
                                                                            ctx.getSource(),
                                                                            class_2186.method_9312(ctx, "targets"),
                                                                            IntegerArgumentType.getInteger(ctx, "volume"),
                                                                            StringArgumentType.getString(ctx, "url"),
                                                                            IntegerArgumentType.getInteger(ctx, "mode"),
                                                                            BoolArgumentType.getBool(ctx, "control_blocked"),
                                                                            BoolArgumentType.getBool(ctx, "can_skip"),
                                                                            "center",
                                                                            FadeOptions.NONE
                                                                    ))
                                                                    .then(class_2170.method_9244("position", StringArgumentType.word())
                                                                            .executes(ctx -> playGoVideo(
                                                                                    ctx.getSource(),
                                                                                    class_2186.method_9312(ctx, "targets"),
                                                                                    IntegerArgumentType.getInteger(ctx, "volume"),
                                                                                    StringArgumentType.getString(ctx, "url"),
                                                                                    IntegerArgumentType.getInteger(ctx, "mode"),
                                                                                    BoolArgumentType.getBool(ctx, "control_blocked"),
                                                                                    BoolArgumentType.getBool(ctx, "can_skip"),
                                                                                    StringArgumentType.getString(ctx, "position"),
                                                                                    FadeOptions.NONE
                                                                            ))
                                                                            .then(class_2170.method_9244("option_mode_in", IntegerArgumentType.integer(-1, 10))
                                                                                    .then(class_2170.method_9244("option_secs_in", IntegerArgumentType.integer(0, 60))
                                                                                            .then(class_2170.method_9244("option_mode_out", IntegerArgumentType.integer(-1, 10))
                                                                                                    .then(class_2170.method_9244("option_secs_out", IntegerArgumentType.integer(0, 60))
                                                                                                            .executes(ctx -> playGoVideo(
                                                                                                                    ctx.getSource(),
                                                                                                                    class_2186.method_9312(ctx, "targets"),
                                                                                                                    IntegerArgumentType.getInteger(ctx, "volume"),
                                                                                                                    StringArgumentType.getString(ctx, "url"),
                                                                                                                    IntegerArgumentType.getInteger(ctx, "mode"),
                                                                                                                    BoolArgumentType.getBool(ctx, "control_blocked"),
                                                                                                                    BoolArgumentType.getBool(ctx, "can_skip"),
                                                                                                                    StringArgumentType.getString(ctx, "position"),
                                                                                                                    new FadeOptions(
                                                                                                                            IntegerArgumentType.getInteger(ctx, "option_mode_in"),
                                                                                                                            IntegerArgumentType.getInteger(ctx, "option_secs_in"),
                                                                                                                            IntegerArgumentType.getInteger(ctx, "option_mode_out"),
                                                                                                                            IntegerArgumentType.getInteger(ctx, "option_secs_out")
                                                                                                                    )
                                                                                                            ))
                                                                                                    )
                                                                                            )
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )
                                            )
                                    )
                            )
                    )
            );

            // stopvideo command
            dispatcher.register(class_2170.method_9247("stopvideo")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("targets", class_2186.method_9308())
                            .executes(ctx -> stopVideo(
                                    ctx.getSource(),
                                    class_2186.method_9312(ctx, "targets")
                            ))
                    )
            );

            // stopmusic command
            dispatcher.register(class_2170.method_9247("stopmusic")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("targets", class_2186.method_9308())
                            .executes(ctx -> stopMusic(
                                    ctx.getSource(),
                                    class_2186.method_9312(ctx, "targets")
                            ))
                    )
            );

            // /auroramedia command (no permission required)
            dispatcher.register(class_2170.method_9247("auroramedia")
                    .executes(ctx -> showAuroraMediaInfo(ctx.getSource()))
            );
        });
    }

    /**
     * Backs the three playvideo executes branches. It builds one request for all targets, with
     * mode fixed to MediaMode.FULLSCREEN, position "center" and FadeOptions.NONE, so only url,
     * volume, control_blocked and can_skip vary. The request's final flag is false here, while
     * playMusic passes true.
     */
    private static int playVideo(class_2168 source,
                                  Collection<class_3222> targets,
                                  int volume, String url, boolean controlBlocked, boolean canSkip) {
        // The request is handed over once, together with the whole target collection;
        // MediaNetworking.sendPlayVideo decides how it reaches each player.
        MediaNetworking.sendPlayVideo(targets, new MediaPlaybackRequest(
                url, volume, controlBlocked, canSkip, MediaMode.FULLSCREEN, "center", FadeOptions.NONE, false
        ));
        // Feedback is sent after the send call and uses the collection's size. For a selector that
        // matched three players, the text reads "Playing video for 3 player(s)." The text is built
        // inside the supplier lambda, so it is created only when that supplier is called.
        source.method_9226(() -> class_2561.method_43470("Playing video for " + targets.size() + " player(s)."), true);
        // The target count is what the executes callback returns, so it becomes the command's
        // integer result, for example 3 for three matched players.
        return targets.size();
    }

    /**
     * Same structure as playVideo for the playmusic branches: the same FULLSCREEN mode, "center"
     * position and no fade. The request's final flag is true, and it goes out through
     * sendPlayMusic instead of sendPlayVideo.
     */
    private static int playMusic(class_2168 source,
                                  Collection<class_3222> targets,
                                  int volume, String url, boolean controlBlocked, boolean canSkip) {
        // Url, volume and both flags arrive from the parse unchanged; volume is already within
        // 0..100 because of the argument's bounds.
        MediaNetworking.sendPlayMusic(targets, new MediaPlaybackRequest(
                url, volume, controlBlocked, canSkip, MediaMode.FULLSCREEN, "center", FadeOptions.NONE, true
        ));
        // Same message pattern as the video handler; only the media word differs.
        source.method_9226(() -> class_2561.method_43470("Playing music for " + targets.size() + " player(s)."), true);
        // Result is the matched target count, as in playVideo.
        return targets.size();
    }

    /**
     * Backs every playgovideo branch. Its url argument is StringArgumentType.string(), which
     * without quotes accepts only letters, digits and _ - . +, so a URL containing :// must be
     * written in double quotes. Mode is limited to 0 or 1 at parse time. The four fade options are
     * nested with only the innermost carrying executes, so they must be given all together; for
     * example, "1 3 -1 0" gives in-mode 1, 3 seconds in, out-mode -1 and 0 seconds out. Giving
     * only some of them fails to parse.
     */
    private static int playGoVideo(class_2168 source,
                                    Collection<class_3222> targets,
                                    int volume, String url, int mode, boolean controlBlocked, boolean canSkip,
                                    String position, FadeOptions fade) {
        // Unlike the basic handlers, mode comes from MediaMode.fromInt applied to the parsed 0 or
        // 1, and position and fade are passed on as given. Position is a single
        // StringArgumentType.word(). The final flag is false, as for the other video requests.
        MediaNetworking.sendPlayVideo(targets, new MediaPlaybackRequest(
                url, volume, controlBlocked, canSkip, MediaMode.fromInt(mode), position, fade, false
        ));
        // The feedback says "advanced" so operators can tell this path from the basic playvideo
        // one.
        source.method_9226(() -> class_2561.method_43470("Playing advanced video for " + targets.size() + " player(s)."), true);
        // Result is the matched target count.
        return targets.size();
    }

    /**
     * Backs stopvideo, which takes only targets; no request object is built, and only the target
     * collection is passed on.
     */
    private static int stopVideo(class_2168 source,
                                  Collection<class_3222> targets) {
        // The whole collection goes to MediaNetworking.sendStopVideo in one call, which leaves how
        // each player is reached to that method.
        MediaNetworking.sendStopVideo(targets);
        // Same feedback pattern as the play handlers, with the count taken from the collection's
        // size.
        source.method_9226(() -> class_2561.method_43470("Stopped video for " + targets.size() + " player(s)."), true);
        // Result is the number of targets the stop was sent to.
        return targets.size();
    }

    /**
     * Same shape as stopVideo, but for the music channel.
     */
    private static int stopMusic(class_2168 source,
                                  Collection<class_3222> targets) {
        // Only the target collection is passed; no URL or volume takes part in stopping.
        MediaNetworking.sendStopMusic(targets);
        // Feedback reports how many players the stop was sent to.
        source.method_9226(() -> class_2561.method_43470("Stopped music for " + targets.size() + " player(s)."), true);
        // Result is the target count, as in the other handlers.
        return targets.size();
    }

    /**
     * Display AuroraMedia information with formatted text and a clickable link.
     * No permission required.
     */
    private static int showAuroraMediaInfo(class_2168 source) {
        // Create formatted message
        class_5250 separator = class_2561.method_43470("--------------------------------")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1063));

        // The title is a single styled component with no appended child, unlike the three labelled
        // lines below it.
        class_5250 title = class_2561.method_43470("=== AuroraMedia ===")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1076).method_10982(true));

        // Label and value are separate components: the value is attached to the label with
        // method_10852, so each carries its own style chain and the value can use a different
        // color constant and an extra style call.
        class_5250 version = class_2561.method_43470("Version: ")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1080))
                .method_10852(class_2561.method_43470("1.0.0")
                        .method_10862(class_2583.field_24360.method_10977(class_124.field_1075).method_10982(true)));

        // Same label-plus-value layout as the version line, with a different color constant on the
        // value.
        class_5250 author = class_2561.method_43470("Author: ")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1080))
                .method_10852(class_2561.method_43470("Nimbus Studio")
                        .method_10862(class_2583.field_24360.method_10977(class_124.field_1065).method_10982(true)));

        // The value is the invite link text. Its style adds a click event built with
        // class_2558.class_2559.field_11749 and a hover event that shows a short prompt. The
        // visible text and the click target are two separate string literals, so changing the
        // address means editing both.
        class_5250 discord = class_2561.method_43470("Discord: ")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1080))
                .method_10852(class_2561.method_43470("https://discord.gg/exampleInvite")
                        .method_10862(class_2583.field_24360.method_10977(class_124.field_1078)
                                .method_30938(true)
                                .method_10958(new class_2558(
                                        class_2558.class_2559.field_11749,
                                        "https://discord.gg/exampleInvite"))
                                .method_10949(new class_2568(
                                        class_2568.class_5247.field_24342,
                                        class_2561.method_43470("Click to join the AuroraMedia Discord")))));

        // Send all lines
        source.method_9226(() -> separator, false);
        // Lines go out in display order. The one separator component is sent both before the title
        // and after the last line, framing the block. Every send here passes false, while the
        // command handlers above pass true.
        source.method_9226(() -> title, false);
        source.method_9226(() -> version, false);
        source.method_9226(() -> author, false);
        source.method_9226(() -> discord, false);
        source.method_9226(() -> separator, false);

        // The result is always 1, whoever runs the command, because the banner goes only to the
        // command source and involves no targets.
        return 1;
    }
}
