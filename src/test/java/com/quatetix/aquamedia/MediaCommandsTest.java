/*
 * Runs the mod's commands through one shared dispatcher and checks two things: the feedback the
 * issuing source gets and what the local player's client receives. startServer initialises the mod
 * and gives the dispatcher to every registered command callback. It also makes Steve the local
 * player and registers client handlers: two append each decoded request to RECEIVED, and two
 * append the marker "stop video" or "stop music". Each test clears the shared lists, runs a line
 * and drains the client's queued tasks with runTasks before comparing. Only Steve's packets reach
 * RECEIVED; the packet for Alex is recorded in ServerPlayNetworking.SENT_TO_OTHERS.
 */
package com.quatetix.aquamedia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quatetix.aquamedia.model.FadeOptions;
import com.quatetix.aquamedia.model.MediaMode;
import com.quatetix.aquamedia.model.MediaPlaybackRequest;
import com.quatetix.aquamedia.network.MediaNetworking;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server side as the host runs it, with what the local player's client decodes. */
final class MediaCommandsTest {
    /**
     * Static and shared by every test, so commands are registered once, in startServer.
     */
    private static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();
    private static final List<class_3222> PLAYERS = List.of(new class_3222("Steve"), new class_3222("Alex"));
    /**
     * Typed Object because it mixes decoded MediaPlaybackRequest values with the plain stop-marker
     * strings.
     */
    private static final List<Object> RECEIVED = new ArrayList<>();

