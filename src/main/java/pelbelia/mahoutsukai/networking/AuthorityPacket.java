/*
 * Payload that pairs an entity id with an authority flag; its handler passes the decoded message
 * on unchanged to ClientPacketHandler.updateAuthority.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class AuthorityPacket implements CustomPacketPayload {

    int entityId;
    boolean authority;

    /**
     * Wire order is entityId then authority, matching the constructor's (int, boolean).
     */
    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, AuthorityPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.INT, p -> p.entityId,
            net.minecraft.network.codec.ByteBufCodecs.BOOL, p -> p.authority,
            AuthorityPacket::new);

    public AuthorityPacket(int e, boolean authority){
        entityId = e;
        this.authority = authority;
    }

    /**
     * The context is not consulted; the message is passed on exactly as decoded.
     */
    public static void handle(AuthorityPacket message, IPayloadContext context) {
        ClientPacketHandler.updateAuthority(message);
    }

    @Override
    public Type<AuthorityPacket> type() {
        return MahouPackets.AUTHORITY_TYPE;
    }
}
