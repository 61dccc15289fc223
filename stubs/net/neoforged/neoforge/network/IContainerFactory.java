// Stand-in for NeoForge's IContainerFactory: builds a client menu from the server's extra data.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public interface IContainerFactory<T> { T create(int id, Inventory inventory, RegistryFriendlyByteBuf extraData); }
