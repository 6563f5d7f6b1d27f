// Stand-in for Minecraft's DataComponentPatch: not the game's class; only what this mod uses.
package net.minecraft.core.component;

import java.util.Map;

/** The components a stack sets on its item. */
public record DataComponentPatch(Map<DataComponentType<?>, Object> entries) {
}
