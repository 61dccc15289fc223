// Stand-in for NeoForge's ItemCapability: what providers registered for an item give its stacks.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.function.Function;

import net.minecraft.world.item.*;

public final class ItemCapability<T> {
    private final Map<Item, Function<ItemStack, T>> providers = new HashMap<>();
    /** What RegisterCapabilitiesEvent.registerItem does. */
    public void registerItem(Function<ItemStack, T> provider, Item... items) { for (Item item : items) providers.put(item, provider); }
    public T getCapability(ItemStack stack) { var provider = providers.get(stack.getItem()); return provider == null ? null : provider.apply(stack); }
}
