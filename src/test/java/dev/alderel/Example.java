/*
 * Drives the mod from the console. The static fields and block build the client, a command
 * dispatcher, a source that writes into chat and a lobby, then initialise AldeRelClient and hand
 * the dispatcher to every command-registration handler. main connects, then keeps calling tick,
 * about every 50 ms, handling each line from standard input as it arrives. handle and tick both
 * end in print, which writes out the chat lines added since its last call, counted by printed.
 * JobsTest drives this same static state.
 */
package dev.alderel;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import lobby.ReallyWorldLobby;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_465;

/**
 * The start: plays the host's part (Fabric Loader, Fabric API and the client) for the mod, joined to
 * the lobby stand-in, and reads the player's lines from standard input.
 */
public final class Example {
    static final class_310 CLIENT = class_310.method_1551();
    static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    /**
     * Both methods add to the chat list that print and JobsTest read; sendError first appends the
     * message to an empty text and restyles it with method_36139.
     */
    static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            CLIENT.field_1705.method_1743().method_1812(message);
        }

        @Override
        public void sendError(class_2561 message) {
            CLIENT.field_1705.method_1743().method_1812(class_2561.method_43473().method_10852(message)
                    .method_27694(style -> style.method_36139(0xFF5555)));
        }
    };
    /**
     * Two refusals means the first two card clicks after startup are turned down; JobsTest resets
     * the count before each test.
     */
    static final ReallyWorldLobby LOBBY = new ReallyWorldLobby(2);
    /**
     * Index of the next chat line print writes; it only grows, so each line is written once.
     */
    private static int printed;

    static {
        new AldeRelClient().onInitializeClient();
        // Runs after onInitializeClient so the handlers it registered receive DISPATCHER; the
        // second argument, null, reaches each handler as is.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
    }

    private Example() {
    }

    public static void main(String[] args) throws InterruptedException {
        LOBBY.connect(args.length > 0 ? args[0] : "mc.reallyworld.ru");
        // Optional.empty is queued once standard input ends and makes main return; poll gives null
        // when nothing is waiting, so the loop never blocks and ticks go on between lines.
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
                    .forEach(line -> lines.add(Optional.of(line)));
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Optional<String> line = lines.poll();
            if (line != null && line.isEmpty()) {
                return;
            }
            if (line != null) {
                handle(line.get());
            }
            tick();
        }
    }

    /** One line of the player's: a command, a completion, or an act of the player's or of time. */
    static void handle(String line) throws InterruptedException {
        String[] words = line.split(" ", 2);
        switch (words[0]) {
            case "tab" -> System.out.println(String.join(" ", complete(words[1])));
            case "close" -> {
                // The mod hears of the close first, while field_1755 still holds the container,
                // and only then does method_25419 run; a screen of another kind is closed without
                // telling the mod.
                if (CLIENT.field_1755 instanceof class_465<?> screen) {
                    AldeRelClient.onContainerClosed(screen);
                }
                if (CLIENT.field_1755 != null) {
                    CLIENT.field_1755.method_25419();
                }
            }
            case "disconnect" -> LOBBY.disconnect();
            case "connect" -> LOBBY.connect(words[1]);
            // Seconds become rounded milliseconds: wait 1.5 passes 1500 ms, about 30 ticks.
            case "wait" -> pass(Math.round(Double.parseDouble(words[1]) * 1000));
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println("Строки: /команда, tab /команда, close, disconnect, connect АДРЕС, wait СЕКУНДЫ");
                    return;
                }
                try {
                    DISPATCHER.execute(line.substring(1), SOURCE);
                } catch (CommandSyntaxException exception) {
                    SOURCE.sendError(class_2561.method_43470(exception.getMessage()));
                }
            }
        }
        print();
    }

    static List<String> complete(String line) {
        try {
            return DISPATCHER.complete(line.substring(1), SOURCE);
        } catch (CommandSyntaxException exception) {
            return List.of();
        }
    }

    /** Lets the time pass, twenty ticks a second. */
    static void pass(long millis) throws InterruptedException {
        // Wall-clock time decides the count: with each tick sleeping 50 ms first, pass(400) runs
        // about eight ticks, fewer if ticks run long, and a span of zero or less runs none.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            tick();
        }
    }

    /** One client tick: the tasks handed to execute, the server's tick, then END_CLIENT_TICK. */
    static void tick() throws InterruptedException {
        Thread.sleep(50);
        CLIENT.runTasks();
        LOBBY.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        print();
    }

    private static void print() {
        List<class_2561> chat = CLIENT.field_1705.method_1743().messages;
        for (; printed < chat.size(); printed++) {
            System.out.println(chat.get(printed).getString());
        }
    }
}
