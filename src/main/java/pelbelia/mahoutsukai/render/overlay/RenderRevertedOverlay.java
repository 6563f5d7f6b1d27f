/*
 * Draws the REVERTED effect's texture over the HUD while the camera entity is living and has that
 * effect. It shows a large square whose opacity RenderUtils.calculateOverlayFade derives from the
 * remaining duration, plus a half-opaque central mark.
 */
package pelbelia.mahoutsukai.render.overlay;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.util.EffectUtil;

public class RenderRevertedOverlay {
    public static void revertedOverlay(GuiGraphicsExtractor graphics) {
        Entity e = Minecraft.getInstance().getCameraEntity();
        if(e instanceof LivingEntity living && EffectUtil.hasBuff(living, ModEffects.REVERTED)) {
            Window window = Minecraft.getInstance().getWindow();
            float alpha = RenderUtils.calculateOverlayFade(EffectUtil.getEffectDuration(living, ModEffects.REVERTED), 100, 20, 0.07f);
            // Only the large square depends on the fade. The central mark below is drawn at 0.5
            // alpha, a fifth of the width across, for as long as the effect lasts.
            if(alpha > 0.0f) {
                // Both squares are sized from the GUI width alone and centred on the screen. At
                // width 480 the large one is 640 wide at x = 240 - 320 = -80, overflowing the
                // edges.
                RenderUtils.renderTextureOverlay(graphics, "mahoutsukai:textures/mob_effect/reverted.png",
                        255, 255,255,
                        alpha,
                        (window.getGuiScaledWidth() / 2f) - (window.getGuiScaledWidth() / 1.5f),
                        (window.getGuiScaledHeight() / 2f) - (window.getGuiScaledWidth() / 1.5f),
                        window.getGuiScaledWidth() / .75f, window.getGuiScaledWidth() / .75f, -999);
            }
            // central mark
            RenderUtils.renderTextureOverlay(graphics, "mahoutsukai:textures/mob_effect/reverted.png",
                    255, 255,255,
                    0.5f,
                    (window.getGuiScaledWidth() / 2f) - (window.getGuiScaledWidth() / 10f),
                    (window.getGuiScaledHeight() / 2f) - (window.getGuiScaledWidth() / 10f),
                    window.getGuiScaledWidth() / 5f, window.getGuiScaledWidth() / 5f, -999);
        }
    }
}
