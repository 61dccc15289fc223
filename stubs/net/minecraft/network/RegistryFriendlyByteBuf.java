// Stand-in for Minecraft's RegistryFriendlyByteBuf: strings and var-ints over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Vanilla extends FriendlyByteBuf and holds a RegistryAccess; this class only wraps a ByteBuf.
 */
public final class RegistryFriendlyByteBuf {
    private final ByteBuf buf;
    public RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
    public int readableBytes() { return buf.readableBytes(); }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) { buf.writeByte(value & 0x7F | 0x80); value >>>= 7; }
        buf.writeByte(value);
        return this;
    }
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }
    public RegistryFriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
    public RegistryFriendlyByteBuf writeUtf(String s, int max) {
        // Vanilla throws EncoderException here and also caps the encoded bytes; this stub checks
        // only the character count.
        if (s.length() > max) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }
    public String readUtf() { return readUtf(32767); }
    public String readUtf(int max) {
        int length = readVarInt();
        if (length < 0 || length > max * 3) throw new IllegalStateException("Encoded string too long: " + length + " bytes, max " + max * 3);
        String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (s.length() > max) throw new IllegalStateException("String too long (" + s.length() + " characters, max " + max + ")");
        return s;
    }
}
