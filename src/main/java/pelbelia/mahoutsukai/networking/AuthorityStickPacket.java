/*
 * Payload handled on the server that toggles wall sticking for a player holding Borrowed
 * Authority. With the buff, true applies WALL_STICK and false removes it. Without the buff the
 * message has no effect.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;

public class AuthorityStickPacket implements CustomPacketPayload {
    boolean stick;

    /**
     * The whole payload is one boolean.
     */
    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, AuthorityStickPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.BOOL, p -> p.stick,
            AuthorityStickPacket::new);

    public AuthorityStickPacket(boolean stick){
        this.stick = stick;
    }

    public static void handle(AuthorityStickPacket message, IPayloadContext context) {
        // The cast assumes the packet arrives on the server, where context.player() is a
        // ServerPlayer.
        authorityStick(message, (ServerPlayer) context.player());
    }

    public static void authorityStick(AuthorityStickPacket message, ServerPlayer player){
        if(EffectUtil.hasBuff(player, ModEffects.BORROWED_AUTHORITY)) {
            if (message.stick) {
                // Each true message reapplies the effect with the 2000 argument, so repeated sends
                // keep it going.
                EffectUtil.buff(player, ModEffects.WALL_STICK, false, 2000);
            } else {
                EffectUtil.debuff(player, ModEffects.WALL_STICK);
            }
        }
    }

    @Override
    public CustomPacketPayload.Type<AuthorityStickPacket> type() {
        return MahouPackets.AUTHORITY_STICK_TYPE;
    }
}
