/*
 * Keeps an optional owner UUID and an RGB colour as synched data so clients can draw the mob, and
 * writes both into its save. getOwnerReference turns the stored UUID into an entity reference. The
 * static isInterestingBlock test checks a block by its registry id.
 */
package pelbelia.mahoutsukai.entity;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.util.Codecs;

/**
 * A player's familiar: a small creature owned by its player, drawn in its owner's colour. It finds
 * the interesting blocks around it for its owner.
 */
public class FamiliarEntity extends PathfinderMob {
    /**
     * Uses the mod's own optional-UUID serializer, which ModEntities registers. It is empty by
     * default.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.defineId(FamiliarEntity.class, Codecs.OPTIONAL_UUID);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(FamiliarEntity.class, EntityDataSerializers.INT);

    public FamiliarEntity(EntityType<? extends FamiliarEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Ores: every block whose id ends in "_ore". One map lookup, as it runs on every block in range.
     */
    public static boolean isInterestingBlock(BlockState state) {
        // Only the id path is checked, in any namespace. iron_ore and deepslate_iron_ore both
        // match, while a block whose path is just ore does not.
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().endsWith("_ore");
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The parent's synched entries are defined first, because the living-entity state this mob
        // inherits relies on them.
        super.defineSynchedData(builder);
        builder.define(OWNER, Optional.empty());
        builder.define(COLOR, 0xFFFFFF);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // read gives an empty Optional when the key is absent, so a save without an owner leaves
        // it empty.
        entityData.set(OWNER, input.read("owner", UUIDUtil.CODEC));
        entityData.set(COLOR, input.getIntOr("color", getColor()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // An absent owner writes no key, which the load above reads back as empty.
        entityData.get(OWNER).ifPresent(owner -> output.store("owner", UUIDUtil.CODEC, owner));
        output.putInt("color", getColor());
    }

    @Nullable
    public EntityReference<LivingEntity> getOwnerReference() {
        // Null when no owner UUID is stored.
        return entityData.get(OWNER).map(EntityReference::<LivingEntity>of).orElse(null);
    }

    /** RGB tint of its body. */
    public int getColor() {
        return entityData.get(COLOR);
    }
}
