package pelbelia.mahoutsukai.integration;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Adapts render types to a loaded shader pack. No shader-pack integration is loaded, so types
 * are drawn as they are.
 */
public class ShaderIntegration {
    /**
     * The type comes back unchanged for every display context.
     */
    public static RenderType shaderify(RenderType type, ItemDisplayContext context) {
        return type;
    }
}
