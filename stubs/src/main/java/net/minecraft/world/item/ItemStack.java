// Stand-in for Minecraft's ItemStack: not the game's class; only what this mod uses.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import io.netty.buffer.ByteBuf;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/** An item, a count and the stack's components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /** {id, count, components: {component id: value}}; components without a saved form are left out. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> components = new LinkedHashMap<>();
            stack.components.forEach((type, value) -> {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id != null && type.codec() != null) {
                    components.put(id.toString(), ((Codec<Object>) type.codec()).encodeStart(ops, value).getOrThrow());
                }
            });
            return DataResult.success(ops.createMap(Map.of("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()),
                    "count", ops.createNumeric(stack.getCount()), "components", ops.createMap(components))));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Item item = map.containsKey("id") ? BuiltInRegistries.ITEM.getValue(Identifier.parse(ops.getStringValue(map.get("id")).getOrThrow())) : null;
                if (item == null) {
                    return DataResult.error(() -> "Unknown item " + map.get("id"));
                }
                // A missing "count" throws here and any number is taken; the game's codec reads a
                // missing count as 1 and rejects counts outside 1 to 99.
                ItemStack stack = new ItemStack(item, ops.getNumberValue(map.get("count")).getOrThrow().intValue());
                ops.getMap(map.get("components")).result().ifPresent(components -> components.forEach((id, value) -> {
                    DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id));
                    if (type != null && type.codec() != null) {
                        stack.set(type, type.codec().parse(ops, value).getOrThrow());
                    }
                }));
                return DataResult.success(stack);
            });
        }
    };

    /** Sent as its saved form. */
    public static final StreamCodec<ByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = ByteBufCodecs.COMPOUND_TAG.map(
            tag -> CODEC.parse(NbtOps.INSTANCE, tag).getOrThrow(),
            stack -> (CompoundTag) CODEC.encodeStart(NbtOps.INSTANCE, stack).getOrThrow());

    private final Item item;
    private int count;
    /**
     * The stack keeps only the components set on it, with no defaults taken from its item; the
     * game's stack also reports the item's own default components through get and has.
     */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch patch) {
        this(item.value(), count);
        components.putAll(patch.entries());
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(new LinkedHashMap<>(components));
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    /** Whether the item is an entry of the tag. */
    public boolean is(TagKey<Item> tag) {
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
            if (holder.value() == getItem()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    /** The item's name, translated from item.<namespace>.<path>. */
    public Component getHoverName() {
        // Any custom name on the stack is ignored; the game's hover name shows the custom name
        // component first.
        Identifier id = BuiltInRegistries.ITEM.getKey(getItem());
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public <T> void set(Supplier<? extends DataComponentType<T>> type, T value) {
        set(type.get(), value);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public boolean has(Supplier<? extends DataComponentType<?>> type) {
        return has(type.get());
    }

    /** Ticks the stack can be used (drawn, eaten) at most. */
    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public int getMaxStackSize() {
        // The count limit comes from the item's properties only; the game's stack reads its max
        // stack size component instead.
        return item.getDefaultMaxStackSize();
    }

    public void grow(int n) {
        count += n;
    }

    public void shrink(int n) {
        count -= n;
    }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        ItemStack taken = copyWithCount(Math.min(n, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = copy();
        copy.setCount(n);
        return copy;
    }

    /** Replaces this stack's components with those of another stack of the same item. */
    public void setComponentsFrom(ItemStack other) {
        components.clear();
        components.putAll(other.components);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public ItemStack copy() {
        // An empty stack is copied as a new empty stack; the game's copy returns EMPTY itself.
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }
}
