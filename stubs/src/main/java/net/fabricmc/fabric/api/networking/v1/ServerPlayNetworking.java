// Stand-in for Fabric API's ServerPlayNetworking. There is no network: a packet to the local player
// goes straight to its client's receiver, and one to any other player is only recorded.
package net.fabricmc.fabric.api.networking.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    /** "player channel" of each packet sent to a player other than the local one. */
    public static final List<String> SENT_TO_OTHERS = new CopyOnWriteArrayList<>();

    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        if (player == class_310.method_1551().field_1724) {
            ClientPlayNetworking.receive(channel, buf);
        } else {
            SENT_TO_OTHERS.add(player.name() + " " + channel);
        }
    }
}
