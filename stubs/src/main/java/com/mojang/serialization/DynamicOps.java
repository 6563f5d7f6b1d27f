// Stand-in for DataFixerUpper's DynamicOps: not the library's interface; only what this mod uses.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds and reads one serialized form T (NBT tags for NbtOps). Map keys are plain strings. */
public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(List<T> values);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    /** Rebuilds input (a map, list, string or number) in another form. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        DataResult<Map<String, T>> map = getMap(input);
        if (map.isSuccess()) {
            Map<String, U> entries = new LinkedHashMap<>();
            map.getOrThrow().forEach((key, value) -> entries.put(key, convertTo(out, value)));
            return out.createMap(entries);
        }
        DataResult<List<T>> list = getList(input);
        if (list.isSuccess()) return out.createList(list.getOrThrow().stream().map(value -> convertTo(out, value)).toList());
        DataResult<String> string = getStringValue(input);
        if (string.isSuccess()) return out.createString(string.getOrThrow());
        // A boolean gets here and throws; the library's JsonOps converts booleans.
        return out.createNumeric(getNumberValue(input).getOrThrow());
    }
}
