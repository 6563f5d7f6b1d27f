/*
 * Hooks the held-item renderer twice for each item. At the start, it tells ItemUseRenderBridge
 * which entity, stack and view are being drawn. Just before the resolved render state is
 * submitted, it closes that window. Outside first person, an item whose special renderer is
 * entity-aware is drawn directly by that renderer, and the normal submit is skipped.
 */
package pelbelia.mahoutsukai.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import pelbelia.mahoutsukai.client.ItemUseRenderBridge;
import pelbelia.mahoutsukai.render.IEntityAwareRenderer;

/**
 * Feeds ItemUseRenderBridge while a held item is resolved, and hands a held item seen from
 * outside (not first person) to its renderer's entity-aware path instead of submitting it.
 */
@Mixin(ItemInHandRenderer.class)
public class MixinItemInHandRenderer {
    @Inject(method = "renderItem", at = @At("HEAD"))
    private void beginHeldItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, PoseStack matrix,
                               SubmitNodeCollector collector, int light, CallbackInfo ci) {
        // Opened at the head, so the bridge is set while the stack's render state is being
        // resolved, before the submit call below.
        ItemUseRenderBridge.begin(entity, stack, context);
    }

    /**
     * CAPTURE_FAILHARD makes the injection fail when the mixin is applied if the render-state
     * local cannot be captured.
     */
    @Inject(method = "renderItem", cancellable = true, locals = LocalCapture.CAPTURE_FAILHARD, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/item/ItemStackRenderState;submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;III)V"))
    private void submitHeldItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, PoseStack matrix,
                                SubmitNodeCollector collector, int light, CallbackInfo ci, ItemStackRenderState state) {
        // The renderer has taken its argument by now.
        ItemUseRenderBridge.end();
        // First-person views keep the normal submit path; only views from outside are redirected.
        if (!context.firstPerson() && state.specialRenderer instanceof IEntityAwareRenderer renderer) {
            // Draws into the client's shared buffer source instead of the collector, passing the
            // entity along, passing the light through and applying no overlay tint.
            renderer.render(entity, stack, context, matrix, Minecraft.getInstance().renderBuffers().bufferSource(), light, OverlayTexture.NO_OVERLAY);
            // Cancelling skips the submit and the rest of renderItem, so the item is not drawn a
            // second time.
            ci.cancel();
        }
    }
}
