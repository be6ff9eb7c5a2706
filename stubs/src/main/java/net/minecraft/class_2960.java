// Stand-in for Minecraft's Identifier: a namespaced id, here of a packet channel.
package net.minecraft;

/**
 * Any namespace and path pass; Minecraft's Identifier rejects invalid characters.
 */
public record class_2960(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
