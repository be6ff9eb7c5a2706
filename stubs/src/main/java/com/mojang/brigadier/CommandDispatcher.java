// Stand-in for Brigadier's CommandDispatcher: keeps the command tree and runs command lines on it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    /**
     * Registering a name twice replaces the first tree here, whereas real Brigadier merges the new
     * node's children and command into the existing node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getName(), command);
    }

    /** Runs one line (without a leading slash) as the source and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(roots.values(), new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Nodes a source fails the requirement of are not there for it; the first real error wins. */
    private Command<S> find(Collection<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source,
                            Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            try {
                if (!node.getRequirement().test(source) || !node.parse(reader, arguments)) {
                    continue;
                }
                if (!reader.canRead()) {
                    if (node.getCommand() == null) {
                        throw new CommandSyntaxException(UNKNOWN);
                    }
                    return node.getCommand();
                }
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                reader.skip();
                return find(node.getChildren(), reader, source, arguments);
            } catch (CommandSyntaxException e) {
                failure = failure == null ? e : failure;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException(UNKNOWN);
    }
}
