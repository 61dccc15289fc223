// Stand-in for NeoForge's PacketDistributor: each payload crosses a buffer through its registered codec to the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) { deliver(payload, true, Minecraft.getInstance().serverPlayer()); }
    /** Reaches the client only when it joined as that player; otherwise the packet is dropped after encoding. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        deliver(payload, false, client.isJoinedAs(player) ? client.player : null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) throw new IllegalStateException("No " + (toServer ? "serverbound " : "clientbound ") + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        if (receiver == null) return;
        T decoded = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) throw new IllegalStateException(buffer.readableBytes() + " bytes left after reading " + payload.type().id());
        // The handler runs at once on the sender's thread, while NeoForge delivers the payload
        // through the network connection.
        registration.handler().handle(decoded, () -> receiver);
    }
    private PacketDistributor() {}
}
