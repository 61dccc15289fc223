// Stand-in for Minecraft's MenuType: builds the client's menu from the server's extra data.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public interface Factory<T> { T create(int id, Inventory inventory, RegistryFriendlyByteBuf extraData); }
    private final Factory<T> factory;
    public MenuType(Factory<T> factory) { this.factory = factory; }
    public T create(int id, Inventory inventory, RegistryFriendlyByteBuf extraData) { return factory.create(id, inventory, extraData); }
}
