// Stand-in for Minecraft's ByteBufCodecs: a codec's JSON sent as a string.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return new StreamCodec<>() {
            // Vanilla writes NBT through registry ops; this sends JSON text.
            public T decode(RegistryFriendlyByteBuf buffer) { return codec.parse(JsonParser.parseString(buffer.readUtf())).getOrThrow(); }
            public void encode(RegistryFriendlyByteBuf buffer, T value) { buffer.writeUtf(codec.encodeStart(value).getOrThrow().toString()); }
        };
    }
    private ByteBufCodecs() {}
}
