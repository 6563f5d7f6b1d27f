package pelbelia.mahoutsukai.entity.mahoujin;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.entity.ModEntities;

/**
 * A weapon coming out of a gate (a magic circle in its colours). Its progress climbs by one a tick
 * up to the cap; the gate shows until then. Its yaw and pitch are those of its flight.
 */
public class GateWeaponProjectileEntity extends Entity {
    /** Last tick's progress. */
    public float lastProgress;
    private float progress;
    private float progressCap = 10;
    private ItemStack stack = ItemStack.EMPTY;
    private float[] colors = {1f, 1f, 1f};

    public GateWeaponProjectileEntity(EntityType<? extends GateWeaponProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        lastProgress = progress;
        if (progress < progressCap) {
            progress++;
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        stack = input.read("stack", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        progress = input.getFloatOr("progress", 0);
        lastProgress = progress;
        progressCap = input.getFloatOr("progress_cap", progressCap);
        colors = input.read("colors", ModEntities.COLORS).orElse(colors);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (!stack.isEmpty()) {
            output.store("stack", ItemStack.CODEC, stack);
        }
        output.putFloat("progress", progress);
        output.putFloat("progress_cap", progressCap);
        output.store("colors", ModEntities.COLORS, colors);
    }

    public ItemStack getStack() {
        return stack;
    }

    public float getProgress() {
        return progress;
    }

    public float getProgressCap() {
        return progressCap;
    }

    public float[] getColors() {
        return colors;
    }
}
