/*
 * Client-to-server request that names an entity by id. The server looks the id up in the sender's
 * level. If it finds a living entity that is alive and is not the sender, the sender attacks it
 * through the normal player attack, without a range test here.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The player attacks a living entity other than himself, however far it is.
 */
public record LongDistanceAttackPacket(int entityId) implements CustomPacketPayload {
    /**
     * The entity id goes on the wire as a fixed four-byte int.
     */
    public static final StreamCodec<ByteBuf, LongDistanceAttackPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, LongDistanceAttackPacket::entityId,
            LongDistanceAttackPacket::new);

    /**
     * Can also be called directly with any target. A null target fails the instanceof test, so
     * nothing happens for it.
     */
    public static void attackFromAfar(ServerPlayer player, Entity target) {
        if (target instanceof LivingEntity && target != player && target.isAlive()) {
            player.attack(target);
        }
    }

    public static void handle(LongDistanceAttackPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // getEntity gives null for an id that is not present in this level. attackFromAfar then
        // does nothing.
        attackFromAfar(player, player.level().getEntity(message.entityId));
    }

    @Override
    public Type<LongDistanceAttackPacket> type() {
        return MahouPackets.LONG_DISTANCE_ATTACK_TYPE;
    }
}
