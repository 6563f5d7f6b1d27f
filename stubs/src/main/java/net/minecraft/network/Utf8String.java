// Stand-in for Minecraft's Utf8String: not the game's class; only what this mod uses.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.codec.ByteBufCodecs;

/** A string as a var-int byte length followed by its UTF-8 bytes; maxLength counts chars. */
public final class Utf8String {
    private Utf8String() {
    }

    public static String read(ByteBuf buf, int maxLength) {
        int length = ByteBufCodecs.VAR_INT.decode(buf);
        String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        // The game throws DecoderException here, and checks the byte length before decoding.
        if (value.length() > maxLength) {
            throw new IllegalStateException("String of " + value.length() + " chars is longer than allowed (" + maxLength + ")");
        }
        return value;
    }

    public static void write(ByteBuf buf, CharSequence value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String of " + value.length() + " chars is longer than allowed (" + maxLength + ")");
        }
        byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        ByteBufCodecs.VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
