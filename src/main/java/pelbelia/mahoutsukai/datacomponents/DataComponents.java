/*
 * Registers nine item component types under the mahoutsukai namespace through one deferred
 * register; none of them exists until that register is attached to the mod event bus. Each type
 * pairs a persistent codec, used when stacks are saved, with a stream codec, used when stacks are
 * synchronized to clients. Both codecs read through the same getters and rebuild the value through
 * the same constructor, so each must list its fields in the constructor's parameter order.
 */
package pelbelia.mahoutsukai.datacomponents;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredRegister;

import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.datacomponents.lance.LanceMahou;
import pelbelia.mahoutsukai.datacomponents.mysticcode.MysticCodeData;
import pelbelia.mahoutsukai.datacomponents.projected.ProjectedMahou;
import pelbelia.mahoutsukai.datacomponents.projectorenchant.ProjectorEnchant;
import pelbelia.mahoutsukai.datacomponents.replica.ReplicaMahou;
import pelbelia.mahoutsukai.datacomponents.rulebreaker.RuleBreakerMahou;
import pelbelia.mahoutsukai.datacomponents.scrollmahou.ScrollMahou;
import pelbelia.mahoutsukai.datacomponents.selectedtarget.SelectedTargetMahou;
import pelbelia.mahoutsukai.util.Codecs;

/**
 * The mod's item components, each saved with its codec and sent with its stream codec.
 */
public class DataComponents {
    /**
     * The suppliers below hand out the registered types only after registration has run; calling
     * get() earlier throws.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "mahoutsukai");

    /**
     * Two required floats, saved under attack_damage and weight and sent in that same order; the
     * constructor takes them as (attack damage, weight), so reordering either list would quietly
     * swap the two values.
     */
    public static final Supplier<DataComponentType<LanceMahou>> LANCE_COMPONENT = DATA_COMPONENTS.register("lance", () -> DataComponentType.<LanceMahou>builder()
            .persistent(RecordCodecBuilder.create(instance -> instance.group(
                    Codec.FLOAT.fieldOf("attack_damage").forGetter(LanceMahou::getAttackDamage),
                    Codec.FLOAT.fieldOf("weight").forGetter(LanceMahou::getWeight)
            ).apply(instance, LanceMahou::new)))
            .networkSynchronized(StreamCodec.composite(
                    ByteBufCodecs.FLOAT, LanceMahou::getAttackDamage,
                    ByteBufCodecs.FLOAT, LanceMahou::getWeight,
                    LanceMahou::new))
            .build());

    /**
     * Five fields, each required on disk, so a saved stack missing any of the three slot strings
     * fails to decode; on the wire the ints go first, then the strings, each written as UTF-8 with
     * a length prefix.
     */
    public static final Supplier<DataComponentType<MysticCodeData>> MYSTIC_CODE_COMPONENT = DATA_COMPONENTS.register("mystic_code", () -> DataComponentType.<MysticCodeData>builder()
            .persistent(RecordCodecBuilder.create(instance -> instance.group(
                    Codec.INT.fieldOf("slot").forGetter(MysticCodeData::getSlot),
                    Codec.INT.fieldOf("color").forGetter(MysticCodeData::getColor),
                    Codec.STRING.fieldOf("slot1").forGetter(MysticCodeData::getSlot1),
                    Codec.STRING.fieldOf("slot2").forGetter(MysticCodeData::getSlot2),
                    Codec.STRING.fieldOf("slot3").forGetter(MysticCodeData::getSlot3)
            ).apply(instance, MysticCodeData::new)))
            .networkSynchronized(StreamCodec.composite(
                    ByteBufCodecs.INT, MysticCodeData::getSlot,
                    ByteBufCodecs.INT, MysticCodeData::getColor,
                    ByteBufCodecs.STRING_UTF8, MysticCodeData::getSlot1,
                    ByteBufCodecs.STRING_UTF8, MysticCodeData::getSlot2,
                    ByteBufCodecs.STRING_UTF8, MysticCodeData::getSlot3,
                    MysticCodeData::new))
            .build());

    /**
     * A single boolean wrapped in ProjectedMahou: xmap and map unwrap it when writing and rewrap
     * it when reading, so the stored form is a bare true or false rather than a map with a field
     * name.
     */
    public static final Supplier<DataComponentType<ProjectedMahou>> PROJECTED_COMPONENT = DATA_COMPONENTS.register("projected", () -> DataComponentType.<ProjectedMahou>builder()
            .persistent(Codec.BOOL.xmap(ProjectedMahou::new, ProjectedMahou::getProjected))
            .networkSynchronized(ByteBufCodecs.BOOL.map(ProjectedMahou::new, ProjectedMahou::getProjected))
            .build());

    /**
     * Saved as a list of projector values that the ProjectorEnchant constructor wraps and getPv
     * hands back. Disk and network use different codecs from Codecs, so a saved stack and a synced
     * one agree only while both describe the same element data.
     */
    public static final Supplier<DataComponentType<ProjectorEnchant>> PROJECTOR_ENCHANT_COMPONENT = DATA_COMPONENTS.register("projector_enchant", () -> DataComponentType.<ProjectorEnchant>builder()
            .persistent(Codecs.PROJECTOR_VALUES_CODEC.listOf().xmap(ProjectorEnchant::new, ProjectorEnchant::getPv))
            .networkSynchronized(Codecs.PROJECTOR_VALUES_ARRAY_LIST.map(ProjectorEnchant::new, ProjectorEnchant::getPv))
            .build());

