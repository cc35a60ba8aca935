// Stand-in for Brigadier's CommandNode: a literal (no type) or an argument, its command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;

/**
 * Children are a plain list, so same-named nodes both stay; Brigadier merges them.
 */
public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final SuggestionProvider<S> suggestions;
    public final Command<S> command;
    public final List<CommandNode<S>> children;

    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions, Command<S> command, List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
        this.command = command;
        this.children = children;
    }
}
