/*
 * Gathers shared codecs: Codec instances for saved data or JSON, StreamCodec instances for network
 * buffers, and one entity data serializer. Stream codecs write a value's parts in a fixed order
 * and read them back in that same order, so the encode and decode of each must stay in step. The
 * list forms prefix the element count as an int.
 */
package pelbelia.mahoutsukai.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.Utf8String;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.util.Util;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.render.enchant.ProjectorValues;

public class Codecs {
    /**
     * Writes an int count, then each string via Utf8String with a 32767 limit, so ["a","bc"]
     * becomes 2, "a", "bc".
     */
    public static StreamCodec<ByteBuf, ArrayList<String>> STRING_ARRAY_LIST = new StreamCodec<>() {
        @Override
        public ArrayList<String> decode(ByteBuf b) {
            // A zero or negative count skips the loop and yields an empty list.
            var sz = b.readInt();
            var ret = new ArrayList<String>();
            for(var m = 0; m < sz; ++m) {
                ret.add(Utf8String.read(b, 32767));
            }
            return ret;
        }

        @Override
        public void encode(ByteBuf b, ArrayList<String> s) {
            b.writeInt(s.size());
            for(var m = 0; m < s.size(); ++m) {
                Utf8String.write(b, s.get(m), 32767);
            }
        }
    };

    /**
     * Three doubles in x, y, z order, 24 bytes per vector.
     */
    public static StreamCodec<ByteBuf, Vec3> VEC3_STREAM = new StreamCodec<>() {
        @Override
        public Vec3 decode(ByteBuf b) {
            var x = b.readDouble();
            var y = b.readDouble();
            var z = b.readDouble();
            return new Vec3(x, y, z);
        }

        @Override
        public void encode(ByteBuf b, Vec3 s) {
            b.writeDouble(s.x);
            b.writeDouble(s.y);
            b.writeDouble(s.z);
        }
    };

    /**
     * Stored as a three-float list [r, g, b]; Util.fixedSize turns any other length into a decode
     * error rather than a partial color.
     */
    public static Codec<MahouColor> COLOR_CODEC = Codec.FLOAT.listOf().comapFlatMap(
                    m -> Util.fixedSize(m, 3).map(c -> new MahouColor(c.get(0), c.get(1), c.get(2))),
                    color -> List.of(color.r, color.g, color.b));

    /**
     * Twelve bytes in r, g, b order, matching the element order of COLOR_CODEC.
     */
    public static StreamCodec<ByteBuf, MahouColor> COLOR_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public MahouColor decode(ByteBuf buf) {
            var r = buf.readFloat();
            var g = buf.readFloat();
            var b = buf.readFloat();
            return new MahouColor(r, g, b);
        }

