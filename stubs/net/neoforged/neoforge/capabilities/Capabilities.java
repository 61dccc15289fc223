// Stand-in for NeoForge's Capabilities: the item capabilities that expose stored contents.
package net.neoforged.neoforge.capabilities;

public final class Capabilities {
    public static final class ItemHandler { public static final ItemCapability<Object> ITEM = new ItemCapability<>(); }
    public static final class EnergyStorage { public static final ItemCapability<Object> ITEM = new ItemCapability<>(); }
    public static final class FluidHandler { public static final ItemCapability<Object> ITEM = new ItemCapability<>(); }
    private Capabilities() {}
}
