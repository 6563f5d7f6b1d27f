/*
 * Holds a fog projector's integer, float and boolean parameters and moves them over the network.
 * The constructors copy the lists into fresh ArrayLists, so even List.of inputs give lists that
 * can be changed, and the getters return those same lists. encode and decode pass all three lists
 * to ProjectorValues, so both sides must give them in the same order.
 */
package pelbelia.mahoutsukai.util;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import pelbelia.mahoutsukai.render.enchant.ProjectorValues;

/**
 * The parameters of a fog projector, kept as three lists like ProjectorValues.
 */
public class FogProjectorValues {
    private final List<Integer> ints;
    private final List<Float> floats;
    private final List<Boolean> bools;

    public FogProjectorValues() {
        this(List.of(), List.of(), List.of());
    }

    public FogProjectorValues(List<Integer> ints, List<Float> floats, List<Boolean> bools) {
        this.ints = new ArrayList<>(ints);
        this.floats = new ArrayList<>(floats);
        this.bools = new ArrayList<>(bools);
    }

    public List<Integer> getAllInts() {
        return ints;
    }

    public List<Float> getAllFloats() {
        return floats;
    }

    public List<Boolean> getAllBools() {
        return bools;
    }

    public void encode(ByteBuf buf) {
        ProjectorValues.encodeLists(buf, ints, floats, bools);
    }

    public void decode(ByteBuf buf) {
        ProjectorValues.decodeLists(buf, ints, floats, bools);
    }
}
