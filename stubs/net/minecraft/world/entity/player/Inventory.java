// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), one offhand slot and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final Player player;
    public final List<ItemStack> items, offhand;
    public int selected;

    public Inventory(Player player) { this(player, slots(36), slots(1)); }
    /** The client's view of a server player's inventory: sharing its lists stands in for slot sync. */
    public Inventory(Player player, Inventory server) { this(player, server.items, server.offhand); }
    private Inventory(Player player, List<ItemStack> items, List<ItemStack> offhand) {
        this.player = player; this.items = items; this.offhand = offhand;
    }
    private static List<ItemStack> slots(int size) { ItemStack[] slots = new ItemStack[size]; Arrays.fill(slots, ItemStack.EMPTY); return Arrays.asList(slots); }

    public ItemStack getSelected() { return items.get(selected); }
    public ItemStack getItem(int slot) { return slot < 36 ? items.get(slot) : offhand.get(0); }
    public void setItem(int slot, ItemStack stack) { if (slot < 36) items.set(slot, stack); else offhand.set(0, stack); }
    public int getMaxStackSize() { return 99; }
    public void setChanged() {}
}
