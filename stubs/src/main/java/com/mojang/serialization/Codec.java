// Stand-in for DataFixerUpper's Codec: not the library's class; only what this mod uses.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** Encodes an A into any serialized form T given by a DynamicOps, and parses it back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N value) {
                return DataResult.success(ops.createNumeric(value));
            }

            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }
        };
    }

    /** A list of A; decoding fails on the first element that fails. The decoded list is immutable. */
    default Codec<List<A>> listOf() {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                DataResult<List<T>> acc = DataResult.success(new ArrayList<>());
                for (A a : value) acc = acc.flatMap(l -> Codec.this.encodeStart(ops, a).map(t -> add(l, t)));
                return acc.map(ops::createList);
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(list -> {
                    DataResult<List<A>> acc = DataResult.success(new ArrayList<>());
                    // Decoding stops at the first failing element and keeps none of the decoded
                    // ones, unlike DFU's list codec, which decodes the rest and returns the good
                    // ones as a partial result beside the error.
                    for (T t : list) acc = acc.flatMap(l -> Codec.this.parse(ops, t).map(a -> add(l, a)));
                    return acc.map(List::copyOf);
                });
            }
        };
    }

    private static <E> List<E> add(List<E> list, E element) {
        list.add(element);
        return list;
    }

    /** This codec stored in a map under the given key. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return Codec.this.parse(ops, value);
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return Codec.this.encodeStart(ops, value).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }

    /** Like fieldOf, but a missing key decodes to empty and an empty value writes nothing. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return input.containsKey(name) ? field.decode(ops, input).map(Optional::of) : DataResult.success(Optional.empty());
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                return value.isPresent() ? field.encode(value.get(), ops, out) : DataResult.success(out);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return Codec.this.encodeStart(ops, from.apply(value));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return Codec.this.parse(ops, input).map(to);
            }
        };
    }

    /** Like xmap, but decoding may fail. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return Codec.this.encodeStart(ops, from.apply(value));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return Codec.this.parse(ops, input).flatMap(to);
            }
        };
    }

    /** A map stored as a map value; each key is encoded by keyCodec and must come out as a string. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                DataResult<Map<String, T>> acc = DataResult.success(new LinkedHashMap<>());
                for (Map.Entry<K, V> e : value.entrySet()) {
                    acc = acc.flatMap(m -> keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue)
                            .flatMap(k -> valueCodec.encodeStart(ops, e.getValue()).map(v -> {
                                m.put(k, v);
                                return m;
                            })));
                }
                return acc.map(ops::createMap);
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    DataResult<Map<K, V>> acc = DataResult.success(new LinkedHashMap<>());
                    for (Map.Entry<String, T> e : map.entrySet()) {
                        // Decoding stops at the first bad entry, unlike DFU's unbounded map codec,
                        // which decodes the remaining entries and returns the ones that worked as
                        // a partial result beside the error.
                        acc = acc.flatMap(m -> keyCodec.parse(ops, ops.createString(e.getKey()))
                                .flatMap(k -> valueCodec.parse(ops, e.getValue()).map(v -> {
                                    m.put(k, v);
                                    return m;
                                })));
                    }
                    return acc.map(Collections::unmodifiableMap);
                });
            }
        };
    }
}
