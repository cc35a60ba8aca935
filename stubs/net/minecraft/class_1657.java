// Stand-in for Minecraft 1.21.11's PlayerEntity.
package net.minecraft;

public class class_1657 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    public boolean spectator;
    /**
     * Starts null here, where Minecraft starts it at the player's inventory handler.
     */
    public class_1703 field_7512;

    public class_1657(String name) {
        this.name = name;
    }

    public boolean method_7325() {
        return spectator;
    }

    public String method_5820() {
        return name;
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
