// Stand-in for Minecraft 1.21.11's LevelLoadingScreen.
package net.minecraft;

public class class_3928 extends class_437 {
}