    @BeforeAll
    static void startServer() {
        new AquaMediaCommandsMod().onInitialize();
        // Runs after onInitialize so that any callback the mod adds there is already among the
        // event's listeners.
        CommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(DISPATCHER, null, null));
        // The first player, Steve, is the local player; his packets are decoded into RECEIVED,
        // while Alex's go to SENT_TO_OTHERS.
        class_310.method_1551().field_1724 = PLAYERS.get(0);
        MediaNetworking.registerClient(RECEIVED::add, RECEIVED::add,
                () -> RECEIVED.add("stop video"), () -> RECEIVED.add("stop music"));
    }

    @BeforeEach
    void clear() {
        // Both lists are static and outlive a test, so without this each test would also see the
        // previous test's requests and packets.
        RECEIVED.clear();
        ServerPlayNetworking.SENT_TO_OTHERS.clear();
    }

    @Test
    void playVideoSendsAFullscreenVideoRequest() throws CommandSyntaxException {
        // The URL contains a space and still arrives whole, because everything after the volume is
        // taken as the URL. The other expected fields are the fixed values this command fills in:
        // FULLSCREEN, "center", FadeOptions.NONE and a last flag of false.
        assertCommand("playvideo @a 80 https://cdn.example/clip one.mp4", "Playing video for 2 player(s).",
                new MediaPlaybackRequest("https://cdn.example/clip one.mp4", 80, false, true,
                        MediaMode.FULLSCREEN, "center", FadeOptions.NONE, false));
        // Alex is not the local player, so his copy shows up only as a recorded send with the
        // play_video channel id.
        assertEquals(List.of("Alex aquamedia_commands:play_video"), ServerPlayNetworking.SENT_TO_OTHERS);
    }

    @Test
    void playMusicSendsAMusicOnlyRequest() throws CommandSyntaxException {
        // The expected request differs from playvideo's only in the last flag, which is true here.
        assertCommand("playmusic @a 30 https://cdn.example/theme.ogg", "Playing music for 2 player(s).",
                new MediaPlaybackRequest("https://cdn.example/theme.ogg", 30, false, true,
                        MediaMode.FULLSCREEN, "center", FadeOptions.NONE, true));
    }

    @Test
    void playGoVideoCarriesModePositionAndFade() throws CommandSyntaxException {
        // The URL is quoted because ':' and '/' are not allowed in an unquoted word. Trace of the
        // remaining arguments: 1 gives MediaMode.PARTIAL, "true false" land in order in the third
        // and fourth fields, top_left is the position, and 2 5 3 10 become FadeOptions(2, 5, 3,
        // 10).
        assertCommand("playgovideo @a 40 \"https://cdn.example/intro.mp4\" 1 true false top_left 2 5 3 10",
                "Playing advanced video for 2 player(s).",
                new MediaPlaybackRequest("https://cdn.example/intro.mp4", 40, true, false,
                        MediaMode.PARTIAL, "top_left", new FadeOptions(2, 5, 3, 10), false));
    }

    @Test
    void stopVideoReachesTheClient() throws CommandSyntaxException {
        assertCommand("stopvideo @a", "Stopped video for 2 player(s).", "stop video");
    }

    @Test
    void stopMusicReachesTheClient() throws CommandSyntaxException {
        assertCommand("stopmusic @a", "Stopped music for 2 player(s).", "stop music");
    }

    @Test
    void auroraMediaShowsSixLinesToAPlayerWithoutPermission() throws CommandSyntaxException {
        // A source built with 0 and Alex as its player, unlike operator(), which is built with 4
        // and no player.
        class_2168 player = new class_2168(0, PLAYERS.get(1), PLAYERS);

        // Returns 1 rather than a player count, and runs even for this source.
        assertEquals(1, DISPATCHER.execute("auroramedia", player));

        assertEquals(List.of("--------------------------------", "=== AuroraMedia ===", "Version: 1.0.0",
                "Author: Nimbus Studio", "Discord: https://discord.gg/exampleInvite",
                "--------------------------------"), strings(player.feedback()));
        class_5250 link = (class_5250) ((class_5250) player.feedback().get(4)).siblings().get(0);
        assertEquals(new class_2558(class_2558.class_2559.field_11749, "https://discord.gg/exampleInvite"),
                link.style().clickEvent());
    }

    @Test
    void commandsRefuseWhatTheyDoNotAllow() {
        // A source built with 0 fails playvideo's requirement. The dispatcher therefore treats the
        // node as absent and reports the command as unknown, not as forbidden.
        assertRefused(new class_2168(0, PLAYERS.get(0), PLAYERS), "playvideo @a 50 x", "Unknown or incomplete command");
        // The volume argument is bounded by 100.
        assertRefused(operator(), "playvideo @a 101 x", "Integer must not be more than 100, found 101");
        // The mode argument is bounded by 1.
        assertRefused(operator(), "playgovideo @a 50 \"x\" 2", "Integer must not be more than 1, found 2");
        // Only two of the four fade numbers are given, so the line ends on a node that has no
        // command, and the dispatcher reports it as incomplete.
        assertRefused(operator(), "playgovideo @a 50 \"x\" 0 false true center 1 2", "Unknown or incomplete command");
        assertRefused(operator(), "stopmusic Herobrine", "No player was found");
        // Drains the client queue so that any packet the refused lines had sent would be visible;
        // none must be.
        class_310.method_1551().runTasks();
        assertEquals(List.of(), RECEIVED);
    }

    /**
     * Built with 4 and no player, in the same way HostExample builds its console source.
     */
    private static class_2168 operator() {
        return new class_2168(4, null, PLAYERS);
    }

    /**
     * Expects the return value 2, which is one per player, and drains the client tasks before
     * reading RECEIVED, because the decoded request is only handled when runTasks runs.
     */
    private static void assertCommand(String line, String feedback, Object received) throws CommandSyntaxException {
        class_2168 operator = operator();

        assertEquals(2, DISPATCHER.execute(line, operator));
        class_310.method_1551().runTasks();

        assertEquals(List.of(feedback), strings(operator.feedback()));
        assertEquals(List.of(received), RECEIVED);
    }

    /**
     * A refused line must fail with exactly this message and leave no feedback on the source.
     */
    private static void assertRefused(class_2168 source, String line, String message) {
        assertEquals(message, assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute(line, source)).getMessage());
        assertEquals(List.of(), source.feedback());
    }

    /**
     * Compares texts by their plain string, so styles and click events are ignored here.
     */
    private static List<String> strings(List<class_2561> texts) {
        return texts.stream().map(class_2561::getString).toList();
    }
}