        @Override
        public void encode(ByteBuf b, MahouColor s) {
            b.writeFloat(s.r);
            b.writeFloat(s.g);
            b.writeFloat(s.b);
        }
    };

    /**
     * Same per-color layout as COLOR_STREAM_CODEC after an int count, so two colors take 4 + 2 ×
     * 12 = 28 bytes.
     */
    public static StreamCodec<ByteBuf, ArrayList<MahouColor>> COLOR_ARRAY_LIST = new StreamCodec<>() {
        @Override
        public ArrayList<MahouColor> decode(ByteBuf b) {
            var sz = b.readInt();
            var ret = new ArrayList<MahouColor>();
            for(var m = 0; m < sz; ++m) {
                // Java evaluates constructor arguments left to right, so the three reads land in
                // r, g, b order.
                ret.add(new MahouColor(b.readFloat(), b.readFloat(), b.readFloat()));
            }
            return ret;
        }

        @Override
        public void encode(ByteBuf b, ArrayList<MahouColor> s) {
            b.writeInt(s.size());
            for(var m = 0; m < s.size(); ++m) {
                var c = s.get(m);
                b.writeFloat(c.r);
                b.writeFloat(c.g);
                b.writeFloat(c.b);
            }
        }
    };

    /**
     * Maps the three lists to the keys ints, floats and bools, and rebuilds through the three-list
     * ProjectorValues constructor.
     */
    public static Codec<ProjectorValues> PROJECTOR_VALUES_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.listOf().fieldOf("ints").forGetter(ProjectorValues::getAllInts),
                    Codec.FLOAT.listOf().fieldOf("floats").forGetter(ProjectorValues::getAllFloats),
                    Codec.BOOL.listOf().fieldOf("bools").forGetter(ProjectorValues::getAllBools)
            ).apply(instance, ProjectorValues::new));

    /**
     * Delegates to ProjectorValues' own decode and encode; decode fills an instance made by the
     * no-argument constructor.
     */
    public static StreamCodec<ByteBuf, ProjectorValues> PROJECTOR_VALUES_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ProjectorValues decode(ByteBuf b) {
            var ret = new ProjectorValues();
            ret.decode(b);
            return ret;
        }

        @Override
        public void encode(ByteBuf b, ProjectorValues s) {
            s.encode(b);
        }
    };

    /**
     * An int count, then each ProjectorValues in its own wire format; decode always returns an
     * ArrayList.
     */
    public static StreamCodec<ByteBuf, List<ProjectorValues>> PROJECTOR_VALUES_ARRAY_LIST = new StreamCodec<>() {
        @Override
        public List<ProjectorValues> decode(ByteBuf b) {
            var sz = b.readInt();
            var ret = new ArrayList<ProjectorValues>();
            for(var m = 0; m < sz; ++m) {
                var pv = new ProjectorValues();
                pv.decode(b);
                ret.add(pv);
            }
            return ret;
        }

        @Override
        public void encode(ByteBuf b, List<ProjectorValues> s) {
            b.writeInt(s.size());
            for(var m = 0; m < s.size(); ++m) {
                s.get(m).encode(b);
            }
        }
    };

    /**
     * Same three-list shape and keys as PROJECTOR_VALUES_CODEC, applied to FogProjectorValues.
     */
    public static Codec<FogProjectorValues> FOG_PROJECTOR_VALUES_CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.listOf().fieldOf("ints").forGetter(FogProjectorValues::getAllInts),
                    Codec.FLOAT.listOf().fieldOf("floats").forGetter(FogProjectorValues::getAllFloats),
                    Codec.BOOL.listOf().fieldOf("bools").forGetter(FogProjectorValues::getAllBools)
            ).apply(instance, FogProjectorValues::new));
    /**
     * As in PROJECTOR_VALUES_STREAM_CODEC, an empty instance is filled by its own decode.
     */
    public static StreamCodec<ByteBuf, FogProjectorValues> FOG_PROJECTOR_VALUES_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public FogProjectorValues decode(ByteBuf b) {
            var ret = new FogProjectorValues();
            ret.decode(b);
            return ret;
        }

        @Override
        public void encode(ByteBuf b, FogProjectorValues s) {
            s.encode(b);
        }
    };

    /**
     * unboundedMap decodes to a general Map, so xmap copies it into a HashMap; encoding passes the
     * HashMap unchanged.
     */
    public static final Codec<HashMap<String, Integer>> STRING_INT_HASHMAP_CODEC = Codec.unboundedMap(
            Codec.STRING, Codec.INT
    ).xmap(HashMap::new, Function.identity());

    /**
     * Decoded lists are copied into an ArrayList; encoding uses the list as is.
     */
    public static final Codec<ArrayList<String>> STRING_ARRAYLIST_CODEC = Codec.STRING.listOf().xmap(ArrayList::new, Function.identity());

    /**
     * Same copy-on-decode pattern as STRING_INT_HASHMAP_CODEC, with Boolean values.
     */
    public static final Codec<HashMap<String, Boolean>> HASHMAP_STRING_BOOL_CODEC = Codec.unboundedMap(
            Codec.STRING, Codec.BOOL
    ).xmap(HashMap::new, hm -> hm);

    /**
     * Written as a list in the set's iteration order; duplicates collapse on decode, so ["a","a"]
     * reads back as {"a"}.
     */
    public static final Codec<HashSet<String>> STRING_HASHSET_CODEC = Codec.STRING.listOf().xmap(HashSet::new, ArrayList::new);

    /**
     * Wraps the UUID stream codec with ByteBufCodecs.optional, which writes a presence flag before
     * the UUID.
     */
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.forValueType(UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs::optional));
}
