package pelbelia.mahoutsukai.integration.jei;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

/**
 * An entity a recipe needs: a mob to kill (NORMAL), or the dragon's breath cloud or lightning a
 * sword or staff is held in. The kind decides how it is named and drawn.
 */
public record EntityJeiIngredient(Identifier id, Identifier entityTypeId, Kind kind) {
    /**
     * The constant names are the codec's strings; renaming one breaks any data that names it.
     */
    public enum Kind {
        NORMAL, DRAGON_BREATH, LIGHTNING;

        /**
         * The match is exact and case-sensitive: "normal" fails with the unknown-kind error.
         */
        static final Codec<Kind> CODEC = Codec.STRING.comapFlatMap(name -> Arrays.stream(values())
                .filter(kind -> kind.name().equals(name)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown entity kind: " + name)), Kind::name);
    }

    /**
     * All three fields are required when decoding, as for the mahoujin ingredient.
     */
    public static final Codec<EntityJeiIngredient> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("id").forGetter(EntityJeiIngredient::id),
            Identifier.CODEC.fieldOf("entity").forGetter(EntityJeiIngredient::entityTypeId),
            Kind.CODEC.fieldOf("kind").forGetter(EntityJeiIngredient::kind)
    ).apply(instance, EntityJeiIngredient::new));

    public Component getName() {
        // The cloud is only the carrier; what the player looks for is the dragon's breath itself.
        if (kind == Kind.DRAGON_BREATH) {
            return Component.translatable("item.minecraft.dragon_breath");
        }
        // LIGHTNING and NORMAL both take the entity type's name. An id not in the registry shows
        // as its raw text, e.g. "namespace:path".
        return BuiltInRegistries.ENTITY_TYPE.getOptional(entityTypeId)
                .map(EntityType::getDescription)
                .orElseGet(() -> Component.literal(entityTypeId.toString()));
    }

    /**
     * The icon: a dragon's breath bottle, a lightning rod, or the mob's spawn egg; a mob with no
     * egg has no icon, only its tooltip.
     */
    public ItemStack createRenderStack() {
        // The switch has no default, so a new Kind will not compile until it gets a case here.
        return switch (kind) {
            case DRAGON_BREATH -> new ItemStack(Items.DRAGON_BREATH);
            case LIGHTNING -> new ItemStack(Items.LIGHTNING_ROD);
            case NORMAL -> {
                SpawnEggItem egg = SpawnEggItem.byId(BuiltInRegistries.ENTITY_TYPE.getValue(entityTypeId));
                // EMPTY draws nothing in the slot; the tooltip still shows the name.
                yield egg == null ? ItemStack.EMPTY : new ItemStack(egg);
            }
        };
    }
}
