/*
 * End-to-end tests of the mod's commands through Example's static client, dispatcher and lobby,
 * with real time passing in Example.pass. That state lives for the whole run, so before each test
 * any route is stopped, the lobby is rejoined with no refusals, and the chat length is noted,
 * letting since return only this test's lines. Lines prefixed with BRAND come from the mod, the
 * others from the lobby.
 */
package dev.alderel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2561;

/** The mod's jobs, through the host's part that the example plays, in the lobby stand-in. */
class JobsTest {
    private static final String BRAND = "brand.example > ";
    private int mark;

    @BeforeEach
    void inTheLobby() throws InterruptedException {
        Example.handle("/alderel off");
        Example.LOBBY.connect("mc.reallyworld.ru");
        Example.LOBBY.refusals = 0;
        mark = chat().size();
    }

    private static List<String> chat() {
        return Example.CLIENT.field_1705.method_1743().messages.stream().map(class_2561::getString).toList();
    }

    private List<String> since() {
        return chat().subList(mark, chat().size());
    }

    private static String last() {
        return chat().getLast();
    }

    private static List<String> numbers(int first, int last) {
        return IntStream.rangeClosed(first, last).mapToObj(Integer::toString).toList();
    }

    /** A route to grief 10 that keeps clicking its card, every refused. */
    private static void startRefusedRoute() throws InterruptedException {
        // With 100 refusals every card click in these short tests is turned down, so the route
        // keeps running until the test stops it.
        Example.LOBBY.refusals = 100;
        Example.handle("/alderel 10 100");
        Example.pass(400);
    }

    @Test
    void alderelReachesAGriefOnPageTwoClickingAgainAfterARefusal() throws InterruptedException {
        // The one refusal puts the lobby's unprefixed message between start and arrival, so the
        // route has clicked card 40 twice; page one holds only 32 cards, so 40 is reached on page
        // two.
        Example.LOBBY.refusals = 1;
        Example.handle("/alderel 40 100");
        Example.pass(1500);
        assertEquals(List.of(BRAND + "Автогриф включён. Гриф №40, задержка 100 мс.",
                "Гриф #40 сейчас переполнен, попробуйте ещё раз.",
                BRAND + "Автогриф выключен. Вы зашли на гриф №40."), since());
    }

    @Test
    void autogriefruTakesTheLastAcceptedDelay() throws InterruptedException {
        Example.handle("/alderel 5 300");
        // 5000 is over the accepted delay range (2001 already shows the usage), so that start is
        // refused and 300 stays the delay /autogriefru takes.
        Example.handle("/alderel off");
        Example.handle("/alderel 5 5000");
        Example.handle("/autogriefru 3");
        assertEquals(BRAND + "Автогриф включён. RU-гриф №3, задержка 300 мс.", last());
        Example.pass(1500);
        assertEquals(BRAND + "Автогриф выключен. Вы зашли на RU-гриф №3.", last());
    }

    @Test
    void offStopsARunningRoute() throws InterruptedException {
        startRefusedRoute();
        Example.handle("/alderel off");
        // A count below 100 proves clicking had begun; an unchanged count over the next 500 ms
        // proves no click came after off.
        int refusals = Example.LOBBY.refusals;
        Example.pass(500);
        assertTrue(refusals < 100);
        assertEquals(refusals, Example.LOBBY.refusals);
        assertEquals(BRAND + "Автогриф выключен.", last());
    }

    @Test
    void malformedLinesShowTheUsageAndStartNothing() throws InterruptedException {
        // Lines with a word missing or extra, a non-number, or an out-of-range value (grief 0,
        // delay 2001, RU grief 7) must each end in the usage.
        for (String line : List.of("/alderel", "/alderel 40", "/alderel 0 750", "/alderel 40 2001", "/alderel x 750",
                "/alderel 40 750 x", "/alderel off x")) {
            Example.handle(line);
            assertEquals(BRAND + GriefCommand.USAGE, last(), line);
        }
        for (String line : List.of("/autogriefru", "/autogriefru 7", "/autogriefru x", "/autogriefru 3 x")) {
            Example.handle(line);
            assertEquals(BRAND + GriefCommand.RU_USAGE, last(), line);
        }
        Example.pass(200);
        assertTrue(since().stream().noneMatch(line -> line.contains("включён")), since()::toString);
    }

    @Test
    void completionsOfTheNumbersAndTheDelay() {
        // 3 completes to itself and 30 to 39; an empty delay gets the fixed list, the prefix 1
        // gets exactly 100 to 115, and grief 65 gets no delays at all.
        assertEquals(List.of("3", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39"), Example.complete("/alderel 3"));
        assertEquals(List.of("100", "250", "500", "750", "1000", "1250", "1500", "1750", "2000"), Example.complete("/alderel 4 "));
        assertEquals(numbers(100, 115), Example.complete("/alderel 4 1"));
        assertEquals(List.of(), Example.complete("/alderel 65 1"));
        assertEquals(numbers(1, 6), Example.complete("/autogriefru "));
    }

    @Test
    void closingTheRouteMenuStopsTheRoute() throws InterruptedException {
        startRefusedRoute();
        Example.handle("close");
        assertEquals(BRAND + "Автогриф выключен. Автозаход остановлен: вы закрыли меню.", last());
    }

    @Test
    void closedConnectionOrMoveOutsideReallyWorldStopsTheRoute() throws InterruptedException {
        startRefusedRoute();
        // Each stop shows after 100 ms of ticks: first a closed connection, then a move to an
        // address outside ReallyWorld while a route runs.
        Example.handle("disconnect");
        Example.pass(100);
        assertEquals(BRAND + "Автогриф выключен. Автозахход остановлен: соединение с сервером закрыто.", last());
        Example.handle("connect mc.reallyworld.ru");
        Example.handle("/alderel 10 100");
        Example.handle("connect play.example.org");
        Example.pass(100);
        assertEquals(BRAND + "Автогриф выключен. Автозахход остановлен: лобби больше недоступно.", last());
    }

    @Test
    void startIsRefusedOutsideReallyWorldInSpectatorModeAndWhileARouteRuns() throws InterruptedException {
        String refused = BRAND + "Запустите команду в лобби ReallyWorld из режима игрока.";
        // A subdomain and a trailing-dot name with a port are accepted; a name ending in
        // reallyworld.ru with no dot before it is refused.
        for (String address : List.of("xreallyworld.ru", "lobby.reallyworld.ru", "mc.reallyworld.ru.:25565")) {
            Example.handle("connect " + address);
            Example.handle("/alderel 10 100");
            assertEquals(address.startsWith("x") ? refused : BRAND + "Автогриф включён. Гриф №10, задержка 100 мс.", last(), address);
            Example.handle("/alderel off");
        }
        // connect makes a new player, so this flag lasts only until the next connect.
        Example.CLIENT.field_1724.spectator = true;
        Example.handle("/alderel 10 100");
        assertEquals(refused, last());
        Example.CLIENT.field_1724.spectator = false;
        Example.handle("/alderel 10 100");
        Example.handle("/autogriefru 1");
        assertEquals(BRAND + "Автозахход уже идёт.", last());
    }
}
