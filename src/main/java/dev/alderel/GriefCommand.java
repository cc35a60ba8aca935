/*
 * Builds the Brigadier trees for /alderel and /autogriefru, range-checks numbers in the executors,
 * and hands valid requests to AldeRelClient.start, startRu or stop. Tab completion lists the
 * numbers that match the typed prefix. Delay suggestions appear only after a valid grief number.
 * Extra words after a complete command fall into a greedy argument that shows the usage.
 */
package dev.alderel;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

/**
 * Registers /alderel and /autogriefru. Every malformed form of either command ends at the usage
 * text rather than a parser error.
 */
final class GriefCommand {
    private static final String NAME = "alderel";
    private static final String RU_NAME = "autogriefru";
    private static final String NUMBER = "номер";
    private static final String DELAY = "задержка_мс";
    private static final int MIN_GRIEF = 1;
    private static final int MAX_GRIEF = 64;
    private static final int MAX_RU_GRIEF = 6;
    static final int MIN_DELAY = 100;
    private static final int MAX_DELAY = 2000;
    static final String USAGE = "Формат: /alderel <номер грифа 1–64> <задержка 100–2000 мс>. Пример: /alderel 40 750. Остановить: /alderel off.";
    static final String RU_USAGE = "Формат: /autogriefru <номер RU-грифа 1–6>. Пример: /autogriefru 1. Задержка берётся из последнего автозахода. Остановить: /alderel off.";
    /**
     * Offered only while the delay word is still empty.
     */
    private static final int[] SUGGESTED_DELAYS = {100, 250, 500, 750, 1000, 1250, 1500, 1750, 2000};
    private static final Message GRIEF_HINT = class_2561.method_43470("Номер грифа, целое число от 1 до 64");
    private static final Message RU_HINT = class_2561.method_43470("Номер RU-грифа, целое число от 1 до 6");
    private static final Message DELAY_HINT = class_2561.method_43470("Задержка между кликами по грифу, от 100 до 2000 мс");
    // Reads any word up to the next space, so invalid numbers reach the command and show the usage.
    private static final ArgumentType<String> TOKEN = reader -> {
        // Keeps signs and letters as typed, so "abc" and "+40" both reach parseInt, where "+40"
        // reads as 40.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    };

    private GriefCommand() {
    }

    static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        var root = literal(NAME);
        root.executes(context -> showUsage(context.getSource()));
        // Text after "off" goes to the usage branch, so "/alderel off now" does not stop the
        // route.
        root.then(literal("off")
                .executes(context -> AldeRelClient.stop(context.getSource()))
                .then(argument("лишние_аргументы", StringArgumentType.greedyString())
                        .executes(context -> showUsage(context.getSource()))));
        // A number without a delay shows the usage, because /alderel needs both.
        root.then(argument(NUMBER, TOKEN)
                .suggests((context, builder) -> suggestNumbers(builder, MIN_GRIEF, MAX_GRIEF, MAX_GRIEF, GRIEF_HINT))
                .executes(context -> showUsage(context.getSource()))
                .then(argument(DELAY, TOKEN)
                        .suggests((context, builder) -> validNumber(context) ? suggestDelays(builder) : Suggestions.empty())
                        .executes(GriefCommand::execute)
                        .then(argument("лишние_аргументы", StringArgumentType.greedyString())
                                .executes(context -> showUsage(context.getSource())))));
        dispatcher.register(root);
        // /autogriefru has no delay argument; startRu supplies the last one.
        dispatcher.register(literal(RU_NAME)
                .executes(context -> showUsage(context.getSource(), RU_USAGE))
                .then(argument(NUMBER, TOKEN)
                        .suggests((context, builder) -> suggestNumbers(builder, MIN_GRIEF, MAX_RU_GRIEF, MAX_RU_GRIEF, RU_HINT))
                        .executes(GriefCommand::executeRu)
                        .then(argument("лишние_аргументы", StringArgumentType.greedyString())
                                .executes(context -> showUsage(context.getSource(), RU_USAGE)))));
    }

    /**
     * Text that is not a number, or that overflows int, parses as 0, falls below MIN_GRIEF or
     * MIN_DELAY and shows the usage.
     */
    private static int execute(CommandContext<FabricClientCommandSource> context) {
        int number = parseInt(context, NUMBER);
        int delay = parseInt(context, DELAY);
        if (number < MIN_GRIEF || number > MAX_GRIEF || delay < MIN_DELAY || delay > MAX_DELAY) {
            return showUsage(context.getSource());
        }
        return AldeRelClient.start(context.getSource(), number, delay);
    }

    private static int executeRu(CommandContext<FabricClientCommandSource> context) {
        int number = parseInt(context, NUMBER);
        if (number < MIN_GRIEF || number > MAX_RU_GRIEF) {
            return showUsage(context.getSource(), RU_USAGE);
        }
        return AldeRelClient.startRu(context.getSource(), number);
    }

    /**
     * Applies the same grief range as execute, so suggestions match what would be accepted.
     */
    private static boolean validNumber(CommandContext<FabricClientCommandSource> context) {
        int number = parseInt(context, NUMBER);
        return number >= MIN_GRIEF && number <= MAX_GRIEF;
    }

    /**
     * 0 marks a parse failure; no accepted range includes 0.
     */
    private static int parseInt(CommandContext<FabricClientCommandSource> context, String argument) {
        try {
            return Integer.parseInt(StringArgumentType.getString(context, argument));
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    private static int showUsage(FabricClientCommandSource source) {
        return showUsage(source, USAGE);
    }

    /**
     * Returns 0 so the command reports failure.
     */
    private static int showUsage(FabricClientCommandSource source, String usage) {
        source.sendError(AldeRelClient.brandedMessage(usage));
        return 0;
    }

    private static CompletableFuture<Suggestions> suggestDelays(SuggestionsBuilder builder) {
        // With a prefix typed, at most 16 delays from 100 to 2000 that start with it are offered.
        // For example, "15" gives 150–159, then 1500–1505.
        if (!builder.getRemaining().isEmpty()) {
            return suggestNumbers(builder, MIN_DELAY, MAX_DELAY, 16, DELAY_HINT);
        }
        for (int delay : SUGGESTED_DELAYS) {
            builder.suggest(Integer.toString(delay), DELAY_HINT);
        }
        return builder.buildFuture();
    }

    /**
     * Scans min to max upward, keeps each number whose text starts with the typed remainder, and
     * stops after limit matches. For example, "1" on 1–64 gives 1 and 10–19.
     */
    private static CompletableFuture<Suggestions> suggestNumbers(
            SuggestionsBuilder builder, int min, int max, int limit, Message hint) {
        for (int number = min; number <= max && limit > 0; number++) {
            String suggestion = Integer.toString(number);
            if (suggestion.startsWith(builder.getRemaining())) {
                builder.suggest(suggestion, hint);
                limit--;
            }
        }
        return builder.buildFuture();
    }
}
