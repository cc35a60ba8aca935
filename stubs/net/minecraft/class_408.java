// Stand-in for Minecraft 1.21.11's ChatScreen.
package net.minecraft;

public class class_408 extends class_437 {
}
