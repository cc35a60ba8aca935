// Stand-in for Minecraft 1.21.11's ActionResult: a return type only.
package net.minecraft;

public interface class_1269 {
}
