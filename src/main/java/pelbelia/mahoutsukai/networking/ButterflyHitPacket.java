/*
 * Empty payload handled on the server. On receipt, a player with the Foresight buff gets
 * ForesightPotion.butterflyHit run on them.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.potion.ForesightPotion;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;

public class ButterflyHitPacket implements CustomPacketPayload {


    /**
     * A unit codec writes no bytes, and decode returns this one shared instance.
     */
    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, ButterflyHitPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.unit(new ButterflyHitPacket());

    public ButterflyHitPacket(){

    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ButterflyHitPacket){
            return true;
        }
        return false;
    }

    public static void handle(ButterflyHitPacket message, IPayloadContext context) {
        ServerPlayer entity = (ServerPlayer) context.player();
        // Guard so butterflyHit only runs against a server-side level.
        if(!entity.level().isClientSide()){
            if(EffectUtil.hasBuff(entity, ModEffects.FORESIGHT)){
                ForesightPotion.butterflyHit(entity);
            }
        }
    }

    @Override
    public Type<ButterflyHitPacket> type() {
        return MahouPackets.BUTTERFLY_HIT_TYPE;
    }
}
