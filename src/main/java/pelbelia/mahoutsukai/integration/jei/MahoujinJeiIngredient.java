/*
 * Describes one magic-circle pattern as a JEI ingredient: which block it makes, its catalyst list
 * and whether it uses cloth. create builds an ingredient with a derived id, and CODEC maps the
 * four fields to the keys id, block, catalysts and cloth. getName supplies the tooltip and display
 * name, and createRenderStack turns the pattern into an item stack for drawing.
 */
package pelbelia.mahoutsukai.integration.jei;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.util.UnorderedList;

public record MahoujinJeiIngredient(Identifier id, Identifier blockId, List<String> catalysts, boolean cloth) {
    public static final Codec<MahoujinJeiIngredient> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("id").forGetter(MahoujinJeiIngredient::id),
            Identifier.CODEC.fieldOf("block").forGetter(MahoujinJeiIngredient::blockId),
            Codec.STRING.listOf().fieldOf("catalysts").forGetter(MahoujinJeiIngredient::catalysts),
            Codec.BOOL.fieldOf("cloth").forGetter(MahoujinJeiIngredient::cloth)
    ).apply(instance, MahoujinJeiIngredient::new));

    public MahoujinJeiIngredient {
        // List.copyOf makes the list unmodifiable and throws on null elements, so an ingredient
        // can't change after construction.
        catalysts = List.copyOf(catalysts);
    }

    public static MahoujinJeiIngredient create(Identifier blockId, UnorderedList recipe, boolean cloth) {
        // The id is namespace:mahoujin/<path>, with _cloth added for the cloth variant. For
        // example, block example:foo yields example:mahoujin/foo and example:mahoujin/foo_cloth as
        // two distinct ingredients.
        Identifier id = Identifier.fromNamespaceAndPath(
                blockId.getNamespace(),
                "mahoujin/" + blockId.getPath() + (cloth ? "_cloth" : "")
        );
        return new MahoujinJeiIngredient(id, blockId, recipe.getOrder(), cloth);
    }

    public Component getName() {
        // Falls back to the raw block id as text when the block isn't registered.
        return BuiltInRegistries.BLOCK.getOptional(blockId)
                .map(block -> block.getName())
                .orElseGet(() -> Component.literal(blockId.toString()));
    }

    public ItemStack createRenderStack() {
        // Builds a fresh stack on each call. It tags a plain mahoujin item with the catalysts and
        // the cloth flag under MahouJeiCatalysts and MahouJeiCloth in custom data.
        ItemStack stack = new ItemStack(ModBlocks.mahoujinBlockItem);
        CompoundTag tag = new CompoundTag();
        ListTag catalystTags = new ListTag();
        catalysts.forEach(catalyst -> catalystTags.add(StringTag.valueOf(catalyst)));
        tag.put("MahouJeiCatalysts", catalystTags);
        tag.putBoolean("MahouJeiCloth", cloth);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }
}
