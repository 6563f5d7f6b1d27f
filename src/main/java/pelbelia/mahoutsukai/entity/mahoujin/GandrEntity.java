/*
 * Keeps its caster, fired flag and colour array as synched data, while its life counters are plain
 * fields that each side keeps for itself. Every tick adds one to life and, once the fired flag is
 * set, to ticksSinceFired. On the client, the first tick also picks a random set of swirls for the
 * renderer. Caster, flag, counters and colours are saved, but the swirls are not.
 */
package pelbelia.mahoutsukai.entity.mahoujin;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.util.Codecs;

/**
 * Gandr, a charged shot. Until fired it grows in front of its caster over growingLife ticks; once
 * fired it counts the ticks since, over which its renderer stretches it. The spiral arcs around it
 * are chosen on the client the first time it ticks there.
 */
public class GandrEntity extends Entity {
    private static final EntityDataAccessor<Optional<UUID>> CASTER = SynchedEntityData.defineId(GandrEntity.class, Codecs.OPTIONAL_UUID);
    private static final EntityDataAccessor<Boolean> FIRED = SynchedEntityData.defineId(GandrEntity.class, EntityDataSerializers.BOOLEAN);
    /** Outer RGBA, then inner RGB. */
    private static final EntityDataAccessor<float[]> COLORS = SynchedEntityData.defineId(GandrEntity.class, ModEntities.COLORS_DATA);
    /**
     * Counts only from the tick the fired flag is seen set, so a client starts counting when the
     * synched flag reaches it.
     */
    public int ticksSinceFired;
    public int firedProgressLife = 10;
    /** Set once the swirls below are chosen. */
    public boolean inited;
    public int swirls;
    /** Per swirl: the window of the 200-tick cycle it shows in (0..1, may wrap past 1), and its angle in degrees. */
    public float[] progressstarts;
    public float[] progressends;
    public float[] angles;
    /**
     * life and growingLife are not synched, so each side counts life from its own ticks.
     */
    private int life;
    private int growingLife = 40;

    public GandrEntity(EntityType<? extends GandrEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        life++;
        if (getFired()) {
            ticksSinceFired++;
        }
        // Only the client picks swirls, so on the server these arrays stay null. inited makes the
        // choice happen once per entity.
        if (level().isClientSide() && !inited) {
            // nextInt(3) gives 0 to 2, so there are three to five swirls.
            swirls = 3 + random.nextInt(3);
            progressstarts = new float[swirls];
            progressends = new float[swirls];
            angles = new float[swirls];
            for (int i = 0; i < swirls; i++) {
                progressstarts[i] = random.nextFloat();
                // Each window is from 0.2 to under 0.5 long. For example, a start of 0.9 with a
                // draw of 0.5 gives 0.9 + 0.2 + 0.15 = 1.25, which is kept as 0.25, below its
                // start.
                progressends[i] = (progressstarts[i] + 0.2f + random.nextFloat() * 0.3f) % 1f;
                angles[i] = random.nextFloat() * 360f;
            }
            inited = true;
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(CASTER, Optional.empty());
        builder.define(FIRED, false);
        // Seven floats in the layout above: four for the outer colour and three for the inner.
        builder.define(COLORS, new float[]{1f, 0.2f, 0.2f, 1f, 0.1f, 0f, 0f});
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(CASTER, input.read("caster", UUIDUtil.CODEC));
        entityData.set(FIRED, input.getBooleanOr("fired", false));
        life = input.getIntOr("life", 0);
        growingLife = input.getIntOr("growing_life", growingLife);
        ticksSinceFired = input.getIntOr("ticks_since_fired", 0);
        firedProgressLife = input.getIntOr("fired_progress_life", firedProgressLife);
        // A save without colours keeps the current array, which is the default above on a fresh
        // entity.
        entityData.set(COLORS, input.read("colors", ModEntities.COLORS).orElse(getColors()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // With no caster, no key is stored, and load reads that back as an empty Optional.
        if (getCasterUUID() != null) {
            output.store("caster", UUIDUtil.CODEC, getCasterUUID());
        }
        output.putBoolean("fired", getFired());
        output.putInt("life", life);
        output.putInt("growing_life", growingLife);
        output.putInt("ticks_since_fired", ticksSinceFired);
        output.putInt("fired_progress_life", firedProgressLife);
        output.store("colors", ModEntities.COLORS, getColors());
    }

    public UUID getCasterUUID() {
        return entityData.get(CASTER).orElse(null);
    }

    public boolean getFired() {
        return entityData.get(FIRED);
    }

    public int getLife() {
        return life;
    }

    public int getGrowingLife() {
        return growingLife;
    }

    public float[] getColors() {
        return entityData.get(COLORS);
    }
}
