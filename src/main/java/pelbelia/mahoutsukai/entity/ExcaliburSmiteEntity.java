/*
 * Raises a progress value by one each tick as synched entity data, so the client-side renderer
 * sees the same count. The entity saves and loads both that progress and a colour.
 */
package pelbelia.mahoutsukai.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The smite of Excalibur: a timed effect whose progress (percent) climbs by one a tick; its
 * renderer draws the phases from it.
 */
public class ExcaliburSmiteEntity extends Entity {
    /**
     * Progress is synched data, so a value the server sets is sent on to clients.
     */
    private static final EntityDataAccessor<Integer> PROGRESS = SynchedEntityData.defineId(ExcaliburSmiteEntity.class, EntityDataSerializers.INT);
    /**
     * Colour is a plain field, not synched data, so only the save and load below carry it. It
     * starts as white (0xFFFFFF).
     */
    private int color = 0xFFFFFF;

    public ExcaliburSmiteEntity(EntityType<? extends ExcaliburSmiteEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        // Nothing here caps the count, so it keeps rising by one for every tick the entity runs.
        entityData.set(PROGRESS, getProgress() + 1);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(PROGRESS, 0);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(PROGRESS, input.getIntOr("progress", 0));
        // A save without a colour keeps the current one.
        color = input.getIntOr("color", color);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("progress", getProgress());
        output.putInt("color", color);
    }

    public int getProgress() {
        return entityData.get(PROGRESS);
    }

    /** RGB. */
    public int getColor() {
        return color;
    }
}
