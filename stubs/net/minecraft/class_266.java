// Stand-in for Minecraft 1.21.11's ScoreboardObjective.
package net.minecraft;

public class class_266 {
    private final class_2561 title;

    /**
     * Takes only a title, unlike Minecraft's, which also takes the scoreboard, a name and a
     * criterion.
     */
    public class_266(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_1114() {
        return title;
    }
}
