/*
 * Drives a state machine through repeated tick calls that carry the current time. Each tick reads
 * the game through Client and advances one step of COMPASS, SERVER, WORLDS or PAGE, and JOIN,
 * until FINISHED, which always sends a message. Every step has a deadline that enterStep resets,
 * and timesOut ends the route once that deadline passes. In the JOIN step the card is clicked
 * again at delay intervals whenever the target page reappears, and the path is rebuilt if the
 * server picker, another world page or the empty lobby comes back.
 */
package dev.alderel;

/** Последовательно проверяет готовность серверного экрана и проходит маршрут выбора грифа. */
final class GriefRoute {
    /** Время ожидания одного шага навигации по меню. */
    static final long TIMEOUT_MS = 15_000L;
    /** Время ожидания входа на гриф после клика по карточке. */
    static final long JOIN_TIMEOUT_MS = 30_000L;

    enum ScreenKind {
        NONE,
        CHAT,
        CONTAINER,
        LOADING,
        OTHER
    }

    /**
     * All reads and actions go through this interface; menu() returns null when no container is
     * open, and a false click() ends the route.
     */
    interface Client {
        ScreenKind screenKind();

        int currentGrief();

        GriefMenu menu();

        boolean hasCompass();

        boolean useCompass();

        boolean click(GriefMenu menu, int slot);

        void message(String text);
    }

    private enum Step {
        COMPASS,
        SERVER,
        WORLDS,
        PAGE,
        JOIN,
        FINISHED
    }

    private final int number;
    private final int delay;
    private final boolean ru;
    private final int targetPage;
    private Step step = Step.COMPASS;
    /**
     * Earliest time the card may be clicked; starts at the construction time so the first click is
     * immediate.
     */
    private long nextCardClick;
    private long deadline;
    /**
     * Page the last arrow was clicked on; while a PAGE-step menu still shows it, the page change
     * has not arrived yet.
     */
    private int sourcePage;
    /**
     * Page the arrow should lead to; any other page in the PAGE step counts as an unexpected menu.
     */
    private int expectedPage;
    /**
     * While false in WORLDS, a lingering server picker means the click has not taken effect yet
     * and is not an error.
     */
    private boolean worldMenuSeen;
    /**
     * Set after the first card click, so reaching the target grief afterwards is reported as
     * success.
     */
    private boolean triedJoining;

    GriefRoute(int targetGrief, int clickDelay, long now) {
        this(targetGrief, clickDelay, now, false);
    }

    GriefRoute(int targetGrief, int clickDelay, long now, boolean russian) {
        number = targetGrief;
        delay = clickDelay;
        ru = russian;
        // Outside RU, griefs 1 to 32 are on page 1 and higher numbers on page 2, so 40 targets
        // page 2; the RU menu has one page.
        targetPage = russian || targetGrief <= 32 ? 1 : 2;
        nextCardClick = now;
        deadline = now + TIMEOUT_MS;
    }

    boolean active() {
        return step != Step.FINISHED;
    }

    void tick(Client client, long now) {
        if (!active()) return;
        var screen = client.screenKind();
        // While the loading screen is shown the current grief is not read; otherwise being on any
        // grief ends the route before steps run.
        if (screen != ScreenKind.LOADING) {
            int current = client.currentGrief();
            if (current != 0) {
                if (triedJoining && current == number) {
                    finish(client, "Вы зашли на " + targetLabel() + ".");
                } else {
                    finish(client, "Вы уже на грифе №" + current + ". Автозаход запускается в лобби.");
                }
                return;
            }
        }
        switch (step) {
            case COMPASS -> openWithCompass(client, now);
            case SERVER -> selectMode(client, now);
            case WORLDS, PAGE -> selectWorld(client, now);
            case JOIN -> waitForEntry(client, screen, now);
            case FINISHED -> {
            }
        }
    }

