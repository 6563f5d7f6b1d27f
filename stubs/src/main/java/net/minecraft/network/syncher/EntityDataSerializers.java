// Stand-in for Minecraft's EntityDataSerializers: not the game's class; only what this mod uses.
package net.minecraft.network.syncher;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** How each kind of synched value is sent. */
public class EntityDataSerializers {
    /**
     * The game registers each of its serializers under a network id; this stub registers none.
     */
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType(ByteBufCodecs.FLOAT);
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT);
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(ByteBufCodecs.BOOL);
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = EntityDataSerializer.forValueType(ItemStack.OPTIONAL_STREAM_CODEC);
    public static final EntityDataSerializer<Vector3fc> VECTOR3 = EntityDataSerializer.forValueType(StreamCodec.composite(
            ByteBufCodecs.FLOAT, Vector3fc::x, ByteBufCodecs.FLOAT, Vector3fc::y, ByteBufCodecs.FLOAT, Vector3fc::z,
            (x, y, z) -> (Vector3fc) new Vector3f(x, y, z)));
}