    /**
     * loc and dim are optional: on disk an empty one is simply left out, and on the wire each is
     * preceded by a presence flag, which is why getLoc and getDim return Optionals. friendly, slot
     * and types are required, so a saved stack lacking any of them fails to decode.
     */
    public static final Supplier<DataComponentType<ReplicaMahou>> REPLICA_COMPONENT = DATA_COMPONENTS.register("replica", () -> DataComponentType.<ReplicaMahou>builder()
            .persistent(RecordCodecBuilder.create(instance -> instance.group(
                    Vec3.CODEC.optionalFieldOf("loc").forGetter(ReplicaMahou::getLoc),
                    Codec.STRING.optionalFieldOf("dim").forGetter(ReplicaMahou::getDim),
                    Codec.BOOL.fieldOf("friendly").forGetter(ReplicaMahou::getFriendly),
                    Codec.INT.fieldOf("slot").forGetter(ReplicaMahou::getSlot),
                    Codecs.STRING_ARRAYLIST_CODEC.fieldOf("types").forGetter(ReplicaMahou::getTypes)
            ).apply(instance, ReplicaMahou::new)))
            .networkSynchronized(StreamCodec.composite(
                    ByteBufCodecs.optional(Codecs.VEC3_STREAM), ReplicaMahou::getLoc,
                    ByteBufCodecs.optional(ByteBufCodecs.STRING_UTF8), ReplicaMahou::getDim,
                    ByteBufCodecs.BOOL, ReplicaMahou::getFriendly,
                    ByteBufCodecs.INT, ReplicaMahou::getSlot,
                    Codecs.STRING_ARRAY_LIST, ReplicaMahou::getTypes,
                    ReplicaMahou::new))
            .build());

    /**
     * Two required ints, modulus then designation, in constructor order on disk and on the wire; a
     * saved stack lacking either one fails to decode.
     */
    public static final Supplier<DataComponentType<RuleBreakerMahou>> RULE_BREAKER_COMPONENT = DATA_COMPONENTS.register("rule_breaker", () -> DataComponentType.<RuleBreakerMahou>builder()
            .persistent(RecordCodecBuilder.create(instance -> instance.group(
                    Codec.INT.fieldOf("modulus").forGetter(RuleBreakerMahou::getModulus),
                    Codec.INT.fieldOf("designation").forGetter(RuleBreakerMahou::getDesignation)
            ).apply(instance, RuleBreakerMahou::new)))
            .networkSynchronized(StreamCodec.composite(
                    ByteBufCodecs.INT, RuleBreakerMahou::getModulus,
                    ByteBufCodecs.INT, RuleBreakerMahou::getDesignation,
                    RuleBreakerMahou::new))
            .build());

    /**
     * All three fields are optional, so a scroll with no caster and no stored spell still saves
     * and syncs. spell_storage holds an arbitrary compound tag, which goes to the client whole as
     * NBT.
     */
    public static final Supplier<DataComponentType<ScrollMahou>> SCROLL_COMPONENT = DATA_COMPONENTS.register("scroll", () -> DataComponentType.<ScrollMahou>builder()
            .persistent(RecordCodecBuilder.create(instance -> instance.group(
                    UUIDUtil.CODEC.optionalFieldOf("caster_uuid").forGetter(ScrollMahou::getCasterUUID),
                    CompoundTag.CODEC.optionalFieldOf("spell_storage").forGetter(ScrollMahou::getSpellStorage),
                    Codec.STRING.optionalFieldOf("caster").forGetter(ScrollMahou::getCasterName)
            ).apply(instance, ScrollMahou::new)))
            .networkSynchronized(StreamCodec.composite(
                    ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), ScrollMahou::getCasterUUID,
                    ByteBufCodecs.optional(ByteBufCodecs.COMPOUND_TAG), ScrollMahou::getSpellStorage,
                    ByteBufCodecs.optional(ByteBufCodecs.STRING_UTF8), ScrollMahou::getCasterName,
                    ScrollMahou::new))
            .build());

    /**
     * One int wrapped the same way as the projected flag, so it is stored as a bare number.
     */
    public static final Supplier<DataComponentType<SelectedTargetMahou>> SELECTED_TARGET_COMPONENT = DATA_COMPONENTS.register("selected_target", () -> DataComponentType.<SelectedTargetMahou>builder()
            .persistent(Codec.INT.xmap(SelectedTargetMahou::new, SelectedTargetMahou::getTargetId))
            .networkSynchronized(ByteBufCodecs.INT.map(SelectedTargetMahou::new, SelectedTargetMahou::getTargetId))
            .build());

    /**
     * Style then fame, both required ints, kept in constructor order on disk and on the wire.
     */
    public static final Supplier<DataComponentType<FictionMahou>> FICTION_COMPONENT = DATA_COMPONENTS.register("fiction", () -> DataComponentType.<FictionMahou>builder()
            .persistent(RecordCodecBuilder.create(instance -> instance.group(
                    Codec.INT.fieldOf("style").forGetter(FictionMahou::getStyle),
                    Codec.INT.fieldOf("fame").forGetter(FictionMahou::getFame)
            ).apply(instance, FictionMahou::new)))
            .networkSynchronized(StreamCodec.composite(
                    ByteBufCodecs.INT, FictionMahou::getStyle,
                    ByteBufCodecs.INT, FictionMahou::getFame,
                    FictionMahou::new))
            .build());
}
