// Stand-in for Minecraft's Tag: not the game's class; only what this mod uses.
package net.minecraft.nbt;

/** An NBT value: NumericTag, StringTag, ListTag or CompoundTag. All compare by value. */
public interface Tag {
    Tag copy();
}
