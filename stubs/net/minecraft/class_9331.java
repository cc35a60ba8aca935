// Stand-in for Minecraft 1.21.11's ComponentType.
package net.minecraft;

public class class_9331<T> {
}
