// Stand-in for Minecraft 1.21.11's ServerInfo: the address as typed.
package net.minecraft;

public class class_642 {
    public String field_3761;

    public class_642(String address) {
        field_3761 = address;
    }
}
