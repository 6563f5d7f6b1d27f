/*
 * Chunk position plus dimension identifier, usable as a hash key because equality and hashing
 * cover both fields.
 */
package pelbelia.mahoutsukai.util;

import java.util.Objects;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;

public class ChunkDim {
    public ChunkDim(ChunkPos p, Identifier d) {
        this.pos = p;
        this.dim = d;
    }
    public ChunkPos pos;
    public Identifier dim;
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChunkDim other && this.pos.equals(other.pos) && this.dim.equals(other.dim);
    }
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances always produce equal
        // hashes.
        return Objects.hash(this.pos, this.dim);
    }
}
