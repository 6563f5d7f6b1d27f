/*
 * Declares the mod's entity types and two extra synched-data serializers in deferred registers
 * under the mahoutsukai namespace. It also holds the codecs for float colour arrays and the
 * handlers that give the fae its attributes and spawn placement. Each type is built lazily by its
 * supplier when its register runs, using the resource key from key(). A holder's get() works only
 * after that.
 */
package pelbelia.mahoutsukai.entity;

import java.util.stream.IntStream;

import com.google.common.primitives.Floats;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import pelbelia.mahoutsukai.entity.butterfly.ButterflyEntity;
import pelbelia.mahoutsukai.entity.fae.FaeEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GandrEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GateChainEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GateWeaponProjectileEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GunBeamProjectileEntity;
import pelbelia.mahoutsukai.entity.mahoujin.LightningEntity;
import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;
import pelbelia.mahoutsukai.util.Codecs;

/**
 * The mod's entity types.
 */
public class ModEntities {
    /**
     * Every entity type below is added to this register, and the holders stay empty until it runs.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "mahoutsukai");

    /**
     * sized takes width then height in blocks, so the butterfly's box is half a block each way.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ButterflyEntity>> BUTTERFLY = ENTITIES.register("butterfly",
            () -> EntityType.Builder.<ButterflyEntity>of(ButterflyEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build(key("butterfly")));
    public static final DeferredHolder<EntityType<?>, EntityType<GunBeamProjectileEntity>> GUN_BEAM = ENTITIES.register("gun_beam",
            () -> EntityType.Builder.<GunBeamProjectileEntity>of(GunBeamProjectileEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build(key("gun_beam")));
    public static final DeferredHolder<EntityType<?>, EntityType<GateWeaponProjectileEntity>> GATE_WEAPON = ENTITIES.register("gate_weapon",
            () -> EntityType.Builder.<GateWeaponProjectileEntity>of(GateWeaponProjectileEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build(key("gate_weapon")));
    public static final DeferredHolder<EntityType<?>, EntityType<GateChainEntity>> GATE_CHAIN = ENTITIES.register("gate_chain",
            () -> EntityType.Builder.<GateChainEntity>of(GateChainEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build(key("gate_chain")));
    public static final DeferredHolder<EntityType<?>, EntityType<ExcaliburSmiteEntity>> EXCALIBUR_SMITE = ENTITIES.register("excalibur_smite",
            () -> EntityType.Builder.<ExcaliburSmiteEntity>of(ExcaliburSmiteEntity::new, MobCategory.MISC).sized(1f, 1f).build(key("excalibur_smite")));
    public static final DeferredHolder<EntityType<?>, EntityType<GandrEntity>> GANDR = ENTITIES.register("gandr",
            () -> EntityType.Builder.<GandrEntity>of(GandrEntity::new, MobCategory.MISC).sized(0.25f, 0.25f).build(key("gandr")));
    /**
     * The familiar is a CREATURE, unlike the projectiles and effects registered as MISC.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FamiliarEntity>> FAMILIAR = ENTITIES.register("familiar",
            () -> EntityType.Builder.<FamiliarEntity>of(FamiliarEntity::new, MobCategory.CREATURE).sized(0.5f, 0.9f).build(key("familiar")));

    /** The saved form of the entities' colour arrays. */
    public static final Codec<float[]> COLORS = Codec.FLOAT.listOf().xmap(list -> {
        // A List<Float> cannot be cast to float[], so the decoded list is copied into a fresh
        // array one element at a time. An empty list gives an empty array. For example, [0.5, 1.0]
        // becomes float[]{0.5f, 1.0f}, and the encoder reverses this by boxing each element back
        // into a list.
        float[] colors = new float[list.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = list.get(i);
        }
        return colors;
    }, colors -> IntStream.range(0, colors.length).mapToObj(i -> colors[i]).toList());
    /** The colour arrays as synched entity data. */
    public static final EntityDataSerializer<float[]> COLORS_DATA =
            EntityDataSerializer.forValueType(ByteBufCodecs.FLOAT.apply(ByteBufCodecs.list()).map(Floats::toArray, Floats::asList));
    /** The serializers of the entities' synched data that the game lacks. */
    public static final DeferredRegister<EntityDataSerializer<?>> DATA_SERIALIZERS = DeferredRegister.create(NeoForgeRegistries.Keys.ENTITY_DATA_SERIALIZERS, "mahoutsukai");

    static {
        // Static initializers run in text order, so COLORS_DATA above is already set here. The
        // suppliers hand the registry the same instances the entities pass to defineId, and the
        // registry must hold them for synched values of these types to be sent over the network.
        DATA_SERIALIZERS.register("colors", () -> COLORS_DATA);
        DATA_SERIALIZERS.register("optional_uuid", () -> Codecs.OPTIONAL_UUID);
    }
    /**
     * The id comes from FaeEntity.entityName and is reused for the key, so the registry name and
     * the key match.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FaeEntity>> FAE = ENTITIES.register(FaeEntity.entityName,
            () -> EntityType.Builder.<FaeEntity>of(FaeEntity::new, MobCategory.CREATURE).sized(0.4f, 0.4f).build(key(FaeEntity.entityName)));
    public static final DeferredHolder<EntityType<?>, EntityType<LightningEntity>> LIGHTNING = ENTITIES.register(LightningEntity.entityName,
            () -> EntityType.Builder.<LightningEntity>of(LightningEntity::new, MobCategory.MISC).sized(0.1f, 0.1f).build(key(LightningEntity.entityName)));
    public static final DeferredHolder<EntityType<?>, EntityType<WilliamEntity>> WILLIAM = ENTITIES.register("william",
            () -> EntityType.Builder.<WilliamEntity>of(WilliamEntity::new, MobCategory.MISC).sized(1.5f, 1.0f).build(key("william")));

    /** The mod's living entity types get their attributes. */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // FAE.get() resolves the deferred holder, so this must run after the entity types are
        // registered. The attribute builder comes from FaeEntity.
        event.put(FAE.get(), FaeEntity.registerAttributes().build());
    }

    /**
     * Fae spawn naturally where a mob could stand (the add_spawns biome modifier lists them);
     * FaeEntity.checkSpawnRules then weighs the ley lines.
     */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement already set for the fae, and NO_RESTRICTIONS skips the
        // placement-type block check. The spawn height follows the MOTION_BLOCKING_NO_LEAVES
        // heightmap, so leaves are not counted as ground.
        event.register(FAE.get(), SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    private static ResourceKey<EntityType<?>> key(String name) {
        // Builds mahoutsukai:name in the entity-type registry; for example, key("gandr") gives
        // mahoutsukai:gandr.
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("mahoutsukai", name));
    }
}
