// Stand-in for Minecraft's EnchantedBookItem: only its type matters here.
package net.minecraft.world.item;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) { super(properties); }
}
