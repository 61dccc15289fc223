// Stand-in for Minecraft's BundleItem: only its type matters here.
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(Properties properties) { super(properties); }
}
