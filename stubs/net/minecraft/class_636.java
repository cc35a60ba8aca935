// Stand-in for Minecraft 1.21.11's ClientPlayerInteractionManager: the server stand-in answers its calls.
package net.minecraft;

public abstract class class_636 {
    public abstract class_1269 method_2919(class_1657 player, class_1268 hand);

    public abstract void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player);
}
