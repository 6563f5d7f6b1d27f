// Stand-in for Minecraft's numeric tags (IntTag, FloatTag, ByteTag, ...): not the game's classes; only what this mod uses.
package net.minecraft.nbt;

/** One tag for every number type; the Number keeps its Java type (Integer, Float, Byte for booleans, ...). */
public record NumericTag(Number value) implements Tag {
    @Override
    public NumericTag copy() {
        return this;
    }
}
