// Stand-in for Minecraft 1.21.11's Screen.
package net.minecraft;

public class class_437 {
    public class_2561 title = class_2561.method_43473();

    public class_2561 method_25440() {
        return title;
    }

    /** The player closes the screen. */
    public void method_25419() {
        class_310.method_1551().field_1755 = null;
    }
}
