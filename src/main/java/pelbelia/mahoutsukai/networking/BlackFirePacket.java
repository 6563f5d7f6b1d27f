/*
 * Payload pairing an entity id with an on-fire flag; on receipt the whole message is handed to
 * ClientPacketHandler.updateFire.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class BlackFirePacket implements CustomPacketPayload {

    int entityId;
    boolean onFire;

    /**
     * Wire order is entityId then onFire, matching the constructor.
     */
    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, BlackFirePacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.INT, p -> p.entityId,
            net.minecraft.network.codec.ByteBufCodecs.BOOL, p -> p.onFire,
            BlackFirePacket::new);

    /**
     * Parameter order (int, boolean) must stay in step with the codec's field order.
     */
    public BlackFirePacket(int e, boolean onFire){
        entityId = e;
        this.onFire = onFire;
    }

    /**
     * The context is unused; the message is forwarded as decoded.
     */
    public static void handle(BlackFirePacket message, IPayloadContext context) {
        ClientPacketHandler.updateFire(message);
    }

    @Override
    public CustomPacketPayload.Type<BlackFirePacket> type() {
        return MahouPackets.BLACK_FIRE_TYPE;
    }
}
