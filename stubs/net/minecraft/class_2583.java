// Stand-in for Minecraft 1.21.11's Style: a colour and boldness.
package net.minecraft;

public record class_2583(Integer color, Boolean bold) {
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold);
    }
}
