/*
 * Normalises a snapshot of an open container menu so the route logic can recognise the screen and
 * find entries by name. Titles, names and lore lines go through plainText, which removes
 * formatting codes, collapses whitespace and trims. They then go through withoutDecoration, which
 * also drops leading non-letter, non-digit symbols and lowercases with Locale.ROOT, and are
 * compared with constants that are already lowercase. Page and sidebar lookups return 0 instead of
 * throwing when a title does not match.
 */
package dev.alderel;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Снимок открытого контейнера: заголовок, пункты меню и состояние курсора. */
record GriefMenu(Object handle, String title, List<Entry> entries, boolean cursorEmpty) {
    static final String MODE_NAME = "гриф выживание (1.21.11)";
    static final String RU_MODE_NAME = "гриферское выживание (ru) (1.21.11)";
    static final String NEXT = "следующая страница";
    static final String PREVIOUS = "предыдущая страница";

    /**
     * A section sign followed by one code character, matched case-insensitively, including the
     * hex-colour marker 'x'.
     */
    private static final Pattern FORMATTING = Pattern.compile("(?i)§[0-9a-fk-orx]");
    private static final Pattern SPACE = Pattern.compile("(?U)\\s+");
    /**
     * Strips leading symbols such as arrows or bullets, so "» Выбор сервера" compares as "выбор
     * сервера".
     */
    private static final Pattern LEADING_DECORATION = Pattern.compile("^[^\\p{L}\\p{N}]+");
    /**
     * Used with matches(), so the whole normalised title must fit; page and total are 1 to 99 with
     * no leading zero.
     */
    private static final Pattern WORLD_TITLE = Pattern
            .compile("выбор мира грифа ([1-9][0-9]?)/([1-9][0-9]?)");
    /**
     * Spaces around '#' are optional, so "гриф#7" and "гриф # 12" yield 7 and 12; parsing two
     * digits cannot overflow.
     */
    private static final Pattern SIDEBAR_TITLE = Pattern.compile("гриф ?# ?([1-9][0-9]?)");
    /**
     * Anchored at the start of a lowercased, decoration-free lore line; UNICODE_CHARACTER_CLASS
     * makes \b respect Cyrillic word characters.
     */
    private static final Pattern UNAVAILABLE = Pattern.compile(
            "^(?:сервер|мир)(?: временно)? (?:переполнен|недоступен|выключен|отключ[её]н|закрыт|офлайн|не запущен|на перезагрузке)\\b|^(?:ид[её]т )?перезагрузка сервера\\b",
            Pattern.UNICODE_CASE | Pattern.UNICODE_CHARACTER_CLASS);

    record Entry(int slot, String name, List<String> lore) {
        /** Первая строка описания, сообщающая о недоступности сервера или мира. */
        String unavailableReason() {
            // Matches against the normalised line but returns the plainText form, keeping original
            // case and leading symbols; null when no line matches.
            return lore.stream()
                    .filter(line -> UNAVAILABLE.matcher(withoutDecoration(line)).find())
                    .map(GriefMenu::plainText)
                    .findFirst()
                    .orElse(null);
        }
    }

    boolean isServerPicker() {
        return withoutDecoration(title).equals("выбор сервера");
    }

    boolean isRuWorldPicker() {
        return withoutDecoration(title).equals("выбор мира грифа");
    }

    int page() {
        Matcher matcher = WORLD_TITLE.matcher(withoutDecoration(title));
        if (!matcher.matches()) return 0;
        int page = Integer.parseInt(matcher.group(1));
        int total = Integer.parseInt(matcher.group(2));
        // A page beyond the total, as in "выбор мира грифа 3/2", is treated as no page and returns
        // 0.
        return page <= total ? page : 0;
    }

    List<Entry> named(String expected) {
        // Returns every match, not just the first, so callers can reject duplicates; expected must
        // already be lowercase.
        return entries.stream().filter(entry -> withoutDecoration(entry.name()).equals(expected)).toList();
    }

    static String cardName(int grief) {
        // Builds the normalised card name, e.g. 5 becomes "гриф #5 (1.21.11)", so it can be passed
        // to named().
        return "гриф #" + grief + " (1.21.11)";
    }

    /** Возвращает номер только для точных заголовков sidebar, а не для любых текстов с «гриф N». */
    static int sidebarGrief(String title) {
        Matcher matcher = SIDEBAR_TITLE.matcher(withoutDecoration(title));
        return matcher.matches() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    private static String withoutDecoration(String name) {
        // Formatting codes are removed first so a colour code before a symbol cannot keep the
        // symbol from being stripped.
        return LEADING_DECORATION.matcher(plainText(name)).replaceFirst("").toLowerCase(Locale.ROOT);
    }

    private static String plainText(String text) {
        String stripped = FORMATTING.matcher(text).replaceAll("");
        return SPACE.matcher(stripped).replaceAll(" ").strip();
    }
}
