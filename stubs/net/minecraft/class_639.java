// Stand-in for Minecraft 1.21.11's ServerAddress: parses "host[:port]".
package net.minecraft;

public final class class_639 {
    private final String host;

    private class_639(String host) {
        this.host = host;
    }

    public static class_639 method_2950(String address) {
        // Splits at the last colon, without Minecraft's bracket and port handling.
        int colon = address.lastIndexOf(':');
        return new class_639(colon < 0 ? address : address.substring(0, colon));
    }

    public String method_2952() {
        return host;
    }
}
