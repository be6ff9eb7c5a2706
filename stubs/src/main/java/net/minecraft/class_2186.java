// Stand-in for Minecraft's EntityArgumentType, players only: @a, @s, @p or a player's name.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

public final class class_2186 implements ArgumentType<String> {
    private class_2186() {
    }

    public static class_2186 method_9308() {
        return new class_2186();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> players = source.players();
        List<class_3222> found = switch (selector) {
            case "@a" -> players;
            case "@s" -> source.player() == null ? List.of() : List.of(source.player());
            // Players have no positions here, so the first one counts as the nearest.
            case "@p" -> players.isEmpty() ? List.of() : List.of(players.get(0));
            // Any other selector, such as @r or @e, is matched here as a player name and finds
            // nobody, whereas Minecraft picks a random player for @r and rejects @e.
            default -> players.stream().filter(player -> player.name().equals(selector)).toList();
        };
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        boolean selector = reader.canRead() && reader.peek() == '@';
        if (selector) {
            reader.skip();
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw new CommandSyntaxException("Expected a player name or selector");
        }
        return selector ? "@" + name : name;
    }
}
