package pelbelia.mahoutsukai.networking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.mahou.MahouStorage;
import pelbelia.mahoutsukai.potion.InsightEyesPotion;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.overlay.RenderInsightOverlay;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.FogProjectorValues;
import pelbelia.mahoutsukai.util.Utils;

/**
 * The client half of the client-bound payloads: each looks up what the server named in the client
 * level and changes its client state. Flags the game has no place for are kept here by entity id.
 */
public class ClientPacketHandler {
    /**
     * These sets hold only entity ids the client knew when marked; an id stays until a packet
     * unmarks it.
     */
    public static final Set<Integer> authority = new HashSet<>();
    public static final Set<Integer> blackFire = new HashSet<>();
    public static final Set<Integer> beams = new HashSet<>();
    public static final Set<Integer> raging = new HashSet<>();
    public static final Map<Integer, List<BlockPos>> entityPaths = new HashMap<>();
    public static final Map<BlockPos, FogProjectorValues> fogProjectors = new HashMap<>();
    /**
     * -1 means no scrying entity.
     */
    public static int scryingEntityId = -1;

    /**
     * Null while the client has no level loaded; every handler here expects one.
     */
    private static Level level() {
        return Minecraft.getInstance().level;
    }

    /** Marks or unmarks the id, only for an entity the client has. */
    private static void mark(Set<Integer> ids, int entityId, boolean on) {
        // An id the client does not know is removed rather than added, so a flag for an entity not
        // yet here is dropped, not queued.
        if (level().getEntity(entityId) != null && on) {
            ids.add(entityId);
        } else {
            ids.remove(entityId);
        }
    }

