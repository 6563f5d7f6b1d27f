package pelbelia.mahoutsukai.entity.mahoujin;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A chain shot out of a spinning gate circle. So far only what its renderer reads: the circle's
 * size, the chain's length (and last tick's, to interpolate) and its colour.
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
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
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
