// Stand-in for Brigadier's CommandDispatcher: keeps the command tree, runs typed lines through it
// and lists the completions of a partly typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, new ArrayList<>());

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.children.add(node);
        return node;
    }

    /** Runs a command line, given without its slash, and returns the result of its command. */
    public int execute(String line, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(line, arguments);
        // A node without a command throws this plain message here; Brigadier raises its own
        // built-in dispatcher errors instead.
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** The suggested texts for the last word of a partly typed line, given without its slash. */
    public List<String> complete(String line, S source) throws CommandSyntaxException {
        int split = line.lastIndexOf(' ');
        String word = line.substring(split + 1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = split < 0 ? root : walk(line.substring(0, split), arguments);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        List<String> texts = new ArrayList<>();
        for (CommandNode<S> child : node.children) {
            if (child.type == null && child.name.startsWith(word)) {
                texts.add(child.name);
            } else if (child.suggestions != null) {
                texts.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(word)).join().texts());
            }
        }
        return texts;
    }

    /** Follows the line word by word from the root and returns the node it ends on. */
    private CommandNode<S> walk(String line, Map<String, Object> arguments) throws CommandSyntaxException {
        StringReader reader = new StringReader(line);
        CommandNode<S> node = root;
        while (node == root || reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected a space at position " + reader.getCursor() + ": " + line);
                }
                reader.skip();
            }
            node = child(node, reader, arguments);
        }
        return node;
    }

    /** A literal child equal to the next word wins over an argument child. */
    private CommandNode<S> child(CommandNode<S> node, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = reader.getString().indexOf(' ', start);
        String word = reader.getString().substring(start, end < 0 ? reader.getString().length() : end);
        for (CommandNode<S> child : node.children) {
            if (child.type == null && child.name.equals(word)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        for (CommandNode<S> child : node.children) {
            if (child.type != null) {
                arguments.put(child.name, child.type.parse(reader));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command at position " + start + ": " + reader.getString());
    }
}
