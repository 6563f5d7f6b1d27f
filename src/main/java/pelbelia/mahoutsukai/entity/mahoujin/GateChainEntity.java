package pelbelia.mahoutsukai.entity.mahoujin;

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
    public float lastlen;
    private float length;
    private float circleSize = 1f;
    private float[] colors = {1f, 1f, 1f};

    public GateChainEntity(EntityType<? extends GateChainEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        lastlen = length;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        length = input.getFloatOr("length", 0);
        lastlen = length;
        circleSize = input.getFloatOr("circle_size", circleSize);
        colors = input.read("colors", ModEntities.COLORS).orElse(colors);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("length", length);
        output.putFloat("circle_size", circleSize);
        output.store("colors", ModEntities.COLORS, colors);
    }

    public float getCircleSize() {
        return circleSize;
    }

    public float getLength() {
        return length;
    }

    public float[] getColors() {
        return colors;
    }
}
