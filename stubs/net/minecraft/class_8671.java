// Stand-in for Minecraft 1.21.11's ReconfiguringScreen.
package net.minecraft;

public class class_8671 extends class_437 {
}
