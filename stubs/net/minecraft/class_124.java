// Stand-in for Minecraft 1.21.11's Formatting: the stand-in's teams have no colours.
package net.minecraft;

public enum class_124 {
}
