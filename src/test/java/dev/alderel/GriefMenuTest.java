/*
 * Unit tests of GriefMenu's text handling. menu builds a GriefMenu from a title and entries,
 * passing null first and true for the cursorEmpty flag, and unavailable builds one entry with an
 * online-count line followed by the given lore line and asks for its unavailableReason.
 */
package dev.alderel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class GriefMenuTest {
    private static GriefMenu menu(String title, GriefMenu.Entry... entries) {
        return new GriefMenu(null, title, List.of(entries), true);
    }

    private static String unavailable(String lore) {
        return new GriefMenu.Entry(0, "Гриф выживание (1.21.11)", List.of("Онлайн: 120", lore)).unavailableReason();
    }

    @Test
    void formattingCodesAndLeadingDecorationAreStripped() {
        var menu = menu("§6§l» Выбор сервера", new GriefMenu.Entry(3, "§a★  Гриф #7 (1.21.11)", List.of()));
        assertTrue(menu.isServerPicker());
        // The decorated name still matches cardName(7) once its codes and leading decoration are
        // gone, so named finds the entry at slot 3.
        assertEquals(3, menu.named(GriefMenu.cardName(7)).getFirst().slot());
    }

    @Test
    void pageTitlesCountOnlyUpToTheirTotal() {
        assertEquals(2, menu("Выбор мира грифа 2/2").page());
        // A page number above the total, or a title without the page part, gives 0.
        assertEquals(0, menu("Выбор мира грифа 3/2").page());
        assertEquals(0, menu("Выбор мира грифа").page());
    }

    @Test
    void sidebarNamesAGriefOnlyByAnExactTitle() {
        assertEquals(12, GriefMenu.sidebarGrief("§c✦ Гриф #12"));
        assertEquals(12, GriefMenu.sidebarGrief("гриф#12"));
        // Any text after the number makes the title inexact, so the result is 0.
        assertEquals(0, GriefMenu.sidebarGrief("Гриф #12 — 30 игроков"));
        assertEquals(0, GriefMenu.sidebarGrief("ReallyWorld"));
    }

    @Test
    void unavailableLoreIsRecognisedInCyrillic() {
        assertEquals("Сервер временно недоступен", unavailable("§cСервер временно недоступен"));
        assertEquals("Мир закрыт!", unavailable("§4Мир закрыт!"));
        assertEquals("Идёт перезагрузка сервера", unavailable("Идёт перезагрузка сервера"));
        assertNull(unavailable("Сервер переполненный"));
    }
}
