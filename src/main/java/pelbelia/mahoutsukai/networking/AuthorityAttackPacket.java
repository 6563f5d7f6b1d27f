package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;

public class AuthorityAttackPacket implements CustomPacketPayload {
    public int entityId;

    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, AuthorityAttackPacket> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
        net.minecraft.network.codec.ByteBufCodecs.INT, p -> p.entityId,
        AuthorityAttackPacket::new);

    public AuthorityAttackPacket(Entity e) {
        this.entityId = e.getId();
    }

    /**
     * Used by the codec when decoding.
     */
    public AuthorityAttackPacket(int entityId) {
        this.entityId = entityId;
    }

    /**
     * The id comes from the sender. getEntity returns null for an unknown id, and doAttack rejects
     * null. As the client picks it, the target must be within GLOBAL_LOOK_RANGE of the player's
     * eyes with no block between.
     */
    public static void handle(AuthorityAttackPacket message, IPayloadContext context) {
        Player player = context.player();
        Level world = player.level();
        Entity e = world.getEntity(message.entityId);
        if (e != null && (e.getBoundingBox().distanceToSqr(player.getEyePosition()) > MTConfig.GLOBAL_LOOK_RANGE * MTConfig.GLOBAL_LOOK_RANGE || !player.hasLineOfSight(e))) {
            return;
        }
        doAttack(player, e);
    }

    /**
     * The attack runs only if all of these hold: the target is a living entity other than the
     * player, the player has BORROWED_AUTHORITY, and the target is alive without BA_COOLDOWN.
     */
    public static void doAttack(Player player, Entity entity) {
        // okay we can now perform an attack, but only if the target is not in cooldown
        if(entity != null && player != null && entity != player && entity instanceof LivingEntity) {
            if(EffectUtil.hasBuff(player, ModEffects.BORROWED_AUTHORITY)) {
                if(!EffectUtil.hasBuff((LivingEntity) entity, ModEffects.BA_COOLDOWN) && entity.isAlive()) {
                    player.attack(entity);
                }
            }
        }
    }

    @Override
    public Type<AuthorityAttackPacket> type() {
        return MahouPackets.AUTHORITY_ATTACK_TYPE;
    }
}
