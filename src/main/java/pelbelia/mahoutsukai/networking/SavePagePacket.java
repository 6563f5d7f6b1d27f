/*
 * Stores the guide page number the client sends on the sender's mahou data, read through
 * Utils.getPlayerMahou. The page is set directly, unlike TurnedPagePacket, which steps the stored
 * page by one.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.util.Utils;

/**
 * Saves the guide page the player has open.
 */
public record SavePagePacket(int page) implements CustomPacketPayload {
    /**
     * VAR_INT makes small page numbers cost one byte; values from 0 to 127 fit in a single byte.
     */
    public static final StreamCodec<ByteBuf, SavePagePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SavePagePacket::page,
            SavePagePacket::new);

    public static void handle(SavePagePacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // The page is stored exactly as received, with no clamping in this handler.
        Utils.getPlayerMahou(player).setGuidePage(message.page);
    }

    @Override
    public Type<SavePagePacket> type() {
        return MahouPackets.SAVE_PAGE_TYPE;
    }
}
