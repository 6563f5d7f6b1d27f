package pelbelia.mahoutsukai.entity;

import java.util.stream.IntStream;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import pelbelia.mahoutsukai.entity.butterfly.ButterflyEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GandrEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GateChainEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GateWeaponProjectileEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GunBeamProjectileEntity;

/**
 * The mod's entity types.
 */
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "mahoutsukai");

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
    public static final DeferredHolder<EntityType<?>, EntityType<FamiliarEntity>> FAMILIAR = ENTITIES.register("familiar",
            () -> EntityType.Builder.<FamiliarEntity>of(FamiliarEntity::new, MobCategory.CREATURE).sized(0.5f, 0.9f).build(key("familiar")));

    /** The saved form of the entities' colour arrays. */
    public static final Codec<float[]> COLORS = Codec.FLOAT.listOf().xmap(list -> {
        float[] colors = new float[list.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = list.get(i);
        }
        return colors;
    }, colors -> IntStream.range(0, colors.length).mapToObj(i -> colors[i]).toList());

    private static ResourceKey<EntityType<?>> key(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("mahoutsukai", name));
    }
}
