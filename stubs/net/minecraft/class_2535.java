// Stand-in for Minecraft 1.21.11's ClientConnection: only its identity is used.
package net.minecraft;

public class class_2535 {
}
