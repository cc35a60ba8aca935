// Stand-in for Minecraft 1.21.11's Team: the stand-in scoreboard has none.
package net.minecraft;

public abstract class class_268 {
    public abstract class_124 method_1202();
}
