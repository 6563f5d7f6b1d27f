package pelbelia.mahoutsukai.entity.butterfly;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.util.Codecs;

/**
 * The butterfly of the foresight effect. It holds back a place, break or hit that its caster made
 * and sits at the block where that happened (its origin), so the butterfly limits of a block and
 * of a chunk can count it.
 */
public class ButterflyEntity extends Entity {
    private static final EntityDataAccessor<Optional<UUID>> CASTER = SynchedEntityData.defineId(ButterflyEntity.class, Codecs.OPTIONAL_UUID);
    /**
     * The seed alone fixes the colours. The same seed gives the same six colours on server and
     * client, so only the int needs syncing.
     */
    private static final EntityDataAccessor<Integer> SEED = SynchedEntityData.defineId(ButterflyEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> SIZE = SynchedEntityData.defineId(ButterflyEntity.class, EntityDataSerializers.FLOAT);
    /** The block the held-back action happened at; set by every set...Effect. */
    public BlockPos origPos;
    /** The face the caster was looking at (null for a hit). */
    public Direction face;
    /** The block placed or broken (null for a hit). */
    public BlockState blockState;
    /** The item placed, or the main-hand item of a hit. */
    public ItemStack stack = ItemStack.EMPTY;
    /** The wing flap in degrees, last tick's and this tick's. */
    public float prevangle;
    public float angle;
    /** Six wing colours (RGB, 0..255), drawn from the seed. */
    public float[][] colors = new float[6][3];

    public ButterflyEntity(EntityType<? extends ButterflyEntity> type, Level level) {
        super(type, level);
    }

    /** Seed below 6000000 and size in [0.2, 0.7) are its looks. */
    public ButterflyEntity(Level level, Player caster, int seed, float size) {
        this(ModEntities.BUTTERFLY.get(), level);
        this.entityData.set(CASTER, Optional.of(caster.getUUID()));
        this.entityData.set(SEED, seed);
        this.entityData.set(SIZE, size);
        pickColors();
    }

    private void pickColors() {
        // A fresh generator from the seed is used, not the entity's random, so every side draws
        // the identical sequence.
        RandomSource looks = RandomSource.create(entityData.get(SEED));
        for (float[] color : colors) {
            for (int i = 0; i < 3; i++) {
                color[i] = looks.nextInt(256);
            }
        }
    }

    /** The wings beat between 0 and 60 degrees. */
    @Override
    public void tick() {
        prevangle = angle;
        // A sine of 0.8 per tick repeats about every 7.9 ticks, and tick 0 gives 30, the middle of
        // the beat. prevangle lets the renderer blend between ticks.
        angle = 30f + 30f * (float) Math.sin(tickCount * 0.8);
    }

    /** The client picks the colours when the seed arrives. */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (SEED.equals(key)) {
            pickColors();
        }
    }

    public UUID getCasterUUID() {
        return entityData.get(CASTER).orElse(null);
    }

    public float getSize() {
        return entityData.get(SIZE);
    }

    public void setPlaceEffect(BlockPos pos, Direction face, BlockState state, ItemStack placed) {
        this.face = face;
        this.blockState = state;
        this.stack = placed;
        setOrigin(pos);
    }

    public void setBreakEffect(BlockPos pos, Direction face, BlockState state) {
        this.face = face;
        this.blockState = state;
        // The stack keeps its previous value, which is EMPTY on a fresh butterfly.
        setOrigin(pos);
    }

    /** The main-hand item is copied as it was at the hit. */
    public void setHitEffect(Player player, ItemStack mainHand, ItemStack offHand) {
        this.stack = mainHand.copy();
        // The origin is the player's own block, and face and blockState stay null.
        setOrigin(player.blockPosition());
    }

    private void setOrigin(BlockPos pos) {
        this.origPos = pos;
        // The entity moves to the block's centre: origin (3, 64, -2) puts it at (3.5, 64.5, -1.5).
        // This keeps it inside the counted block.
        setPos(pos.getCenter());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(CASTER, Optional.empty());
        builder.define(SEED, 0);
        builder.define(SIZE, 0f);
    }

    /** The origin and caster are saved; the held-back action itself is not. */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // A missing origin falls back to the block the entity stands in. setOrigin made that the
        // same block.
        origPos = input.read("orig_pos", BlockPos.CODEC).orElse(blockPosition());
        entityData.set(CASTER, input.read("caster", UUIDUtil.CODEC));
        entityData.set(SEED, input.getIntOr("seed", 0));
        // A missing size falls back to 0.2, the low end of the range.
        entityData.set(SIZE, input.getFloatOr("size", 0.2f));
        pickColors();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // origPos is null until a set...Effect runs. In that case nothing is written and loading
        // uses the fallback above.
        if (origPos != null) {
            output.store("orig_pos", BlockPos.CODEC, origPos);
        }
        if (getCasterUUID() != null) {
            output.store("caster", UUIDUtil.CODEC, getCasterUUID());
        }
        output.putInt("seed", entityData.get(SEED));
        output.putFloat("size", getSize());
    }
}
