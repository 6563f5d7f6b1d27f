// Stand-in for NeoForge's IClientItemExtensions: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    /** Filled by RegisterClientExtensionsEvent. */
    Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(ItemStack stack) {
        return BY_ITEM.getOrDefault(stack.getItem(), DEFAULT);
    }

    /** Null keeps the game's own pose. */
    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return null;
    }
}
