// Stand-in for Minecraft's DataComponents: the vanilla components the mod inspects.
package net.minecraft.core.component;

import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Fireworks;

public final class DataComponents {
    /**
     * Vanilla uses ItemContainerContents, BundleContents and CustomData, each with a codec; these
     * three use plain collections and have no codec.
     */
    public static final DataComponentType<List<ItemStack>> CONTAINER = register("container", DataComponentType.<List<ItemStack>>builder().build());
    public static final DataComponentType<List<ItemStack>> BUNDLE_CONTENTS = register("bundle_contents", DataComponentType.<List<ItemStack>>builder().build());
    public static final DataComponentType<Map<String, String>> BLOCK_ENTITY_DATA = register("block_entity_data", DataComponentType.<Map<String, String>>builder().build());
    public static final DataComponentType<Fireworks> FIREWORKS = register("fireworks", DataComponentType.<Fireworks>builder().persistent(Fireworks.CODEC).build());

    private static <T> DataComponentType<T> register(String id, DataComponentType<T> type) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.parse(id), type);
    }
    private DataComponents() {}
}
