/*
 * Keeps a chain's length, circle size and colour in synced entity data, so the values set on the
 * server reach clients, and saves and loads each under its own key. Each tick first copies the
 * current length into lastlen, so a renderer can blend last tick's length with this one's; no code
 * here changes the length itself.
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
 * A chain shot out of a spinning gate circle: the circle's size, the chain's length (and last
 * tick's, to interpolate) and its colour. The world-render hook draws it.
 */
public class GateChainEntity extends Entity {
    /**
     * Each synced key gets its id from the order in which the class defines it, so any new key
     * should go after these three.
     */
    private static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.defineId(GateChainEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> CIRCLE_SIZE = SynchedEntityData.defineId(GateChainEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Uses the mod's own float-array serializer; the default is three ones.
     */
    private static final EntityDataAccessor<float[]> COLORS = SynchedEntityData.defineId(GateChainEntity.class, ModEntities.COLORS_DATA);
    /**
     * Neither synced nor saved: each side sets it from its own copy of the synced length.
     */
    public float lastlen;

    public GateChainEntity(EntityType<? extends GateChainEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        // This runs before anything later in the tick changes the length. So if the length then
        // goes from 2 to 3, getLength() reads 3 while lastlen still holds 2 until the next tick.
        lastlen = getLength();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(LENGTH, 0f);
        builder.define(CIRCLE_SIZE, 1f);
        builder.define(COLORS, new float[]{1f, 1f, 1f});
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(LENGTH, input.getFloatOr("length", 0));
        // Setting lastlen to the loaded length keeps the first frame after a load from blending up
        // from 0.
        lastlen = getLength();
        // A missing key keeps the value already defined (1 for the size, white for the colours),
        // not a fixed number.
        entityData.set(CIRCLE_SIZE, input.getFloatOr("circle_size", getCircleSize()));
        entityData.set(COLORS, input.read("colors", ModEntities.COLORS).orElse(getColors()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("length", getLength());
        output.putFloat("circle_size", getCircleSize());
        output.store("colors", ModEntities.COLORS, getColors());
    }

    public float getCircleSize() {
        return entityData.get(CIRCLE_SIZE);
    }

    public float getLength() {
        return entityData.get(LENGTH);
    }

    public float[] getColors() {
        return entityData.get(COLORS);
    }
}
