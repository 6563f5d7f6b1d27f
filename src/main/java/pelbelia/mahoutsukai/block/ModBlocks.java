/*
 * Declares the mod's blocks and the two block items made here, all as deferred entries that the
 * mod constructor attaches to the mod bus. Plain blocks are BlockBase; each magic-circle block is
 * a SingleUseMahoujinBlockTileEntity built by circle, which links it to its block entity type
 * through a supplier read later. Class loading runs the field initializers and then the static
 * block in text order, so both items are queued right after the blocks they wrap and before either
 * register reaches the bus.
 */
package pelbelia.mahoutsukai.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import pelbelia.mahoutsukai.block.spells.SingleUseMahoujinBlockTileEntity;
import pelbelia.mahoutsukai.tile.MahoujinTileEntity;
import pelbelia.mahoutsukai.tile.ModTileEntities;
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
 * The mod's blocks and their items: the drawn magic circle, the spell cloth, the murky fluid,
 * the mana battery, the circle projector and one block per circle kind.
 */
public class ModBlocks {
    /**
     * Both registers use the mod id as namespace; BLOCKS receives every block below, ITEMS only
     * the two block items from the static block.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "mahoutsukai");
    /**
     * A second item register in the mahoutsukai namespace besides ModItems.ITEMS, so no id here
     * may repeat one registered there.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "mahoutsukai");

    /**
     * Every block in this class is built from default BlockBehaviour.Properties.of(), with no
     * extra settings.
     */
    public static final DeferredHolder<Block, BlockBase> mahoujin = BLOCKS.register("mahoujin", () -> new BlockBase(BlockBehaviour.Properties.of()));
    /**
     * Spell cloth is what nineteen of the twenty circle recipes need; its block is plain and its
     * item comes from the static block.
     */
    public static final DeferredHolder<Block, BlockBase> spellCloth = BLOCKS.register("spell_cloth", () -> new BlockBase(BlockBehaviour.Properties.of()));
    /** The fluid the power-consolidation circle fills its lake with. */
    public static final DeferredHolder<Block, BlockBase> murkyFluid = BLOCKS.register("murky_fluid", () -> new BlockBase(BlockBehaviour.Properties.of()));
    /**
     * The battery and the projector have their own classes because they carry block entities; the
     * three blocks above have none.
     */
    public static final DeferredHolder<Block, ManaCircuitBlock> manaCircuit = BLOCKS.register("mana_circuit", () -> new ManaCircuitBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, MahoujinProjectorBlock> mahoujinProjector = BLOCKS.register("mahoujin_projector", () -> new MahoujinProjectorBlock(BlockBehaviour.Properties.of()));

    /**
     * Each circle block gets its block entity type as a lambda and not the holder's value: the
     * type is looked up only when a block entity is created, so building the block never needs the
     * block entity types to be registered yet.
     */
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<BorrowedAuthorityMahoujinTileEntity>> borrowedAuthority = circle("borrowed_authority_mahoujin", () -> ModTileEntities.borrowedAuthority.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<CupOfHeavenMahoujinTileEntity>> cupOfHeaven = circle("cup_of_heaven_mahoujin", () -> ModTileEntities.cupOfHeaven.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<DamageReplicationMahoujinTileEntity>> damageReplication = circle("damage_replication_mahoujin", () -> ModTileEntities.damageReplication.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<MysticStaffMahoujinTileEntity>> mysticStaff = circle("mystic_staff_mahoujin", () -> ModTileEntities.mysticStaff.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<RhoAiasMahoujinTileEntity>> rhoAias = circle("rho_aias_mahoujin", () -> ModTileEntities.rhoAias.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<SpatialDisorientationMahoujinTileEntity>> spatialDisorientation = circle("spatial_disorientation_mahoujin", () -> ModTileEntities.spatialDisorientation.get());
    /**
     * Power consolidation is the one circle whose recipe is drawn without spell cloth (see
     * MahoujinRecipeRegistrar.init).
     */
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<PowerConsolidationMahoujinTileEntity>> powerConsolidation = circle("power_consolidation_mahoujin", () -> ModTileEntities.powerConsolidation.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<ProjectionMahoujinTileEntity>> projection = circle("projection_mahoujin", () -> ModTileEntities.projection.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<ProximityProjectionMahoujinTileEntity>> proximityProjection = circle("proximity_projection_mahoujin", () -> ModTileEntities.proximityProjection.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<RealityMarbleMahoujinTileEntity>> realityMarble = circle("reality_marble_mahoujin", () -> ModTileEntities.realityMarble.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<StrengtheningMahoujinTileEntity>> strengthening = circle("strengthening_mahoujin", () -> ModTileEntities.strengthening.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<TreasuryProjectionMahoujinTileEntity>> treasuryProjection = circle("treasury_projection_mahoujin", () -> ModTileEntities.treasuryProjection.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<WeaponShooterMahoujinTileEntity>> weaponShooter = circle("weapon_shooter_mahoujin", () -> ModTileEntities.weaponShooter.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<FallenDownMahoujinTileEntity>> fallenDown = circle("fallen_down_mahoujin", () -> ModTileEntities.fallenDown.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<GandrMahoujinTileEntity>> gandr = circle("gandr_mahoujin", () -> ModTileEntities.gandr.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<GeasMahoujinTileEntity>> geas = circle("geas_mahoujin", () -> ModTileEntities.geas.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<PresenceConcealmentMahoujinTileEntity>> presenceConcealment = circle("presence_concealment_mahoujin", () -> ModTileEntities.presenceConcealment.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<ProbabilityAlterMahoujinTileEntity>> probabilityAlter = circle("probability_alter_mahoujin", () -> ModTileEntities.probabilityAlter.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<RetributionMahoujinTileEntity>> retribution = circle("retribution_mahoujin", () -> ModTileEntities.retribution.get());
    public static final DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<SelectiveDisplacementMahoujinTileEntity>> selectiveDisplacement = circle("selective_displacement_mahoujin", () -> ModTileEntities.selectiveDisplacement.get());

    /**
     * Plain item fields, set when the item registry fires: the recipe viewer uses them as the
     * item itself.
     */
    public static BlockItem mahoujinBlockItem;
    /**
     * Like mahoujinBlockItem, null until the item registry event runs the supplier below.
     */
    public static BlockItem spellClothBlockItem;

    static {
        // The supplier both builds the item and stores it in the static field, so the field is set
        // exactly when registration runs and reads before that see null; calling mahoujin.get()
        // inside is fine because blocks are registered before items.
        ITEMS.register("mahoujin", () -> mahoujinBlockItem = new BlockItem(mahoujin.get(), new Item.Properties()));
        ITEMS.register("spell_cloth", () -> spellClothBlockItem = new BlockItem(spellCloth.get(), new Item.Properties()));
    }

    /**
     * Registers one circle block under name with default properties; the block keeps type and
     * calls it in createTileEntity, and all twenty circle fields above are made through here.
     */
    private static <T extends MahoujinTileEntity> DeferredHolder<Block, SingleUseMahoujinBlockTileEntity<T>> circle(String name, Supplier<BlockEntityType<T>> type) {
        // The register calls this supplier once, when the block registry fires.
        return BLOCKS.register(name, () -> new SingleUseMahoujinBlockTileEntity<>(BlockBehaviour.Properties.of(), type));
    }
}
