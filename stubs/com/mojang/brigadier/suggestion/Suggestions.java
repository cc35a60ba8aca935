// Stand-in for Brigadier's Suggestions: the suggested texts in order.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Plain strings without a range, unlike Brigadier's Suggestion list.
 */
public record Suggestions(List<String> texts) {
    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }
}
