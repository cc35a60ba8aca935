/*
 * Drives GriefRoute through tick calls against a scripted Client, passing times in milliseconds so
 * the time-outs land exactly. The Client shows no screen until useCompass, which opens a container
 * only while compass is true and a menu is set; menu returns that menu only while the screen is a
 * container. click always succeeds and changes nothing, and every message the route sends is
 * collected. Each test gets a fresh client and route.
 */
package dev.alderel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GriefRouteTest {
    private static final String MODE = "Гриф выживание (1.21.11)";
    private final Client client = new Client();
    private final GriefRoute route = new GriefRoute(40, 100, 0);

    /** A lobby whose compass opens the given menu. */
    private static final class Client implements GriefRoute.Client {
        GriefRoute.ScreenKind screen = GriefRoute.ScreenKind.NONE;
        GriefMenu menu;
        int grief;
        boolean compass = true;
        final List<String> messages = new ArrayList<>();

        public GriefRoute.ScreenKind screenKind() {
            return screen;
        }

        public int currentGrief() {
            return grief;
        }

        public GriefMenu menu() {
            return screen == GriefRoute.ScreenKind.CONTAINER ? menu : null;
        }

        public boolean hasCompass() {
            return compass;
        }

        public boolean useCompass() {
            if (compass && menu != null) screen = GriefRoute.ScreenKind.CONTAINER;
            return compass;
        }

        public boolean click(GriefMenu menu, int slot) {
            return true;
        }

        public void message(String text) {
            messages.add(text);
        }
    }

    private static GriefMenu menu(String title, boolean cursorEmpty, String... names) {
        List<GriefMenu.Entry> entries = new ArrayList<>();
        // Entries take their list index as slot, so two equal names sit in slots 0 and 1.
        for (String name : names) entries.add(new GriefMenu.Entry(entries.size(), name, List.of()));
        return new GriefMenu(null, title, entries, cursorEmpty);
    }

    /** The messages of a route whose compass opens the menu, ticked at 0 and 1 ms. */
    private List<String> opened(GriefMenu menu) {
        // Two ticks suffice for the route to use the compass and react to the menu it opened.
        client.menu = menu;
        route.tick(client, 0);
        route.tick(client, 1);
        return client.messages;
    }

    @Test
    void startsOnlyInTheLobbyWithACompass() {
        client.compass = false;
        route.tick(client, 0);
        // Same client, now also on a grief: the second route reports the grief rather than the
        // missing compass, so being on a grief is checked first.
        client.grief = 5;
        var onGrief = new GriefRoute(40, 100, 0);
        onGrief.tick(client, 0);
        assertEquals(List.of(
                "Автогриф выключен. В панели быстрого доступа нет компаса. Используйте команду в лобби ReallyWorld.",
                "Автогриф выключен. Вы уже на грифе №5. Автозаход запускается в лобби."), client.messages);
    }

    @Test
    void unexpectedMenuStopsTheRoute() {
        assertEquals(List.of("Автогриф выключен. Автозаход остановлен: открыто неожиданное меню."),
                opened(menu("Магазин", true, MODE)));
    }

    @Test
    void twoEqualItemsStopTheRoute() {
        assertEquals(List.of("Автогриф выключен. Автозаход остановлен: в меню несколько одинаковых пунктов."),
                opened(menu("Выбор сервера", true, MODE, MODE)));
    }

    @Test
    void itemOnTheCursorWaitsUntilTheStepTimesOut() {
        // An item on the cursor makes the route wait silently instead of clicking; only the
        // time-out at TIMEOUT_MS ends it, with its own message.
        assertEquals(List.of(), opened(menu("Выбор сервера", false, MODE)));
        route.tick(client, GriefRoute.TIMEOUT_MS);
        assertEquals(List.of("Автогриф выключен. В меню остался предмет на курсоре. Закройте меню и запустите автозаход снова."),
                client.messages);
    }

    @Test
    void menuThatNeverOpensTimesOut() {
        assertEquals(List.of(), opened(null));
        // The step's time-out falls exactly at TIMEOUT_MS on this clock: one millisecond earlier
        // passes quietly.
        route.tick(client, GriefRoute.TIMEOUT_MS - 1);
        assertEquals(List.of(), client.messages);
        route.tick(client, GriefRoute.TIMEOUT_MS);
        assertEquals(List.of("Автогриф выключен. Не удалось дождаться меню «Выбор сервера» с пунктом «Гриф выживание (1.21.11)»."),
                client.messages);
    }
}
