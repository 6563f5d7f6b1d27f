package pelbelia.mahoutsukai.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * An item renderer that draws a held item with its holder at hand, writing straight into a
 * buffer source.
 */
public interface IEntityAwareRenderer {
    /**
     * entity holds the stack, and transform tells where the item is being shown. Vertices go
     * straight into buffer under matrix.
     */
    void render(LivingEntity entity, ItemStack stack, ItemDisplayContext transform, PoseStack matrix, MultiBufferSource buffer,
                int lightCoords, int overlayCoords);
}
