// Stand-in for Minecraft's ItemStack: an item, a count and a component patch over the item's defaults.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, new HashMap<>()); }
    private ItemStack(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        this.item = item; this.count = count; this.patch = patch;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * Vanilla returns Items.AIR for an empty stack; here it is null, so is(null) matches empty
     * stacks.
     */
    public Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public int getMaxStackSize() { return isEmpty() ? 64 : item.maxStackSize; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (isEmpty()) return null;
        Optional<?> changed = patch.get(type);
        return (T) (changed != null ? changed.orElse(null) : item.components.get(type));
    }
    public <T> T set(DataComponentType<T> type, T value) {
        T old = get(type);
        if (Objects.equals(item.components.get(type), value)) patch.remove(type); else patch.put(type, Optional.ofNullable(value));
        return old;
    }
    public boolean has(DataComponentType<?> type) { return get(type) != null; }
    public DataComponentPatch getComponentsPatch() { return new DataComponentPatch(Map.copyOf(patch)); }

    public boolean is(Item other) { return getItem() == other; }
    /**
     * Vanilla checks loaded registry tags; this stub rereads the tag files on each call.
     */
    public boolean is(TagKey<Item> tag) { return !isEmpty() && tag.values().contains(BuiltInRegistries.ITEM.getKey(item)); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() || a.patch.equals(b.patch));
    }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(patch)); }
    public ItemStack copyWithCount(int count) { ItemStack copy = copy(); copy.setCount(count); return copy; }
    public <T> T getCapability(ItemCapability<T> capability) { return isEmpty() ? null : capability.getCapability(this); }
    @Override public String toString() { return isEmpty() ? "0 air" : count + " " + item; }
}
