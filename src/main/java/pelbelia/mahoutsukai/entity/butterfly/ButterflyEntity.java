package pelbelia.mahoutsukai.entity.butterfly;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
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

/**
 * The butterfly of the foresight effect. It holds back a place, break or hit that its caster made
 * and sits at the block where that happened (its origin), so the butterfly limits of a block and
 * of a chunk can count it.
 */
public class ButterflyEntity extends Entity {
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
    private UUID caster;
    private int seed;
    private float size;

    public ButterflyEntity(EntityType<? extends ButterflyEntity> type, Level level) {
        super(type, level);
    }

    /** Seed below 6000000 and size in [0.2, 0.7) are its looks. */
    public ButterflyEntity(Level level, Player caster, int seed, float size) {
        this(ModEntities.BUTTERFLY.get(), level);
        this.caster = caster.getUUID();
        this.seed = seed;
        this.size = size;
        pickColors();
    }

    private void pickColors() {
        RandomSource looks = RandomSource.create(seed);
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
        angle = 30f + 30f * (float) Math.sin(tickCount * 0.8);
    }

    public UUID getCasterUUID() {
        return caster;
    }

    public float getSize() {
        return size;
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
        setOrigin(pos);
    }

    /** The main-hand item is copied as it was at the hit. */
    public void setHitEffect(Player player, ItemStack mainHand, ItemStack offHand) {
        this.stack = mainHand.copy();
        setOrigin(player.blockPosition());
    }

    private void setOrigin(BlockPos pos) {
        this.origPos = pos;
        setPos(pos.getCenter());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** The origin and caster are saved; the held-back action itself is not. */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        origPos = input.read("orig_pos", BlockPos.CODEC).orElse(blockPosition());
        caster = input.read("caster", UUIDUtil.CODEC).orElse(null);
        seed = input.getIntOr("seed", 0);
        size = input.getFloatOr("size", 0.2f);
        pickColors();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (origPos != null) {
            output.store("orig_pos", BlockPos.CODEC, origPos);
        }
        if (caster != null) {
            output.store("caster", UUIDUtil.CODEC, caster);
        }
        output.putInt("seed", seed);
        output.putFloat("size", size);
    }
}