    /** Закрытие меню маршрута игроком останавливает автозаход. */
    void closeByPlayer(Client client, GriefMenu closed) {
        // Only closing the server picker or a recognised world page counts; in COMPASS no route
        // menu has been opened yet.
        if (active() && step != Step.COMPASS && (closed.isServerPicker() || pageOf(closed) != 0)) {
            finish(client, "Автозаход остановлен: вы закрыли меню.");
        }
    }

    void finish(Client client, String reason) {
        step = Step.FINISHED;
        client.message("Автогриф выключен. " + reason);
    }

    private void openWithCompass(Client client, long now) {
        switch (client.screenKind()) {
            case NONE -> {
                if (client.useCompass()) {
                    enterStep(Step.SERVER, now);
                } else {
                    finish(client, "В панели быстрого доступа нет компаса. Используйте команду в лобби ReallyWorld.");
                }
            }
            case CHAT -> timesOut(client, now, "Автозаход остановлен: окно чата осталось открытым.");
            case LOADING -> timesOut(client, now, "Лобби не загрузилось.");
            // Any container or other screen already open before the compass is used stops the
            // route at once.
            default -> finish(client, "Автозаход остановлен: закройте открытое окно и повторите команду в лобби.");
        }
    }

    private void selectMode(Client client, long now) {
        var menu = client.menu();
        String mode = ru ? GriefMenu.RU_MODE_NAME : GriefMenu.MODE_NAME;
        String timeout = ru
                ? "Не удалось дождаться пункта «Гриферское выживание (RU) (1.21.11)». Проверьте лобби ru.reallyworld.me."
                : "Не удалось дождаться меню «Выбор сервера» с пунктом «Гриф выживание (1.21.11)».";
        if (menu == null) {
            waitForMenu(client, now, timeout);
        } else if (!menu.isServerPicker()) {
            unexpected(client);
        } else {
            clickNamed(client, menu, mode, timeout, now, false, () -> enterStep(Step.WORLDS, now));
        }
    }

    private void selectWorld(Client client, long now) {
        var menu = client.menu();
        String timeout = step == Step.PAGE
                ? "Страница " + expectedPage + " меню грифов не загрузилась."
                : "Меню «Выбор мира грифа» не загрузилось.";
        if (menu == null) {
            waitForMenu(client, now, timeout);
            return;
        }
        int page = pageOf(menu);
        // && binds before ||, so this is either an old server picker before the world menu
        // appeared or the source page after an arrow click; both wait until the deadline.
        if (step == Step.WORLDS && !worldMenuSeen && menu.isServerPicker() || step == Step.PAGE && page == sourcePage) {
            timesOut(client, now, timeout);
            return;
        }
        // Page 0 means the menu is not a world picker.
        if (page == 0 || step == Step.PAGE && page != expectedPage) {
            unexpected(client);
            return;
        }
        worldMenuSeen = true;
        if (page != targetPage) {
            // Moves one page per click: on page 1 with target 2 the direction is +1, so the next
            // arrow is used and page 2 is expected.
            int direction = Integer.compare(targetPage, page);
            String arrow = direction > 0 ? GriefMenu.NEXT : GriefMenu.PREVIOUS;
            clickNamed(client, menu, arrow, "В меню грифов не появилась нужная стрелка.", now, false,
                    () -> {
                        sourcePage = page;
                        expectedPage = page + direction;
                        enterStep(Step.PAGE, now);
                    });
            return;
        }
        clickCard(client, menu, now);
    }

    private void clickCard(Client client, GriefMenu menu, long now) {
        String missing = ru
                ? "Не появилась карточка RU-грифа №" + number + "."
                : "Гриф №" + number + " недоступен: его карточка не появилась на странице "
                        + targetPage + ".";
        // On a retry the step deadline is pushed to at least nextCardClick plus TIMEOUT_MS, so
        // waiting out a long delay cannot time the step out first.
        if (triedJoining) deadline = Math.max(deadline, nextCardClick + TIMEOUT_MS);
        // The menu is left open and nothing is clicked until the delay since the last card click
        // has passed.
        if (now < nextCardClick) return;
        clickNamed(client, menu, GriefMenu.cardName(number), missing, now, true, () -> {
            triedJoining = true;
            nextCardClick = now + delay;
            enterStep(Step.JOIN, now);
        });
    }

