package pelbelia.mahoutsukai.render.enchant;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/**
 * Every parameter of one projected magic circle, kept as three lists.
 * ints: r, g, b, a, image, runes.
 * floats: x, y, z, size, speed, yaw, pitch, ring angle, ring height, y speed, pitch speed,
 * rotation offset, pre-pitch, pre-yaw, orbit speed, gif speed.
 * bools: show circle, show ring, gif layer.
 */
public class ProjectorValues {
    private final List<Integer> ints;
    private final List<Float> floats;
    private final List<Boolean> bools;

    public ProjectorValues() {
        // The defaults are opaque white, size 1, image and runes 0, with the circle and the ring
        // shown.
        this(List.of(255, 255, 255, 255, 0, 0),
                List.of(0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f),
                List.of(true, true, false));
    }

    public ProjectorValues(List<Integer> ints, List<Float> floats, List<Boolean> bools) {
        // The lists are copied into ArrayLists, because decode and read clear and refill them and
        // List.of lists cannot change.
        this.ints = new ArrayList<>(ints);
        this.floats = new ArrayList<>(floats);
        this.bools = new ArrayList<>(bools);
    }

    /**
     * These return the live lists, so changes made through them change this object, its equality
     * and its hash.
     */
    public List<Integer> getAllInts() {
        return ints;
    }

    public List<Float> getAllFloats() {
        return floats;
    }

    public List<Boolean> getAllBools() {
        return bools;
    }

    /**
     * The getters read fixed places. decode and read accept lists of any length, so a shorter list
     * makes these throw IndexOutOfBoundsException.
     */
    public int getCr() { return ints.get(0); }
    public int getCg() { return ints.get(1); }
    public int getCb() { return ints.get(2); }
    public int getCa() { return ints.get(3); }
    public int getImage() { return ints.get(4); }
    public int getRunes() { return ints.get(5); }
    public float getCx() { return floats.get(0); }
    public float getCy() { return floats.get(1); }
    public float getCz() { return floats.get(2); }
    public float getCsize() { return floats.get(3); }
    public float getCspeed() { return floats.get(4); }
    public float getCyaw() { return floats.get(5); }
    public float getCpitch() { return floats.get(6); }
    public float getCringangle() { return floats.get(7); }
    public float getHeight() { return floats.get(8); }
    public float getCyspeed() { return floats.get(9); }
    public float getCpspeed() { return floats.get(10); }
    public float getRotationOffset() { return floats.get(11); }
    public float getCprepitch() { return floats.get(12); }
    public float getCpreyaw() { return floats.get(13); }
    public float getCorbitspeed() { return floats.get(14); }
    public float getGifSpeed() { return floats.get(15); }
    public boolean getShowCircle() { return bools.get(0); }
    public boolean getShowRing() { return bools.get(1); }
    public boolean getGifLayer() { return bools.get(2); }

    /**
     * Each list as an int count followed by its values.
     */
    public void encode(ByteBuf buf) {
        encodeLists(buf, ints, floats, bools);
    }

    /**
     * Replaces the values with the lists read in encode's order.
     */
    public void decode(ByteBuf buf) {
        decodeLists(buf, ints, floats, bools);
    }

    public static void encodeLists(ByteBuf buf, List<Integer> ints, List<Float> floats, List<Boolean> bools) {
        // For the defaults this is 4 + 6*4 + 4 + 16*4 + 4 + 3 = 103 bytes, since a boolean takes
        // one byte.
        buf.writeInt(ints.size());
        ints.forEach(buf::writeInt);
        buf.writeInt(floats.size());
        floats.forEach(buf::writeFloat);
        buf.writeInt(bools.size());
        bools.forEach(buf::writeBoolean);
    }

    public static void decodeLists(ByteBuf buf, List<Integer> ints, List<Float> floats, List<Boolean> bools) {
        ints.clear();
        // A count of zero or less reads nothing. A buffer that runs out throws partway, leaving
        // the lists filled only as far as was read.
        for (int i = buf.readInt(); i > 0; i--) {
            ints.add(buf.readInt());
        }
        floats.clear();
        for (int i = buf.readInt(); i > 0; i--) {
            floats.add(buf.readFloat());
        }
        bools.clear();
        for (int i = buf.readInt(); i > 0; i--) {
            bools.add(buf.readBoolean());
        }
    }

    /**
     * Stores the three lists under "ints", "floats" and "bools" and returns the same tag.
     */
    public CompoundTag write(CompoundTag tag) {
        tag.store("ints", Codec.INT.listOf(), NbtOps.INSTANCE, ints);
        tag.store("floats", Codec.FLOAT.listOf(), NbtOps.INSTANCE, floats);
        tag.store("bools", Codec.BOOL.listOf(), NbtOps.INSTANCE, bools);
        return tag;
    }

    /**
     * Replaces each list whose key is in the tag.
     */
    public void read(CompoundTag tag) {
        // A key that is missing or cannot be read leaves its list as it was.
        tag.read("ints", Codec.INT.listOf(), NbtOps.INSTANCE).ifPresent(l -> { ints.clear(); ints.addAll(l); });
        tag.read("floats", Codec.FLOAT.listOf(), NbtOps.INSTANCE).ifPresent(l -> { floats.clear(); floats.addAll(l); });
        tag.read("bools", Codec.BOOL.listOf(), NbtOps.INSTANCE).ifPresent(l -> { bools.clear(); bools.addAll(l); });
    }

    @Override
    public int hashCode() {
        // The hash follows the mutable contents, so changing a list changes the hash of an object
        // already used as a key.
        return Objects.hash(ints, floats, bools);
    }

    @Override
    public boolean equals(Object obj) {
        // Lists are equal only with the same values in the same order.
        return obj instanceof ProjectorValues b && b.ints.equals(ints) && b.floats.equals(floats) && b.bools.equals(bools);
    }
}
