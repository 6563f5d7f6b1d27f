// Stand-in for Minecraft's ByteBufCodecs: not the game's class; only what this mod uses.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Utf8String;

/** Stream codecs for plain values. Var-ints are 7 bits a byte, low bits first, high bit set on all but the last. */
public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    // An int goes out as its 32 unsigned bits, so at most 5 bytes.
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((buf, value) -> writeVarLong(buf, value & 0xFFFFFFFFL), buf -> (int) readVarLong(buf, 5));
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, buf -> readVarLong(buf, 10));
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 =
            StreamCodec.of((buf, value) -> Utf8String.write(buf, value, 32767), buf -> Utf8String.read(buf, 32767));
    /**
     * This layout is not the game's NBT wire format, which ends compounds with an end tag instead
     * of a leading count, gives a list one element type, prefixes strings with a two-byte length,
     * and caps the bytes and depth it reads.
     */
    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG =
            StreamCodec.of(ByteBufCodecs::writeTag, buf -> (CompoundTag) readTag(buf));

    private ByteBufCodecs() {
    }

    /** A count, then each element. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, java.util.List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            // The count is a fixed four-byte int, where the game's list codec writes it as a
            // var-int.
            buf.writeInt(list.size());
            list.forEach(v -> codec.encode(buf, v));
        }, buf -> {
            java.util.List<V> list = new java.util.ArrayList<>();
            for (int n = buf.readInt(); n > 0; n--) list.add(codec.decode(buf));
            return list;
        });
    }

    /** A presence boolean, then the value if present. */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    // A tag is its type byte, then its payload; lists and compounds give their size as an int first.
    private static void writeTag(ByteBuf buf, Tag tag) {
        // Short tags and array tags fall to the default case and throw here, though the game's NBT
        // supports them.
        switch (tag) {
            case NumericTag(Byte v) -> buf.writeByte(1).writeByte(v);
            case NumericTag(Integer v) -> buf.writeByte(3).writeInt(v);
            case NumericTag(Long v) -> buf.writeByte(4).writeLong(v);
            case NumericTag(Float v) -> buf.writeByte(5).writeFloat(v);
            case NumericTag(Double v) -> buf.writeByte(6).writeDouble(v);
            case StringTag(String v) -> Utf8String.write(buf.writeByte(8), v, 65535);
            case ListTag list -> {
                buf.writeByte(9).writeInt(list.size());
                for (Tag element : list) writeTag(buf, element);
            }
            case CompoundTag compound -> {
                buf.writeByte(10).writeInt(compound.keySet().size());
                for (String key : compound.keySet()) {
                    Utf8String.write(buf, key, 65535);
                    writeTag(buf, compound.get(key));
                }
            }
            default -> throw new IllegalArgumentException("Can't write tag " + tag);
        }
    }

    private static Tag readTag(ByteBuf buf) {
        byte type = buf.readByte();
        return switch (type) {
            case 1 -> new NumericTag(buf.readByte());
            case 3 -> new NumericTag(buf.readInt());
            case 4 -> new NumericTag(buf.readLong());
            case 5 -> new NumericTag(buf.readFloat());
            case 6 -> new NumericTag(buf.readDouble());
            case 8 -> StringTag.valueOf(Utf8String.read(buf, 65535));
            case 9 -> {
                ListTag list = new ListTag();
                for (int n = buf.readInt(); n > 0; n--) list.add(readTag(buf));
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (int n = buf.readInt(); n > 0; n--) compound.put(Utf8String.read(buf, 65535), readTag(buf));
                yield compound;
            }
            default -> throw new IllegalStateException("Unknown tag type " + type);
        };
    }

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("Var-int longer than " + maxBytes + " bytes");
    }
}
