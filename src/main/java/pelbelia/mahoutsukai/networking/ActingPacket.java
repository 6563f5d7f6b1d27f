package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ActingPacket implements CustomPacketPayload {

    int entityId;
    int copy_id;
    boolean acting;

    /**
     * Wire order is entityId, acting, copy_id. This differs from field order but matches the
     * constructor's (int, boolean, int) parameters, which the codec calls in this order.
     */
    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, ActingPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.INT, p -> p.entityId,
            net.minecraft.network.codec.ByteBufCodecs.BOOL, p -> p.acting,
            net.minecraft.network.codec.ByteBufCodecs.INT, p -> p.copy_id,
            ActingPacket::new);

    public ActingPacket(int e, boolean acting, int copy){
        entityId = e;
        this.acting = acting;
        copy_id = copy;
    }

    /**
     * Applied through ClientPacketHandler, so this runs on the receiving client.
     */
    public static void handle(ActingPacket message, IPayloadContext context) {
        ClientPacketHandler.updateActing(message);
    }

    @Override
    public CustomPacketPayload.Type<ActingPacket> type() {
        return MahouPackets.ACTING_TYPE;
    }
}
