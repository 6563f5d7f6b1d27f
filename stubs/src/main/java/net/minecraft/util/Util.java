// Stand-in for Minecraft's Util: not the game's class; only what this mod uses.
package net.minecraft.util;

import java.util.List;

import com.mojang.serialization.DataResult;

public class Util {
    public static final java.util.UUID NIL_UUID = new java.util.UUID(0L, 0L);

    public static <T> DataResult<List<T>> fixedSize(List<T> list, int size) {
        if (list.size() != size) {
            return DataResult.error(() -> "Input is not a list of " + size + " elements");
        }
        return DataResult.success(list);
    }
}
