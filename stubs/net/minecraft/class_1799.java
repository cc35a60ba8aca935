// Stand-in for Minecraft 1.21.11's ItemStack: an item with a name and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, "");
    private final class_1792 item;
    private final class_2561 name;
    public final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, String name) {
        this.item = item;
        this.name = class_2561.method_43470(name);
    }

    /**
     * Only a null item counts as empty here; Minecraft also treats air and a zero count as empty.
     */
    public boolean method_7960() {
        return item == null;
    }

    public class_2561 method_7964() {
        return name;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58695(class_9331<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }
}
