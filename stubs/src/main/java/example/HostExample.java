// The host example: does for the mod what Fabric Loader and the game do, and no more. It loads the
// mod's entrypoints from fabric.mod.json, fires command registration with its dispatcher, makes
// the players named in its arguments (the first is the local player, whose packets reach this
// process's client), runs the command lines it reads and runs the client at 20 ticks a second,
// printing the feedback, errors, screens, drawings and chat it sees.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_289;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class HostExample {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<class_3222> players = new ArrayList<>();
    private final class_310 client = class_310.method_1551();
    private class_437 shownScreen;
    private String shownFrame = "";
    private int chatShown;

    private HostExample() {
    }

    /** Arguments: the players' names, the local player first. Reads command lines until the end of input. */
    public static void main(String[] args) throws Exception {
        HostExample host = start(args.length == 0 ? new String[] {"Player"} : args);
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
                    .forEach(line -> lines.add(Optional.of(line)));
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        for (int tick = 0; ; tick++) {
            for (Optional<String> line = lines.poll(); line != null; line = lines.poll()) {
                if (line.isEmpty()) {
                    host.tick();
                    return;
                }
                if (!line.get().isBlank()) {
                    host.run(line.get().trim());
                }
            }
            if (host.tick() || tick % 20 == 0) {
                host.render();
            }
            Thread.sleep(50);
        }
    }

    public static HostExample start(String... names) throws IOException, ReflectiveOperationException {
        JsonObject entrypoints;
        try (Reader json = new InputStreamReader(HostExample.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main)).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client)).onInitializeClient();
        }

        HostExample host = new HostExample();
        CommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(host.dispatcher, null, null));
        for (String name : names) {
            host.players.add(new class_3222(name));
        }
        host.client.field_1724 = host.players.get(0);
        return host;
    }

    /** A line starting with / runs as the local player with permission level 0, any other as the console with 4. */
    public class_2168 run(String line) {
        boolean asPlayer = line.startsWith("/");
        class_2168 source = new class_2168(asPlayer ? 0 : 4, asPlayer ? players.get(0) : null, players);
        try {
            dispatcher.execute(asPlayer ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            System.out.println("Error: " + e.getMessage());
        }
        source.feedback().forEach(text -> System.out.println(text.getString()));
        return source;
    }

    /** One client tick: the queued tasks, then the open screen's tick; true when the screen changed. */
    public boolean tick() {
        client.runTasks();
        boolean changed = report();
        if (client.field_1755 != null) {
            client.field_1755.method_25393();
        }
        changed |= report();
        return changed;
    }

    /** Renders the open screen at 854x480 and gives what it drew, a line a draw. */
    public String render() {
        class_289.method_1348().drawn().clear();
        if (client.field_1755 != null) {
            client.field_1755.method_25394(new class_332(), 0, 0, 0.0F);
        }
        String frame = String.join("\n", class_289.method_1348().drawn());
        if (!frame.equals(shownFrame) && !frame.isEmpty()) {
            System.out.println("[client] drew: " + frame.replace("\n", "\n[client] drew: "));
        }
        shownFrame = frame;
        return frame;
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }

    private boolean report() {
        List<class_2561> chat = players.get(0).chat();
        for (; chatShown < chat.size(); chatShown++) {
            System.out.println("[client] chat: " + chat.get(chatShown).getString());
        }
        if (client.field_1755 == shownScreen) {
            return false;
        }
        shownScreen = client.field_1755;
        System.out.println(shownScreen == null ? "[client] screen closed"
                : "[client] screen opened: " + shownScreen.getClass().getSimpleName());
        return true;
    }
}
