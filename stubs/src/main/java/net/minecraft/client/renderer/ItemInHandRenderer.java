// Stand-in for the game's ItemInHandRenderer: not the game's class; it draws the item a living entity holds.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import org.spongepowered.asm.mixin.Mixins;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Made through the mixin runner, so the injectors the mods' mixin configs list for it run in renderItem. */
public class ItemInHandRenderer {
    static final String SUBMIT = "Lnet/minecraft/client/renderer/item/ItemStackRenderState;submit(Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/SubmitNodeCollector;III)V";

    protected ItemInHandRenderer() {
    }

    public static ItemInHandRenderer create() {
        return Mixins.create(ItemInHandRenderer.class);
    }

    /** Resolves the held stack for its holder and submits it; an injector that cancels returns at once. */
    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                           SubmitNodeCollector collector, int lightCoords) {
        Object[] args = {entity, stack, displayContext, poseStack, collector, lightCoords};
        if (Mixins.atHead(this, "renderItem", args)) {
            return;
        }
        ItemStackRenderState state = new ItemStackRenderState();
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, stack, displayContext, entity.level(), entity,
                entity.getId() + displayContext.ordinal());
        if (Mixins.atInvoke(this, "renderItem", SUBMIT, args, state)) {
            return;
        }
        state.submit(poseStack, collector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
    }
}
