// Stand-in for Minecraft 1.21.11's Items.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8251 = new class_1792();
}