    private void waitForEntry(Client client, ScreenKind screen, long now) {
        String timeout = "Не удалось подтвердить вход на " + targetLabel() + ".";
        // This deadline is JOIN_TIMEOUT_MS from the card click, unless clickCard extended it.
        if (now >= deadline) {
            finish(client, timeout);
            return;
        }
        if (screen == ScreenKind.LOADING) return;
        var menu = client.menu();
        if (menu != null) {
            int page = pageOf(menu);
            // The target page is back, so the card is clicked again, subject to nextCardClick.
            if (page == targetPage) {
                clickCard(client, menu, now);
            } else if (menu.isServerPicker()) {
                // Restarts from the mode step and acts on the menu in the same tick instead of
                // waiting for the next one.
                enterStep(Step.SERVER, now);
                selectMode(client, now);
            } else if (page != 0) {
                enterStep(Step.WORLDS, now);
                selectWorld(client, now);
            } else {
                unexpected(client);
            }
            return;
        }
        // An empty screen with a compass available means the lobby again, so the compass reopens
        // the server picker.
        if (screen == ScreenKind.NONE && client.hasCompass()) openWithCompass(client, now);
    }

    /** У RU-меню миров нет номера страницы в заголовке, поэтому оно считается первой страницей. */
    private int pageOf(GriefMenu menu) {
        // Outside RU the page comes from the title, and 0 means the menu is not a world picker.
        return ru ? (menu.isRuWorldPicker() ? 1 : 0) : menu.page();
    }

    private String targetLabel() {
        return (ru ? "RU-гриф №" : "гриф №") + number;
    }

    private void clickNamed(Client client, GriefMenu menu, String name, String missing, long now, boolean join,
            Runnable next) {
        // An item on the cursor waits until the deadline rather than stopping the route at once.
        if (!menu.cursorEmpty()) {
            timesOut(client, now, "В меню остался предмет на курсоре. Закройте меню и запустите автозаход снова.");
            return;
        }
        // The deadline is checked before looking for the entry, so a missing entry is retried each
        // tick and reported only on timeout.
        if (timesOut(client, now, missing)) return;
        var matches = menu.named(name);
        if (matches.isEmpty()) return;
        // Two entries with the same normalised name make the click target ambiguous.
        if (matches.size() != 1) {
            finish(client, "Автозаход остановлен: в меню несколько одинаковых пунктов.");
            return;
        }
        var entry = matches.getFirst();
        // Card clicks skip the lore check; only mode and arrow entries can be refused as
        // unavailable.
        String unavailable = join ? null : entry.unavailableReason();
        if (unavailable != null) {
            finish(client, "Пункт меню недоступен: " + unavailable + ".");
        } else if (client.click(menu, entry.slot())) {
            next.run();
        } else {
            finish(client, "Автозаход остановлен: меню изменилось или на курсоре есть предмет.");
        }
    }

    private void waitForMenu(Client client, long now, String timeout) {
        switch (client.screenKind()) {
            // With no container open the route waits for the menu; any other screen or container
            // is unexpected.
            case NONE, CHAT, LOADING -> timesOut(client, now, timeout);
            default -> unexpected(client);
        }
    }

    private void unexpected(Client client) {
        finish(client, "Автозаход остановлен: открыто неожиданное меню.");
    }

    private boolean timesOut(Client client, long now, String reason) {
        if (now < deadline) return false;
        finish(client, reason);
        return true;
    }

    private void enterStep(Step next, long now) {
        step = next;
        // JOIN gets the longer timeout because entering a world takes longer than one menu step.
        deadline = now + (next == Step.JOIN ? JOIN_TIMEOUT_MS : TIMEOUT_MS);
        // Each entry into WORLDS, including restarts from JOIN, tolerates the old server picker
        // again.
        if (next == Step.WORLDS) worldMenuSeen = false;
    }
}
