/*
 * Keeps the weapon's stack and gate colours in synced data, but holds progress and its cap as
 * plain fields. Those two are not sent to clients, so each side advances them through its own
 * tick(). tick() stores the old progress in lastProgress and then adds one while below the cap,
 * which gives a renderer two values to blend between. All four values are written to the save and
 * read back from it.
 */
package pelbelia.mahoutsukai.entity.mahoujin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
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
    private static final EntityDataAccessor<ItemStack> STACK = SynchedEntityData.defineId(GateWeaponProjectileEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<float[]> COLORS = SynchedEntityData.defineId(GateWeaponProjectileEntity.class, ModEntities.COLORS_DATA);
    /** Last tick's progress. */
    public float lastProgress;
    /**
     * Counts ticks since spawn or load, starting at 0.
     */
    private float progress;
    /**
     * Ten ticks by default; only loading a save changes it in this class.
     */
    private float progressCap = 10;

    public GateWeaponProjectileEntity(EntityType<? extends GateWeaponProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        lastProgress = progress;
        // The test runs before the increment, so a cap that is not a whole number is passed by
        // less than one: with a cap of 9.5, progress goes 9 → 10 and stops there. With the default
        // cap of 10 it counts 0 to 10.
        if (progress < progressCap) {
            progress++;
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STACK, ItemStack.EMPTY);
        builder.define(COLORS, new float[]{1f, 1f, 1f});
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(STACK, input.read("stack", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        progress = input.getFloatOr("progress", 0);
        // As in tick(), lastProgress matches progress right after loading, so no jump gets
        // blended.
        lastProgress = progress;
        // A missing cap keeps the field's current value, which is 10 unless something set it
        // earlier.
        progressCap = input.getFloatOr("progress_cap", progressCap);
        entityData.set(COLORS, input.read("colors", ModEntities.COLORS).orElse(getColors()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // An empty stack is not stored. On load a missing key turns back into EMPTY, so both cases
        // round-trip alike.
        if (!getStack().isEmpty()) {
            output.store("stack", ItemStack.CODEC, getStack());
        }
        output.putFloat("progress", progress);
        output.putFloat("progress_cap", progressCap);
        output.store("colors", ModEntities.COLORS, getColors());
    }

    public ItemStack getStack() {
        return entityData.get(STACK);
    }

    public float getProgress() {
        return progress;
    }

    public float getProgressCap() {
        return progressCap;
    }

    public float[] getColors() {
        return entityData.get(COLORS);
    }
}
