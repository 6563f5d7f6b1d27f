package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * What the insight eyes see, written by InsightEyesPotion: the target's inventory, effects and held item
 * (tags read back with its read methods), whether there is a target, whether it is a block, its
 * entity id and the held item's index among the inventory's non-empty slots.
 */
public record InsightPacket(CompoundTag inventory, CompoundTag effects, CompoundTag mainHand, boolean hasTarget, boolean block, int entityId, int mainhandIndex) implements CustomPacketPayload {
    /**
     * The tags come first, then the two flags, then the two ints. Both the wire and the
     * constructor follow this order, so reordering shifts every later field.
     */
    public static final StreamCodec<ByteBuf, InsightPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, InsightPacket::inventory,
            ByteBufCodecs.COMPOUND_TAG, InsightPacket::effects,
            ByteBufCodecs.COMPOUND_TAG, InsightPacket::mainHand,
            ByteBufCodecs.BOOL, InsightPacket::hasTarget,
            ByteBufCodecs.BOOL, InsightPacket::block,
            ByteBufCodecs.INT, InsightPacket::entityId,
            ByteBufCodecs.INT, InsightPacket::mainhandIndex,
            InsightPacket::new);

    /**
     * This runs on the client, and showing the tags is left to ClientPacketHandler.
     */
    public static void handle(InsightPacket message, IPayloadContext context) {
        ClientPacketHandler.insight(message);
    }

    @Override
    public Type<InsightPacket> type() {
        return MahouPackets.INSIGHT_TYPE;
    }
}
