/*
 * Steps the sender's stored guide page one forward or one back, read and written through the mahou
 * data from Utils.getPlayerMahou. The page never goes below 0, and this code sets no upper bound.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.util.Utils;

/**
 * The player turned a guide page forward or back; page 0 is the first.
 */
public record TurnedPagePacket(boolean forward) implements CustomPacketPayload {
    public static final StreamCodec<ByteBuf, TurnedPagePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, TurnedPagePacket::forward,
            TurnedPagePacket::new);

    public static void handle(TurnedPagePacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        IMahou mahou = Utils.getPlayerMahou(player);
        // Example: on page 0, turning back gives max(0, -1) = 0, so the page stays put; on page 4,
        // turning forward gives 5.
        mahou.setGuidePage(Math.max(0, mahou.getGuidePage() + (message.forward ? 1 : -1)));
    }

    @Override
    public Type<TurnedPagePacket> type() {
        return MahouPackets.TURNED_PAGE_TYPE;
    }
}
