// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: collects the items a tab lists.
package net.neoforged.neoforge.event;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public final class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<?> tab;
    private final List<Item> entries = new ArrayList<>();
    public BuildCreativeModeTabContentsEvent(ResourceKey<?> tab) { this.tab = tab; }
    public ResourceKey<?> getTabKey() { return tab; }
    /**
     * An item added twice is kept twice here; NeoForge throws on a duplicate tab entry.
     */
    public void accept(Item item) { entries.add(item); }
    public List<Item> getEntries() { return entries; }
}
