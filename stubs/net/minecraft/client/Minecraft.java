// Stand-in for Minecraft's client: the player it joined an integrated server as, its screen and its tick.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Player player;
    public Screen screen;
    public final Font font = new Font();
    private MinecraftServer server;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Joins the integrated server as that player. */
    public void join(ServerPlayer as) { server = as.server; player = new Player(new Level(true), as); screen = null; }
    public boolean isJoinedAs(ServerPlayer other) { return player != null && other.server == server && other.getUUID().equals(player.getUUID()); }
    /** The server's copy of the client's player, which packets to the server act for. */
    public ServerPlayer serverPlayer() {
        return server == null ? null : server.getPlayerList().getPlayers().stream().filter(this::isJoinedAs).findFirst().orElse(null);
    }

    public void setScreen(Screen next) { screen = next; if (next != null) next.init(this, 480, 270); }
    public void tick() { if (screen != null) screen.tick(); NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }

    /** What the open-screen packet does on the client. */
    public void openMenu(ServerPlayer from, MenuType<?> type, int id, Component title, RegistryFriendlyByteBuf extraData) {
        if (!isJoinedAs(from)) return;
        AbstractContainerMenu menu = type.create(id, player.getInventory(), extraData);
        player.containerMenu = menu;
        var screen = RegisterMenuScreensEvent.SCREENS.get(type);
        if (screen != null) setScreen(screen.make(menu, player.getInventory(), title));
    }
    public void containerClosed(ServerPlayer from) { if (isJoinedAs(from)) { player.containerMenu = null; screen = null; } }
}
