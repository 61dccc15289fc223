// Stand-in for Minecraft's KeyMapping: counts presses until they are consumed.
package net.minecraft.client;

public final class KeyMapping {
    private final int defaultKey;
    private int clicks;
    public KeyMapping(String name, int defaultKey, String category) { this.defaultKey = defaultKey; }
    public int getDefaultKey() { return defaultKey; }
    /** A press of the bound key. */
    public void click() { clicks++; }
    public boolean consumeClick() { if (clicks == 0) return false; clicks--; return true; }
}
