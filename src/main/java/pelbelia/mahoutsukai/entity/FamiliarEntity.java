package pelbelia.mahoutsukai.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A player's familiar: a small creature owned by its player, drawn in its owner's colour. It finds
 * the interesting blocks around it for its owner.
 */
public class FamiliarEntity extends PathfinderMob {
    private UUID owner;
    private int color = 0xFFFFFF;

    public FamiliarEntity(EntityType<? extends FamiliarEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Ores: every block whose id ends in "_ore". One map lookup, as it runs on every block in range.
     */
    public static boolean isInterestingBlock(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().endsWith("_ore");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        owner = input.read("owner", UUIDUtil.CODEC).orElse(null);
        color = input.getIntOr("color", color);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (owner != null) {
            output.store("owner", UUIDUtil.CODEC, owner);
        }
        output.putInt("color", color);
    }

    @Nullable
    public EntityReference<LivingEntity> getOwnerReference() {
        return owner == null ? null : EntityReference.of(owner);
    }

    /** RGB tint of its body. */
    public int getColor() {
        return color;
    }
}
