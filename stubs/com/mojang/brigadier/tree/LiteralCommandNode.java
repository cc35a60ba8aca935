// Stand-in for Brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.List;

public class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * Takes the children list directly, unlike Brigadier, whose constructor takes a requirement
     * and a redirect instead.
     */
    public LiteralCommandNode(String name, Command<S> command, List<CommandNode<S>> children) {
        super(name, null, null, command, children);
    }
}
