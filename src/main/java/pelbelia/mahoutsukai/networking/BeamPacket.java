/*
 * Payload carrying a single entity id as an int; the decoded packet goes to
 * ClientPacketHandler.beamHandler.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class BeamPacket implements CustomPacketPayload {
    /**
     * The 0 initialiser is always overwritten, since the only constructor assigns entityId.
     */
    int entityId = 0;

    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, BeamPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.INT, p -> p.entityId,
            BeamPacket::new);

    public BeamPacket(int e) {
        entityId = e;
    }

    public static void handle(BeamPacket message, IPayloadContext context) {
        ClientPacketHandler.beamHandler(message);
    }

    @Override
    public Type<BeamPacket> type() {
        return MahouPackets.BEAM_TYPE;
    }
}
