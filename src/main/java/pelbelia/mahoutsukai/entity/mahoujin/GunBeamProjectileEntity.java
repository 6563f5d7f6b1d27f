package pelbelia.mahoutsukai.entity.mahoujin;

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
    private float[] colors = {1f, 1f, 1f, 0.5f, 1f, 1f, 1f, 1f};
    private float radius = 0.25f;
    private float length = 1f;
    private float rotationYaw;
    private float rotationPitch;
    private boolean fired;

    public GunBeamProjectileEntity(EntityType<? extends GunBeamProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        colors = input.read("colors", ModEntities.COLORS).orElse(colors);
        radius = input.getFloatOr("radius", radius);
        length = input.getFloatOr("length", length);
        rotationYaw = input.getFloatOr("rotation_yaw", 0);
        rotationPitch = input.getFloatOr("rotation_pitch", 0);
        fired = input.getBooleanOr("fired", false);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("colors", ModEntities.COLORS, colors);
        output.putFloat("radius", radius);
        output.putFloat("length", length);
        output.putFloat("rotation_yaw", rotationYaw);
        output.putFloat("rotation_pitch", rotationPitch);
        output.putBoolean("fired", fired);
    }

    public float[] getColors() {
        return colors;
    }

    public float getRadius() {
        return radius;
    }

    public float getLength() {
        return length;
    }

    public float getRotationYaw() {
        return rotationYaw;
    }

    public float getRotationPitch() {
        return rotationPitch;
    }

    public boolean getFired() {
        return fired;
    }
}
