// Stand-in for Minecraft 1.21.11's ScoreboardDisplaySlot: the plain sidebar only.
package net.minecraft;

public enum class_8646 {
    field_45157;

    public static class_8646 method_52622(class_124 color) {
        // Always null, unlike Minecraft's team-colour slots.
        return null;
    }
}
