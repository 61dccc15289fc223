// Stand-in for Minecraft's integrated server: a tick counter, its players and the server tick event.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class MinecraftServer {
    private final PlayerList players = new PlayerList();
    private int tickCount;

    /** Starting reads each SERVER config from serverconfig/ in the working directory. */
    public MinecraftServer() {
        for (ModConfig config : ModConfig.CONFIGS)
            if (config.type() == ModConfig.Type.SERVER) config.spec().load(Path.of("serverconfig", config.fileName()));
    }
    public int getTickCount() { return tickCount; }
    public PlayerList getPlayerList() { return players; }
    public ServerPlayer addPlayer() { ServerPlayer player = new ServerPlayer(this, UUID.randomUUID()); players.getPlayers().add(player); return player; }
    public void tick() {
        tickCount++;
        for (ServerPlayer player : List.copyOf(players.getPlayers())) player.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
