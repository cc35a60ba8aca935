/*
 * Runs one automated route that joins a numbered grief on ReallyWorld lobby servers, driven by
 * client commands and the client tick. GriefCommand calls start, startRu and stop, which create or
 * clear the shared static route. Each end-of-tick callback advances the route with a millisecond
 * timestamp and drops it once it is inactive. GameClient adapts the live client to
 * GriefRoute.Client, so the route reads the screen kind, the sidebar grief number and the open
 * container, and acts by using the compass and clicking slots. Disconnects and containers closed
 * by the player are forwarded to the route so it can finish or react.
 */
package dev.alderel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_3928;
import net.minecraft.class_408;
import net.minecraft.class_465;
import net.minecraft.class_634;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_8646;
import net.minecraft.class_8671;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class AldeRelClient implements ClientModInitializer {
    /**
     * Host names accepted by connectedToReallyWorld; any subdomain of an entry matches too.
     */
    private static final List<String> DOMAINS = List.of(
            "reallyworld.me",
            "reallyworld.ru",
            "reallyworld.org",
            "reallyworld.online",
            "playrw.ru");
    /**
     * RGB color of the bold prefix that brandedMessage puts on every message.
     */
    private static final int BRAND_PURPLE = 0xAA55FF;
    /**
     * Starts at MIN_DELAY, so an /autogriefru issued before any /alderel uses 100 ms. It changes
     * only when a start succeeds.
     */
    private static int lastDelay = GriefCommand.MIN_DELAY;
    /**
     * The route in progress, or null. It is set by start, cleared by stop, by tick once it is
     * inactive, and on disconnect, and it is read by onContainerClosed.
     */
    private static GriefRoute route;

    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> GriefCommand.register(dispatcher));
        ClientTickEvents.END_CLIENT_TICK.register(AldeRelClient::tick);
        // The handler body is posted with client.execute, so route is read and cleared by the same
        // runnable queue that runs tick.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> {
            // Ignore disconnects of a connection that has already been replaced by a newer one.
            class_634 connected = client.method_1562();
            if (connected != null && connected.method_48296() != handler.method_48296()) {
                return;
            }
            // The route is detached before finish, so the tick handler can no longer advance it
            // once the connection is gone.
            GriefRoute disconnected = route;
            route = null;
            // Only an active route gets a closing message; an inactive one is just dropped.
            if (disconnected != null && disconnected.active()) {
                disconnected.finish(new GameClient(client), "Автозахход остановлен: соединение с сервером закрыто.");
            }
        }));
    }

    /**
     * Used by /alderel, whose delay GriefCommand has already checked against 100–2000 ms.
     */
    static int start(FabricClientCommandSource source, int number, int delay) {
        return start(source, number, delay, false);
    }

    /**
     * Reuses the delay of the last successful start. For example, after /alderel 40 750, a later
     * /autogriefru 2 clicks at 750 ms.
     */
    static int startRu(FabricClientCommandSource source, int number) {
        return start(source, number, lastDelay, true);
    }

    /**
     * Returns 1 when a route starts and 0 when refused, as the command result. It refuses while a
     * route is active, off ReallyWorld, without field_1724 or field_1761, or when method_7325 is
     * true.
     */
    private static int start(FabricClientCommandSource source, int number, int delay, boolean ru) {
        // A leftover inactive route does not block a start; it is replaced below.
        if (route != null && route.active()) {
            source.sendError(brandedMessage("Автозахход уже идёт."));
            return 0;
        }

        var client = class_310.method_1551();
        if (!connectedToReallyWorld(client) || client.field_1724 == null || client.field_1761 == null
                || client.field_1724.method_7325()) {
            source.sendError(brandedMessage("Запустите команду в лобби ReallyWorld из режима игрока."));
            return 0;
        }

        lastDelay = delay;
        // The route gets the current now() time as its start.
        route = new GriefRoute(number, delay, now(), ru);
        source.sendFeedback(brandedMessage("Автогриф включён. "
                + (ru ? "RU-гриф №" : "Гриф №") + number + ", задержка " + delay + " мс."));
        return 1;
    }

    /**
     * Clears the route without calling finish, and reports success even when nothing was running.
     */
    static int stop(FabricClientCommandSource source) {
        route = null;
        source.sendFeedback(brandedMessage("Автогриф выключен."));
        return 1;
    }

    /**
     * Appends to an empty root text the bold purple prefix, then " > " and the text. Feedback,
     * errors and route messages all use it.
     */
    static class_2561 brandedMessage(String text) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("brand.example").method_27694(style -> style
                        .method_36139(BRAND_PURPLE)
                        .method_10982(true)))
                .method_10852(class_2561.method_43470(" > " + text));
    }

    /**
     * Parses the saved server address with class_639.method_2950 and compares only the host. For
     * example, "Mc.ReallyWorld.RU." becomes "mc.reallyworld.ru" and matches ".reallyworld.ru".
     * "notreallyworld.ru" fails because the suffix must begin with a dot.
     */
    private static boolean connectedToReallyWorld(class_310 client) {
        class_642 server = client.method_1558();
        if (server == null) {
            return false;
        }
        String address = class_639.method_2950(server.field_3761).method_2952().toLowerCase(Locale.ROOT);
        // Strip the trailing dot of a fully qualified host name.
        if (address.endsWith(".")) {
            address = address.substring(0, address.length() - 1);
        }

        for (String domain : DOMAINS) {
            if (address.equals(domain) || address.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A route is finished when the current server is no longer a ReallyWorld host; otherwise it
     * advances with the current time.
     */
    private static void tick(class_310 client) {
        if (route == null) {
            return;
        }
        GameClient game = new GameClient(client);
        if (route.active()) {
            // When method_1558 returns null there is nothing to check, so the route keeps ticking.
            if (client.method_1558() != null && !connectedToReallyWorld(client)) {
                route.finish(game, "Автозахход остановлен: лобби больше недоступно.");
            } else {
                route.tick(game, now());
            }
        }
        // This check also runs after tick or finish, so a route that ends during this tick is
        // dropped in the same tick.
        if (!route.active()) {
            route = null;
        }
    }

    /**
     * Forwards a close only when the closing screen is the one shown, a route is active, and
     * menu() can still read that container. Otherwise nothing happens.
     */
    public static void onContainerClosed(class_465<?> screen) {
        class_310 client = class_310.method_1551();
        if (route != null && route.active() && screen == client.field_1755) {
            GameClient game = new GameClient(client);
            GriefMenu menu = game.menu();
            if (menu != null) {
                route.closeByPlayer(game, menu);
            }
        }
    }

    /**
     * Built from nanoTime, so the delays are not moved by wall-clock changes; only differences
     * between values mean anything.
     */
    private static long now() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    /**
     * A new wrapper is made for each use and holds nothing but the client reference.
     */
    private record GameClient(class_310 client) implements GriefRoute.Client {
        @Override
        public GriefRoute.ScreenKind screenKind() {
            // Checked before the screen, so the other methods can rely on field_1724, field_1761
            // and field_1687 whenever the kind is not LOADING.
            if (client.field_1724 == null || client.field_1761 == null || client.field_1687 == null) {
                return GriefRoute.ScreenKind.LOADING;
            }
            // A missing screen maps to NONE; chat, container and the two loading screen types have
            // their own kinds, and everything else is OTHER.
            return switch (client.field_1755) {
                case null -> GriefRoute.ScreenKind.NONE;
                case class_408 ignored -> GriefRoute.ScreenKind.CHAT;
                case class_465<?> ignored -> GriefRoute.ScreenKind.CONTAINER;
                case class_3928 ignored -> GriefRoute.ScreenKind.LOADING;
                case class_8671 ignored -> GriefRoute.ScreenKind.LOADING;
                default -> GriefRoute.ScreenKind.OTHER;
            };
        }

        @Override
        public int currentGrief() {
            // Returns 0 when neither sidebar slot holds an objective; otherwise
            // GriefMenu.sidebarGrief parses the sidebar title.
            class_269 scoreboard = client.field_1687.method_8428();
            class_268 team = scoreboard.method_1164(client.field_1724.method_5820());
            // Prefer the team-colored sidebar slot, then fall back to the regular sidebar.
            class_8646 teamSlot = team == null ? null : class_8646.method_52622(team.method_1202());
            class_266 sidebar = teamSlot == null ? null : scoreboard.method_1189(teamSlot);
            if (sidebar == null) {
                sidebar = scoreboard.method_1189(class_8646.field_45157);
            }
            return sidebar == null ? 0 : GriefMenu.sidebarGrief(sidebar.method_1114().getString());
        }

        @Override
        public GriefMenu menu() {
            // Returns null unless the open screen is a class_465 whose handler is a class_1707
            // that is also the player's field_7512.
            if (!(client.field_1755 instanceof class_465<?> screen)
                    || !(screen.method_17577() instanceof class_1707 menu)
                    || client.field_1724 == null || client.field_1724.field_7512 != menu) {
                return null;
            }
            List<GriefMenu.Entry> entries = new ArrayList<>();
            // Only the container rows, not the player inventory below them.
            for (int slot = 0; slot < menu.method_17388() * 9; slot++) {
                class_1799 stack = menu.method_7611(slot).method_7677();
                if (!stack.method_7960()) {
                    // Items without lore fall back to field_49340, so their entry gets an empty
                    // lore list.
                    class_9290 lore = stack.method_58695(class_9334.field_49632, class_9290.field_49340);
                    entries.add(new GriefMenu.Entry(
                            slot,
                            stack.method_7964().getString(),
                            lore.comp_2400().stream().map(class_2561::getString).toList()));
                }
            }
            // The last value records whether method_34255 is empty at snapshot time.
            return new GriefMenu(menu, screen.method_25440().getString(), entries, menu.method_34255().method_7960());
        }

        @Override
        public boolean hasCompass() {
            return compassSlot() >= 0;
        }

        /**
         * Prefers the selected slot, then the first of hotbar slots 0–8 that holds field_8251, and
         * returns -1 when there is none.
         */
        private int compassSlot() {
            class_1661 inventory = client.field_1724.method_31548();
            int selected = inventory.method_67532();
            if (inventory.method_5438(selected).method_31574(class_1802.field_8251)) {
                return selected;
            }
            for (int slot = 0; slot < 9; slot++) {
                if (inventory.method_5438(slot).method_31574(class_1802.field_8251)) {
                    return slot;
                }
            }
            return -1;
        }

        @Override
        public boolean useCompass() {
            int compass = compassSlot();
            if (compass < 0) {
                return false;
            }
            class_1661 inventory = client.field_1724.method_31548();
            int selected = inventory.method_67532();
            // Temporarily select the compass slot, use it, then restore the previous selection.
            inventory.method_61496(compass);
            try {
                client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
            } finally {
                inventory.method_61496(selected);
            }
            return true;
        }

        @Override
        public boolean click(GriefMenu expected, int slot) {
            // Refuses the click unless the screen, handler and title still match the snapshot and
            // method_34255 is empty. A stale snapshot therefore never clicks into a different
            // menu.
            if (!(client.field_1755 instanceof class_465<?> screen)
                    || screen.method_17577() != expected.handle()
                    || client.field_1724.field_7512 != expected.handle()
                    || !screen.method_25440().getString().equals(expected.title())
                    || !screen.method_17577().method_34255().method_7960()) {
                return false;
            }
            // Sends button 0 in field_7790 mode for the given slot on the handler's field_7763.
            client.field_1761.method_2906(screen.method_17577().field_7763, slot, 0, class_1713.field_7790, client.field_1724);
            return true;
        }

        @Override
        public void message(String text) {
            // Adds the message to the local chat display only; nothing is sent to the server.
            client.field_1705.method_1743().method_1812(brandedMessage(text));
        }
    }
}
