// Stand-in for the ReallyWorld lobby server, a game's server that is not rebuilt here: it joins the
// stand-in client to an address and answers the compass and the menu clicks as the lobby does.
package lobby;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_310;
import net.minecraft.class_3928;
import net.minecraft.class_465;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;

public final class ReallyWorldLobby {
    private static final class_1792 ICON = new class_1792();
    private static final int LOADING_TICKS = 5;
    private final class_310 client = class_310.method_1551();
    private final Map<Integer, Runnable> actions = new HashMap<>();
    /** How many card clicks are still refused before one is let in. */
    public int refusals;
    private int syncId;
    private int grief;
    private int loading;

    public ReallyWorldLobby(int refusals) {
        this.refusals = refusals;
    }

    /** Opens a connection to the address, closing the one before as a transfer does. */
    public void connect(String address) {
        if (client.method_1562() != null) {
            disconnect();
        }
        client.serverEntry = new class_642(address);
        client.networkHandler = new class_634();
        client.field_1724 = new class_746("Player");
        client.field_1724.method_31548().stacks[4] = new class_1799(class_1802.field_8251, "Компас");
        client.field_1761 = new class_636() {
            // Runs the menu at once and returns null, unlike Minecraft's interactItem, which sends
            // a packet and returns an ActionResult; the menu opens only when the selected stack
            // matches the item put in slot 4 on connect.
            @Override
            public class_1269 method_2919(class_1657 player, class_1268 hand) {
                class_1661 inventory = player.method_31548();
                if (inventory.method_5438(inventory.method_67532()).method_31574(class_1802.field_8251)) {
                    servers();
                }
                return null;
            }

            // Runs the slot's action at once and ignores the button and action type, unlike
            // Minecraft's clickSlot, which sends a click packet; the click counts only on the
            // current sync id and an open menu.
            @Override
            public void method_2906(int sync, int slot, int button, class_1713 action, class_1657 player) {
                if (sync == syncId && player.field_7512 != null && actions.containsKey(slot)) {
                    actions.get(slot).run();
                }
            }
        };
        world("ReallyWorld");
        client.field_1755 = null;
    }

    /** Closes the connection; Fabric API's DISCONNECT fires. */
    public void disconnect() {
        class_634 handler = client.networkHandler;
        client.networkHandler = null;
        client.serverEntry = null;
        client.field_1724 = null;
        client.field_1761 = null;
        client.field_1687 = null;
        client.field_1755 = null;
        loading = 0;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
    }

    /** One server tick: a join under way ends on the grief once its loading screen has shown. */
    public void tick() {
        if (loading > 0 && --loading == 0) {
            world("Гриф #" + grief);
            client.field_1755 = null;
        }
    }

    private void servers() {
        Map<String, Runnable> items = new LinkedHashMap<>();
        items.put("Гриф выживание (1.21.11)", () -> worlds(1));
        items.put("Гриферское выживание (RU) (1.21.11)", () -> open("Выбор мира грифа", cards(1, 6)));
        open("Выбор сервера", items);
    }

    private void worlds(int page) {
        Map<String, Runnable> items = cards(page * 32 - 31, page * 32);
        items.put(page == 1 ? "Следующая страница" : "Предыдущая страница", () -> worlds(3 - page));
        open("Выбор мира грифа " + page + "/2", items);
    }

    private Map<String, Runnable> cards(int first, int last) {
        Map<String, Runnable> items = new LinkedHashMap<>();
        for (int number = first; number <= last; number++) {
            int target = number;
            items.put("Гриф #" + number + " (1.21.11)", () -> join(target));
        }
        return items;
    }

    private void join(int target) {
        if (refusals > 0) {
            refusals--;
            client.field_1705.method_1743().method_1812(class_2561.method_43470("Гриф #" + target + " сейчас переполнен, попробуйте ещё раз."));
            return;
        }
        grief = target;
        loading = LOADING_TICKS;
        client.field_1724.field_7512 = null;
        client.field_1755 = new class_3928();
    }

    /** Opens a container over a fresh menu, as the server's open-screen packet does. */
    private void open(String title, Map<String, Runnable> items) {
        class_1707 menu = new class_1707(++syncId, 6);
        actions.clear();
        for (var item : items.entrySet()) {
            menu.method_7611(actions.size()).stack = new class_1799(ICON, item.getKey());
            actions.put(actions.size(), item.getValue());
        }
        client.field_1724.field_7512 = menu;
        client.field_1755 = new class_465<>(menu, class_2561.method_43470(title));
    }

    private void world(String sidebar) {
        client.field_1687 = new class_638();
        client.field_1687.method_8428().sidebar = new class_266(class_2561.method_43470(sidebar));
    }
}
