/*
 * Registers a block-entity type for each magic-circle block, for the mana circuit and for the
 * projector, all in the mahoutsukai namespace. Each field is a holder returned by the shared
 * register helper. The type behind a holder is only built when the deferred register runs during
 * game registration, and block entity constructors reach their type through a holder's get(). Each
 * type lists one valid block, the matching ModBlocks entry.
 */
package pelbelia.mahoutsukai.tile;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.tile.circuits.ManaCircuitTileEntity;
import pelbelia.mahoutsukai.tile.mystic.BorrowedAuthorityMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.mystic.CupOfHeavenMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.mystic.DamageReplicationMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.mystic.MysticStaffMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.mystic.RhoAiasMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.mystic.SpatialDisorientationMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.PowerConsolidationMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.ProjectionMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.ProximityProjectionMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.RealityMarbleMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.StrengtheningMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.TreasuryProjectionMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.projection.WeaponShooterMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.secret.FallenDownMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.secret.GandrMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.secret.GeasMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.secret.PresenceConcealmentMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.secret.ProbabilityAlterMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.secret.RetributionMahoujinTileEntity;
import pelbelia.mahoutsukai.tile.secret.SelectiveDisplacementMahoujinTileEntity;

/**
 * The block-entity types: one per circle, each bound to its circle block, the mana battery's and
 * the circle projector's.
 */
public class ModTileEntities {
    /**
     * Holders created below stay empty until this register is attached to the mod event bus and
     * registration fires; calling get() on them before that fails.
     */
    public static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "mahoutsukai");

    /**
     * Circles of the mystic package; the string is the block-entity id, e.g.
     * mahoutsukai:borrowed_authority_mahoujin, and the constructor reference serves as the (pos,
     * state) factory for placing and loading.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BorrowedAuthorityMahoujinTileEntity>> borrowedAuthority = register("borrowed_authority_mahoujin", BorrowedAuthorityMahoujinTileEntity::new, ModBlocks.borrowedAuthority);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CupOfHeavenMahoujinTileEntity>> cupOfHeaven = register("cup_of_heaven_mahoujin", CupOfHeavenMahoujinTileEntity::new, ModBlocks.cupOfHeaven);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DamageReplicationMahoujinTileEntity>> damageReplication = register("damage_replication_mahoujin", DamageReplicationMahoujinTileEntity::new, ModBlocks.damageReplication);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MysticStaffMahoujinTileEntity>> mysticStaff = register("mystic_staff_mahoujin", MysticStaffMahoujinTileEntity::new, ModBlocks.mysticStaff);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RhoAiasMahoujinTileEntity>> rhoAias = register("rho_aias_mahoujin", RhoAiasMahoujinTileEntity::new, ModBlocks.rhoAias);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpatialDisorientationMahoujinTileEntity>> spatialDisorientation = register("spatial_disorientation_mahoujin", SpatialDisorientationMahoujinTileEntity::new, ModBlocks.spatialDisorientation);
    /**
     * Circles of the projection package, in the same name, factory, block pattern; the id is what
     * a saved block entity is stored under, so renaming a path breaks loading of ones already
     * saved.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PowerConsolidationMahoujinTileEntity>> powerConsolidation = register("power_consolidation_mahoujin", PowerConsolidationMahoujinTileEntity::new, ModBlocks.powerConsolidation);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ProjectionMahoujinTileEntity>> projection = register("projection_mahoujin", ProjectionMahoujinTileEntity::new, ModBlocks.projection);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ProximityProjectionMahoujinTileEntity>> proximityProjection = register("proximity_projection_mahoujin", ProximityProjectionMahoujinTileEntity::new, ModBlocks.proximityProjection);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RealityMarbleMahoujinTileEntity>> realityMarble = register("reality_marble_mahoujin", RealityMarbleMahoujinTileEntity::new, ModBlocks.realityMarble);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StrengtheningMahoujinTileEntity>> strengthening = register("strengthening_mahoujin", StrengtheningMahoujinTileEntity::new, ModBlocks.strengthening);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TreasuryProjectionMahoujinTileEntity>> treasuryProjection = register("treasury_projection_mahoujin", TreasuryProjectionMahoujinTileEntity::new, ModBlocks.treasuryProjection);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WeaponShooterMahoujinTileEntity>> weaponShooter = register("weapon_shooter_mahoujin", WeaponShooterMahoujinTileEntity::new, ModBlocks.weaponShooter);
    /**
     * Circles of the secret package; other code calls get() on the field, while the string is only
     * the id in the registry.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FallenDownMahoujinTileEntity>> fallenDown = register("fallen_down_mahoujin", FallenDownMahoujinTileEntity::new, ModBlocks.fallenDown);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GandrMahoujinTileEntity>> gandr = register("gandr_mahoujin", GandrMahoujinTileEntity::new, ModBlocks.gandr);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GeasMahoujinTileEntity>> geas = register("geas_mahoujin", GeasMahoujinTileEntity::new, ModBlocks.geas);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PresenceConcealmentMahoujinTileEntity>> presenceConcealment = register("presence_concealment_mahoujin", PresenceConcealmentMahoujinTileEntity::new, ModBlocks.presenceConcealment);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ProbabilityAlterMahoujinTileEntity>> probabilityAlter = register("probability_alter_mahoujin", ProbabilityAlterMahoujinTileEntity::new, ModBlocks.probabilityAlter);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RetributionMahoujinTileEntity>> retribution = register("retribution_mahoujin", RetributionMahoujinTileEntity::new, ModBlocks.retribution);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SelectiveDisplacementMahoujinTileEntity>> selectiveDisplacement = register("selective_displacement_mahoujin", SelectiveDisplacementMahoujinTileEntity::new, ModBlocks.selectiveDisplacement);
    /**
     * The mana circuit's type, whose id lacks the _mahoujin suffix the circles share.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManaCircuitTileEntity>> manaCircuit = register("mana_circuit", ManaCircuitTileEntity::new, ModBlocks.manaCircuit);
    /**
     * The projector's type; MahoujinProjectorTileEntity's constructor calls get() on this holder,
     * so that constructor only works once registration has run.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MahoujinProjectorTileEntity>> mahoujinProjector = register("mahoujin_projector", MahoujinProjectorTileEntity::new, ModBlocks.mahoujinProjector);

    /**
     * Builds each holder lazily: the supplier handed to the deferred register creates the type
     * when registration calls it, so the factory and block are captured here but used later.
     */
    private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(String name,
            BlockEntityType.BlockEntitySupplier<T> factory, Supplier<? extends Block> block) {
        // block.get() runs inside the supplier, so the block holder is resolved only when the type
        // is built, not when this class loads; the one block passed becomes the type's only valid
        // block.
        return TILE_ENTITIES.register(name, () -> new BlockEntityType<>(factory, block.get()));
    }
}
