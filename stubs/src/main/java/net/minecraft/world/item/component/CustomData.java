// Stand-in for Minecraft's CustomData: not the game's class; only what this mod uses.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** Free-form data kept on a stack; it holds its own copy of the tag. */
public record CustomData(CompoundTag tag) {
    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }
}
