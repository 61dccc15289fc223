// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and clicks.
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> type;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) { this.type = type; this.containerId = containerId; }
    public MenuType<?> getType() { return type; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);
    public void broadcastChanges() {}

    /** PICKUP takes, puts, merges or swaps with the carried stack; SWAP exchanges the slot with hotbar slot {@code button}. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        // Vanilla repeats this while the same item comes back; here it runs once.
        if (type == ClickType.QUICK_MOVE) quickMoveStack(player, slotId);
        else if (type == ClickType.SWAP) {
            // Vanilla reads button 40 as the offhand; here the button must be a main slot.
            ItemStack hotbar = player.getInventory().items.get(button);
            if (slot.mayPickup(player) && (hotbar.isEmpty() || slot.mayPlace(hotbar))) { player.getInventory().items.set(button, inSlot); slot.set(hotbar); }
        } else if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) { carried = inSlot; slot.set(ItemStack.EMPTY); }
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty()) { slot.set(carried); carried = ItemStack.EMPTY; }
            else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int moved = Math.min(carried.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
                inSlot.grow(moved); carried.grow(-moved);
            } else if (slot.mayPickup(player)) { slot.set(carried); carried = inSlot; }
        }
    }

    /** A stack left on the cursor goes back into the first free main slot. */
    public void removed(Player player) {
        List<ItemStack> items = player.getInventory().items;
        // Vanilla drops the stack when no slot is free; here it is discarded.
        if (!carried.isEmpty() && items.contains(ItemStack.EMPTY)) items.set(items.indexOf(ItemStack.EMPTY), carried);
        carried = ItemStack.EMPTY;
    }
}
