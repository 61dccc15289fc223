// Stand-in for Minecraft's BuiltInRegistries, holding the vanilla entries the host defines.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.*;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    static {
        // Vanilla entries exist before any mod looks a registry up.
        DataComponents.FIREWORKS.getClass();
        Items.FIREWORK_ROCKET.getClass();
    }
    private BuiltInRegistries() {}
}
