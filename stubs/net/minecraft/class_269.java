// Stand-in for Minecraft 1.21.11's Scoreboard: a sidebar and no teams.
package net.minecraft;

public class class_269 {
    public class_266 sidebar;

    public class_268 method_1164(String holder) {
        return null;
    }

    public class_266 method_1189(class_8646 slot) {
        return slot == class_8646.field_45157 ? sidebar : null;
    }
}