    private static void particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        level().addParticle(options, x, y, z, xd, yd, zd);
    }

    /** An acting entity remembers the id of the entity it copies; -1 when it stops. */
    public static void updateActing(ActingPacket message) {
        // Ids that are not living entities on the client are ignored.
        if (level().getEntity(message.entityId) instanceof LivingEntity living) {
            // copy_id is kept only while acting; stopping stores -1.
            Utils.getLivingMahou(living).setActing(message.acting ? message.copy_id : -1);
        }
    }

    public static void updateAuthority(AuthorityPacket message) {
        mark(authority, message.entityId, message.authority);
    }

    public static void updateFire(BlackFirePacket message) {
        mark(blackFire, message.entityId, message.onFire);
    }

    public static void beamHandler(BeamPacket message) {
        // A beam packet always marks; no handler in this class unmarks a beam id.
        mark(beams, message.entityId, true);
    }

    public static void updateRage(RagePacket message) {
        mark(raging, message.entityId(), message.rage());
    }

    public static void authoritySmokeRingHandler(AuthoritySmokeRingPacket m) {
        particle(ParticleTypes.SMOKE, m.posX(), m.posY(), m.posZ(), m.directionX(), m.directionY(), m.directionZ());
    }

    public static void handleBakuretsu(BakuretsuPacket m) {
        // r, g and b give the dust colour, and strength is passed as its scale.
        particle(new DustParticleOptions(new Vector3f(m.r, m.g, m.b), m.strength), m.posX, m.posY, m.posZ, m.motionX, m.motionY, m.motionZ);
    }

    public static void magicCircleBoom(MagicCircleBoomParticlePacket m) {
        // Zero velocity: the particle starts at rest.
        particle(ParticleTypes.ENCHANT, m.x(), m.y(), m.z(), 0, 0, 0);
    }

    public static void replicaKnockback(ReplicaKnockbackParticlePacket m) {
        particle(ParticleTypes.CRIT, m.x(), m.y(), m.z(), 0, 0, 0);
    }

    public static void sparkExplosion(SparkExplosionPacket m) {
        particle(ParticleTypes.FIREWORK, m.x(), m.y(), m.z(), 0, 0, 0);
    }

    public static void faeNoise(FaeNoisePacket m) {
        // With distance delay off, the sound plays at once, however far away it is.
        level().playLocalSound(m.x(), m.y(), m.z(), m.sound(), m.source(), m.volume(), m.pitch(), false);
    }

    /** The set the server holds for chunk (x, z) becomes the client chunk's lake blocks. */
    public static void chunkMahouPacketHandler(ChunkMahouPacket message) {
        // The client chunk's set is replaced by the server's, not merged.
        Utils.getChunkMahou(level().getChunk(message.x, message.z)).setLakeBlocks(message.set);
    }

    /** The entity takes the saved data the server sent for it. */
    public static void dataManager(DataManagerPacket m) {
        Entity entity = level().getEntity(m.entityId());
        if (entity != null) {
            // An entity the client does not have is skipped; otherwise the sent data is loaded
            // over its client state.
            entity.load(TagValueInput.create(m.data()));
        }
    }

    public static void entityPath(EntityPathPacket m) {
        // Replaces any earlier path for that id; this class never removes entries.
        entityPaths.put(m.entityId(), m.path());
    }

    public static void fog(FogPacket m) {
        // Keyed by block position, so a later packet for the same position replaces the values.
        fogProjectors.put(m.pos(), m.values());
    }

    /** A duration above 0 gives the effect for that long; 0 takes it away. */
    private static void effect(int entityId, Holder<MobEffect> effect, int duration) {
        if (level().getEntity(entityId) instanceof LivingEntity living) {
            // A duration of 0 or below removes the effect.
            if (duration > 0) {
                EffectUtil.buff(living, effect, false, duration);
            } else {
                EffectUtil.debuff(living, effect);
            }
        }
    }

    public static void garden(GardenPacket m) {
        effect(m.entityId(), ModEffects.GARDEN_PEACE, m.duration());
    }

    public static void reverted(RevertedPacket m) {
        effect(m.entityId(), ModEffects.REVERTED, m.duration());
    }

    public static void ripperInvisible(RipperInvisiblePacket m) {
        Entity entity = level().getEntity(m.entityId());
        // An entity the client does not have is skipped.
        if (entity != null) {
            entity.setInvisible(m.invisible());
        }
    }

    public static void scryingEntity(ScryingEntityPacket m) {
        // Stored as sent, without checking that the entity exists here.
        scryingEntityId = m.entityId();
    }

    /** The client's copy of his settings takes what the server holds. */
    public static void settingsMahou(SettingsMahouPacket m) {
        // Needs the local player to exist.
        Minecraft.getInstance().player.getData(DataAttachments.SETTINGS_ATTACHMENTS).load(m.settings());
    }

    /** The client's own player takes over the mahou the server holds for him. */
    public static void playerMahou(PlayerMahouPacket m) {
        // The sent tag is read into the local player's existing mahou.
        MahouStorage.readNBT(Utils.getPlayerMahou(Minecraft.getInstance().player), TagValueInput.create(m.mahou()));
    }

    /** The client's player starts possessing the entity: he sees from it. */
    public static void possessEntity(PossessEntityPacket m) {
        Entity entity = level().getEntity(m.entityId());
        if (entity != null) {
            // Possessing is flagged only when the entity exists; an unknown id changes nothing.
            Utils.getPlayerMahou(Minecraft.getInstance().player).setPossessing(true);
            // With the camera set to that entity, the client renders from its view.
            Minecraft.getInstance().setCameraEntity(entity);
        }
    }

    /** What the insight eyes see, for the insight overlay. */
    public static void insight(InsightPacket m) {
        Level level = level();
        // Reading the stacks and effects needs the level; all overlay fields are set together from
        // the one packet.
        RenderInsightOverlay.inventory = InsightEyesPotion.readInventory(m.inventory(), level);
        RenderInsightOverlay.effects = InsightEyesPotion.readEffects(m.effects(), level);
        RenderInsightOverlay.mainhandStack = InsightEyesPotion.readItem(m.mainHand(), level);
        RenderInsightOverlay.hasTarget = m.hasTarget();
        RenderInsightOverlay.block = m.block();
        RenderInsightOverlay.entityId = m.entityId();
        RenderInsightOverlay.mainhandindex = m.mainhandIndex();
    }
}
