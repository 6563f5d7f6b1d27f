/*
 * Payload handled on the server that launches a player along a sent look direction. The launch
 * strength comes from a held count. authorityJump runs only while the player has Borrowed
 * Authority and WallStickPotion.onWallOrGround holds. It then calls boop, which overwrites the
 * player's velocity, and applies the authority jump effect.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.potion.WallStickPotion;
import pelbelia.mahoutsukai.util.EffectUtil;

public class AuthorityJumpPacket implements CustomPacketPayload {

    /**
     * The look direction as sent; it need not be unit length because boop divides by its length.
     */
    double lookX, lookY, lookZ;
    /**
     * Sent as VAR_LONG and turned into launch strength as held/4, capped at 5.
     */
    long held;

    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, AuthorityJumpPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, p -> p.lookX,
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, p -> p.lookY,
            net.minecraft.network.codec.ByteBufCodecs.DOUBLE, p -> p.lookZ,
            net.minecraft.network.codec.ByteBufCodecs.VAR_LONG, p -> p.held,
            AuthorityJumpPacket::new);


    public AuthorityJumpPacket(double lookX, double lookY, double lookZ, long held){
        this.lookX = lookX;
        this.lookY = lookY;
        this.lookZ = lookZ;
        this.held = held;
    }

    public static void handle(AuthorityJumpPacket message, IPayloadContext context) {
        authorityJump(message, (ServerPlayer) context.player());
    }

    public static void authorityJump(AuthorityJumpPacket packet, ServerPlayer player){
        if(EffectUtil.hasBuff(player, ModEffects.BORROWED_AUTHORITY) && WallStickPotion.onWallOrGround(player)){
            // boop pushes against the vector it is given, so negating the look makes the push go
            // along the look. Example: look (0,1,0), held 12 gives strength 3 and velocity
            // (0,3,0); held 40 gives 10, capped to 5.
            AuthorityJumpPacket.boop(player, Math.min(
                            packet.held/4f, 5f),
                    -packet.lookX,
                    -packet.lookY,
                    -packet.lookZ);
            EffectUtil.buff(player, ModEffects.AUTHORITY_JUMP,
                    false, 60*15, false);
        }
    }

    public static void boop(Entity entity, float strength, double x, double y, double z) {
        entity.needsSync = true;

        float length = Mth.sqrt((float) (x * x + z * z + y*y));

        double motionX = 0;
        double motionY = 0;
        double motionZ = 0;
        motionX -= (x / length * strength);
        motionZ -= (z / length * strength);
        motionY -= (y / length * strength);
        // hurtMarked marks the velocity change so the server sends it to clients, the launched
        // player's own included.
        entity.hurtMarked = true;

        // The old motion is replaced, not added to, so momentum the player had before the jump is
        // dropped.
        entity.setDeltaMovement(new Vec3(motionX, motionY, motionZ));
    }

    @Override
    public Type<AuthorityJumpPacket> type() {
        return MahouPackets.AUTHORITY_JUMP_TYPE;
    }
}
