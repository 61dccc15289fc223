// Stand-in for NeoForge's PayloadRegistrar: records each payload type's version, direction, codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.*;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    public record Registration<T>(String version, boolean toServer, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
    public static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();
    private final String version;
    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, new Registration<>(version, true, codec, handler)); }
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, new Registration<>(version, false, codec, handler)); }
    /**
     * The version is stored but never compared here, where NeoForge refuses a connection whose
     * payload versions differ.
     */
    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, Registration<?> registration) { PAYLOADS.put(type.id(), registration); return this; }
}
