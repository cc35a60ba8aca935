// Stand-in for Minecraft 1.21.11's GenericContainerScreenHandler: rows of nine empty slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(int syncId, int rows) {
        super(syncId);
        this.rows = rows;
        // Container slots only; Minecraft also appends the 36 player-inventory slots.
        for (int slot = 0; slot < rows * 9; slot++) {
            slots.add(new class_1735());
        }
    }

    public int method_17388() {
        return rows;
    }
}
