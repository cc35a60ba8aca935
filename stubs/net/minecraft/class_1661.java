// Stand-in for Minecraft 1.21.11's PlayerInventory: 0–8 are the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    /**
     * Holds the 36 main slots only, so index 36 or above throws here.
     */
    public final class_1799[] stacks = new class_1799[36];
    private int selected;

    public class_1661() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    public int method_67532() {
        return selected;
    }

    public void method_61496(int slot) {
        selected = slot;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }
}
