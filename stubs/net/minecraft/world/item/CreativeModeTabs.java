// Stand-in for Minecraft's CreativeModeTabs: the keys of a few vanilla tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    /**
     * Vanilla types these as ResourceKey<CreativeModeTab>; these are untyped ids.
     */
    public static final ResourceKey<?> BUILDING_BLOCKS = ResourceKey.create("building_blocks");
    public static final ResourceKey<?> TOOLS_AND_UTILITIES = ResourceKey.create("tools_and_utilities");
    public static final ResourceKey<?> INGREDIENTS = ResourceKey.create("ingredients");
    public static final List<ResourceKey<?>> ALL = List.of(BUILDING_BLOCKS, TOOLS_AND_UTILITIES, INGREDIENTS);
    private CreativeModeTabs() {}
}
