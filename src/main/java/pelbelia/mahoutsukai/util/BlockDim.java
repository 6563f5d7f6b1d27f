/*
 * Pairs a block position with a dimension identifier and serializes it through CODEC as a map with
 * pos and dim fields, decoding back through the constructor.
 */
package pelbelia.mahoutsukai.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * Without equals or hashCode overrides, two instances with equal fields are different keys in hash
 * collections.
 */
public class BlockDim {
    public BlockDim(BlockPos p,Identifier d) {
        this.pos = p;
        this.dim = d;
    }
    public BlockPos pos;
    public BlockPos getPos() {
        return pos;
    }
    public Identifier dim;
    public Identifier getDim() {
        return dim;
    }

    public static final Codec<BlockDim> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    BlockPos.CODEC.fieldOf("pos").forGetter(BlockDim::getPos),
                    Identifier.CODEC.fieldOf("dim").forGetter(BlockDim::getDim)
            ).apply(instance, BlockDim::new));
}
