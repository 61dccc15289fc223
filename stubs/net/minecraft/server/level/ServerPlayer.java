// Stand-in for Minecraft's ServerPlayer: opens and closes menus and ticks the open one.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.*;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, UUID uuid) { super(new Level(false), uuid); this.server = server; }
    /**
     * Vanilla reads a disconnect flag; here a player counts as disconnected once it is off the
     * player list.
     */
    public boolean hasDisconnected() { return !server.getPlayerList().getPlayers().contains(this); }

    /** The extra data crosses a buffer to build the client's menu, as the open-screen packet does. */
    public OptionalInt openMenu(SimpleMenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.menuConstructor().createMenu(containerCounter, getInventory(), this);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buffer);
        Minecraft.getInstance().openMenu(this, containerMenu.getType(), containerCounter, provider.title(), buffer);
        return OptionalInt.of(containerCounter);
    }
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Vanilla falls back to the player's inventoryMenu; here null marks that no menu is open.
        containerMenu = null;
        Minecraft.getInstance().containerClosed(this);
    }
    public void tick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }
}
