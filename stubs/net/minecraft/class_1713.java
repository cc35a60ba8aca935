// Stand-in for Minecraft 1.21.11's SlotActionType.
package net.minecraft;

public enum class_1713 {
    field_7790
}
