/*
 * Every property of the beam lives in synced entity data: its colours, radius, length, aim and
 * whether it has fired. That way clients see what the server sets, and each value is saved and
 * loaded under its own key. The entity adds no tick behaviour of its own; it only carries these
 * values. Its aim is kept in its own YAW and PITCH keys, apart from the entity's built-in
 * rotation.
 */
package pelbelia.mahoutsukai.entity.mahoujin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.entity.ModEntities;

/**
 * A beam with its own aim (yaw and pitch in degrees), radius and length, in an outer and an inner
 * colour (RGBA each, 0..1). The world-render hook draws it.
 */
public class GunBeamProjectileEntity extends Entity {
    private static final EntityDataAccessor<float[]> COLORS = SynchedEntityData.defineId(GunBeamProjectileEntity.class, ModEntities.COLORS_DATA);
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.defineId(GunBeamProjectileEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.defineId(GunBeamProjectileEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> YAW = SynchedEntityData.defineId(GunBeamProjectileEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> PITCH = SynchedEntityData.defineId(GunBeamProjectileEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Starts false, and a loaded beam with no fired key reads as unfired.
     */
    private static final EntityDataAccessor<Boolean> FIRED = SynchedEntityData.defineId(GunBeamProjectileEntity.class, EntityDataSerializers.BOOLEAN);

    public GunBeamProjectileEntity(EntityType<? extends GunBeamProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Eight floats in two RGBA groups: the first is white at alpha 0.5, the second is opaque
        // white.
        builder.define(COLORS, new float[]{1f, 1f, 1f, 0.5f, 1f, 1f, 1f, 1f});
        builder.define(RADIUS, 0.25f);
        builder.define(LENGTH, 1f);
        builder.define(YAW, 0f);
        builder.define(PITCH, 0f);
        builder.define(FIRED, false);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(COLORS, input.read("colors", ModEntities.COLORS).orElse(getColors()));
        // Radius and length fall back to their current values when absent, 0.25 and 1 by default.
        // The colours also keep the current array.
        entityData.set(RADIUS, input.getFloatOr("radius", getRadius()));
        entityData.set(LENGTH, input.getFloatOr("length", getLength()));
        // Saved under the rotation_ keys. A missing aim resets to yaw 0 and pitch 0 rather than
        // keeping the current one.
        entityData.set(YAW, input.getFloatOr("rotation_yaw", 0));
        entityData.set(PITCH, input.getFloatOr("rotation_pitch", 0));
        entityData.set(FIRED, input.getBooleanOr("fired", false));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("colors", ModEntities.COLORS, getColors());
        output.putFloat("radius", getRadius());
        output.putFloat("length", getLength());
        output.putFloat("rotation_yaw", getRotationYaw());
        output.putFloat("rotation_pitch", getRotationPitch());
        output.putBoolean("fired", getFired());
    }

    public float[] getColors() {
        return entityData.get(COLORS);
    }

    public float getRadius() {
        return entityData.get(RADIUS);
    }

    public float getLength() {
        return entityData.get(LENGTH);
    }

    public float getRotationYaw() {
        return entityData.get(YAW);
    }

    public float getRotationPitch() {
        return entityData.get(PITCH);
    }

    public boolean getFired() {
        return entityData.get(FIRED);
    }
}
