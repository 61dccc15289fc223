// Stand-in for Minecraft's Slot: one inventory index shown at a position in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /**
     * Vanilla accepts any Container; here only a player Inventory backs slots.
     */
    public final Inventory container;
    private final int slot;
    public final int x, y;
    public int index;
    public Slot(Inventory container, int slot, int x, int y) { this.container = container; this.slot = slot; this.x = x; this.y = y; }
    public int getContainerSlot() { return slot; }
    public ItemStack getItem() { return container.getItem(slot); }
    public void set(ItemStack stack) { container.setItem(slot, stack); }
    public boolean mayPickup(Player player) { return true; }
    public boolean mayPlace(ItemStack stack) { return true; }
}
