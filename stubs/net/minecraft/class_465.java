// Stand-in for Minecraft 1.21.11's HandledScreen: a screen over a container menu.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    private final T handler;

    public class_465(T handler, class_2561 title) {
        this.handler = handler;
        this.title = title;
    }

    public T method_17577() {
        return handler;
    }

    @Override
    public void method_25419() {
        // Nulls the handler and sends nothing; Minecraft reverts to the inventory handler.
        class_310.method_1551().field_1724.field_7512 = null;
        super.method_25419();
    }
}
