// Stand-in for Minecraft's Registries: the keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class Registries {
    /**
     * Vanilla builds these with ResourceKey.createRegistryKey; these keys have no parent registry.
     */
    public static final ResourceKey<Registry<Item>> ITEM = ResourceKey.create("item");
    public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE = ResourceKey.create("data_component_type");
    public static final ResourceKey<Registry<MenuType<?>>> MENU = ResourceKey.create("menu");
    private Registries() {}
}
