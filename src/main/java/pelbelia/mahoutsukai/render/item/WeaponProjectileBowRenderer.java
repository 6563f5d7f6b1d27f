/*
 * Draws rune spirals and fading magic circles around a WeaponProjectileBow item, plus the loaded
 * ammo while it is being drawn. There are two entry points. On the submit path, extractArgument
 * snapshots the stack, game time, display context and draw progress into a MagicalItemRenderState,
 * and submit reads that snapshot. On the other path, render reads the pull directly from the
 * entity holding the stack. Both paths end in renderBowEffects, which takes a RenderBufferWrapper
 * so that the same spiral and circle code can write to either a SubmitNodeCollector or a
 * MultiBufferSource. Every helper pushes and pops its own pose, so the caller's PoseStack comes
 * back unchanged.
 */
package pelbelia.mahoutsukai.render.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

import pelbelia.mahoutsukai.client.ItemUseRenderBridge;
import pelbelia.mahoutsukai.integration.ShaderIntegration;
import pelbelia.mahoutsukai.item.spells.projection.WeaponProjectile.WeaponProjectileBow;
import pelbelia.mahoutsukai.render.IEntityAwareRenderer;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderBaseItem;
import pelbelia.mahoutsukai.render.RenderBufferWrapper;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.render.geometry.SpiralGeometry;
import pelbelia.mahoutsukai.util.Utils;

/**
 * Renderer for weapon projectile bows.
 *
 * The class keeps two render paths:
 *  - submit-node path via {@link #submit}
 *  - MultiBufferSource path via {@link #render}
 */
public class WeaponProjectileBowRenderer implements IEntityAwareRenderer, SpecialModelRenderer<MagicalItemRenderState> {
    /**
     * Key of the standalone model that extractArgument looks up; the no-argument constructor uses
     * RenderBaseItem.standby.
     */
    private final RenderBaseItem.ModelKeyPair model;
    /**
     * Fallback draw progress, copied into the state whenever the bridge reports no use ticks. A
     * renderer built with a nonzero value therefore shows the pull-dependent circles even when the
     * bow is idle.
     */
    private final float progress;

    public WeaponProjectileBowRenderer() {
        this(RenderBaseItem.standby, 0.0f);
    }

    public WeaponProjectileBowRenderer(RenderBaseItem.ModelKeyPair model, float progress) {
        this.model = model;
        this.progress = progress;
    }

    /**
     * Both arguments are ignored; this delegates to the default constructor, giving the standby
     * model and zero progress.
     */
    public WeaponProjectileBowRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        this();
    }

    /**
     * Leaves the consumer untouched, so no extent points are reported.
     */
    public void getExtents(Consumer<Vector3fc> output) {
        // No special bounds.
    }

    /**
     * Builds a fresh state on each call. render is false for any item that is not a
     * WeaponProjectileBow, which makes submit draw nothing. Without a loaded level, time is 0,
     * which freezes the rune scroll and circle spin. Progress comes from getPowerForTime on the
     * use ticks truncated to int when those ticks are positive, and from the field otherwise.
     */
    @Override
    public @Nullable MagicalItemRenderState extractArgument(ItemStack stack) {
        MagicalItemRenderState state = new MagicalItemRenderState();
        state.render = stack.getItem() instanceof WeaponProjectileBow;
        state.time = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L;
        state.model = (QuadCollection) Minecraft.getInstance().getModelManager().getStandaloneModel(model.key);

        state.stack = stack;
        ItemDisplayContext transform = ItemUseRenderBridge.getDisplayContext(stack);
        // A null context from the bridge is stored as NONE, which getRuneType and renderCircle
        // treat as the case that skips ShaderIntegration.
        state.transform = transform != null ? transform : ItemDisplayContext.NONE;
        state.useTicks = ItemUseRenderBridge.getUseTicks(stack);
        state.progress = state.useTicks > 0.0f ? WeaponProjectileBow.getPowerForTime((int) state.useTicks) : progress;

        return state;
    }

    @Override
    public void submit(@Nullable MagicalItemRenderState state, PoseStack matrix, SubmitNodeCollector submitNodeCollector, int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        // Returns before touching the pose for a null state or a non-bow item, so there is nothing
        // to pop.
        if (state == null || !state.render) return;
        matrix.pushPose();

        // The ammo is drawn first inside its own push/pop, so the bow effects start from the same
        // pose the caller passed in.
        renderAmmo(state, matrix, submitNodeCollector, lightCoords, overlayCoords, outlineColor);
        renderBowEffects(state.stack, state.transform, matrix,
                new RenderBufferWrapper.SubmitNodeCollectorWrapper(submitNodeCollector),
                state.time,
                state.progress);

        matrix.popPose();
    }

    @Override
    public void render(LivingEntity entity, ItemStack stack, ItemDisplayContext transform, PoseStack matrix, MultiBufferSource buffer, int lightCoords, int overlayCoords) {
        // Pull stays 0 unless the entity is currently using exactly this stack. In that case the
        // spirals use their straightest curve and the circle block is skipped.
        float pull = getPull(entity, stack);

        if (entity != null && !stack.isEmpty() && stack.getItem() instanceof WeaponProjectileBow
                && entity.getUseItem().equals(stack)) {
            renderAmmo(entity, stack, matrix, buffer);
        }

        // Without a loaded level, time falls back to 0, the same rule as extractArgument.
        long time = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L;
        renderBowEffects(stack, transform, matrix, new RenderBufferWrapper.MultiBufferSourceWrapper(buffer), time, pull);
    }

    /**
     * Elapsed use time is the stack's use duration minus the entity's remaining use ticks. For
     * example, a duration of 100 with 80 remaining gives 20 ticks, which are passed to
     * getPowerForTime. A null entity, an empty stack, a non-bow item or a different held item all
     * give 0.
     */
    private static float getPull(@Nullable LivingEntity entity, ItemStack stack) {
        if (entity != null && !stack.isEmpty() && stack.getItem() instanceof WeaponProjectileBow
                && entity.getUseItem().equals(stack)) {
            int useTicks = stack.getUseDuration(entity) - entity.getUseItemRemainingTicks();
            return WeaponProjectileBow.getPowerForTime(useTicks);
        }
        return 0.0f;
    }

    /**
     * Looks up the ammo through Utils.getAmmoStack and returns at once when it is null or empty.
     * The pose it pushes is popped in the finally block on every exit.
     */
    private static void renderAmmo(LivingEntity entity, ItemStack stack, PoseStack matrix, MultiBufferSource buffer) {
        ItemStack ammo = Utils.getAmmoStack(stack);
        if (ammo == null || ammo.isEmpty()) {
            return;
        }

        try {
            matrix.pushPose();
            float pullcap = Mth.clamp(getPull(entity, stack), 0.0f, 1.5f);
            float scale = 0.6f;
            float tp = pullcap*0.08f;
            RenderUtils.rotateQ(90.0f,0.0f,0.0f,1.0f, matrix);

            matrix.translate(0.4f-tp, -0.5f-tp, 0.5f);
            matrix.scale(scale, scale, scale);
            return;
        } catch (Exception e) {
            return;
        } finally {
            matrix.popPose();
        }
    }

    private static void renderAmmo(MagicalItemRenderState state, PoseStack matrix,
            SubmitNodeCollector submitNodeCollector, int lightCoords, int overlayCoords, int outlineColor) {
        // No ammo is shown unless the bridge reported positive use ticks, even when the fallback
        // progress is nonzero.
        if (state.useTicks <= 0.0f) {
            return;
        }
        ItemStack ammo = Utils.getAmmoStack(state.stack);
        if (ammo == null || ammo.isEmpty()) {
            return;
        }

        // The ammo model is resolved from a fresh render state with the GUI display context, no
        // entity and seed 0.
        ItemStackRenderState ammoState = new ItemStackRenderState();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.getItemModelResolver().updateForTopItem(
                ammoState,
                ammo,
                ItemDisplayContext.GUI,
                minecraft.level,
                null,
                0);

        matrix.pushPose();
        try {
            // Worked example: progress 1.0 gives tp = 0.08, so the ammo moves to (0.32, -0.58,
            // 0.5). The 1.5 clamp caps the shift at 0.12.
            float pullcap = Mth.clamp(state.progress, 0.0f, 1.5f);
            float scale = 0.6f;
            float tp = pullcap * 0.08f;
            RenderUtils.rotateQ(90.0f, 0.0f, 0.0f, 1.0f, matrix);
            matrix.translate(0.4f - tp, -0.5f - tp, 0.5f);
            matrix.scale(scale, scale, scale);
            // Always submitted at light 0xF000F0 with no overlay, ignoring the light and overlay
            // passed into submit; only the outline color is forwarded.
            ammoState.submit(matrix, submitNodeCollector, 0xF000F0, OverlayTexture.NO_OVERLAY, outlineColor);
        } finally {
            // The finally block restores the pose even if submitting the ammo throws.
            matrix.popPose();
        }
    }

    private static void renderBowEffects(ItemStack stack, ItemDisplayContext transform, PoseStack matrix, RenderBufferWrapper buffer, long time, float pull) {
        // Pull is clamped to [0, 1.5]. This capped value drives the spiral curve and the gate on
        // the circles.
        float pullcap = Mth.clamp(pull, 0.0f, 1.5f);

        RenderType runes1 = getRuneType("weapon_projectile_bow_1", transform);
        RenderType runes2 = getRuneType("weapon_projectile_bow_2", transform);
        RenderType runes3 = getRuneType("weapon_projectile_bow_3", transform);
        RenderType runes4 = getRuneType("weapon_projectile_bow_4", transform);
        RenderType runes5 = getRuneType("weapon_projectile_bow_5", transform);
        RenderType runes6 = getRuneType("weapon_projectile_bow_6", transform);
        float cy = 0.5f;
        float lengthen = 0.005f;
        float innerradius = 0.01f;
        float height = 0.07f;
        // Rune texture offset cycles once every 90 ticks. For example, time 100 gives 400 % 360 =
        // 40, so texs = 1 - 40/360 ≈ 0.889.
        float texs = 1-(time*4)%360/(float)360;
        float ring = 88;
        float size = 0.16f;
        float r = 0.7f, g = 1f, b = 1f, a = 1f;
        float r2 = 0.7f, g2 = 1f, b2 = 1f;
        int lightmapX = 255;
        int lightmapY = 255;
        int segments = 220;

        // Custom colours are used only when at least six entries exist. The first three tint the
        // spirals and the next three tint the circles, each divided by 255, so 178 becomes about
        // 0.698.
        float[] colors = Utils.getColor(stack);
        if (colors != null && colors.length > 5) {
            r = colors[0] / 255.0f;
            g = colors[1] / 255.0f;
            b = colors[2] / 255.0f;
            r2 = colors[3] / 255.0f;
            g2 = colors[4] / 255.0f;
            b2 = colors[5] / 255.0f;
        }

        // Curve end grows linearly with pull: pullcap 0 gives 20, 0.75 gives 30 and 1.5 gives 40.
        float bowcurve = 20.0f + (pullcap / 1.5f) * 20.0f;
        matrix.pushPose();
        RenderUtils.rotateQ(-50.0f, 0.0f, 0.0f, 1.0f, matrix);
        matrix.translate(-0.3f, 0.25f, 0.5f);
        // Three strands share one pose and differ only in rune texture and start angle (0, 120,
        // 240), spacing them evenly around the spiral axis.
        renderSpiral(matrix, buffer, cy, ring, size / 3.0f, height, segments, lightmapX, lightmapY, r, g, b, a, runes1, lengthen, innerradius, texs, bowcurve, 0);
        renderSpiral(matrix, buffer, cy, ring, size / 3.0f, height, segments, lightmapX, lightmapY, r, g, b, a, runes2, lengthen, innerradius, texs, bowcurve, 120);
        renderSpiral(matrix, buffer, cy, ring, size / 3.0f, height, segments, lightmapX, lightmapY, r, g, b, a, runes3, lengthen, innerradius, texs, bowcurve, 240);

        // No pop happens before this point, so the mirroring rotations and the -0.7 shift are
        // applied on top of the first set's transform. This places the second three strands
        // relative to the first set.
        RenderUtils.rotateQ(180.0f, 0.0f, 0.0f, 1.0f, matrix);
        RenderUtils.rotateQ(180.0f, 0.0f, 1.0f, 0.0f, matrix);
        matrix.translate(0.0f, -0.7f, 0.0f);
        renderSpiral(matrix, buffer, cy, ring, size / 3.0f, height, segments, lightmapX, lightmapY, r, g, b, a, runes4, lengthen, innerradius, texs, bowcurve, 0);
        renderSpiral(matrix, buffer, cy, ring, size / 3.0f, height, segments, lightmapX, lightmapY, r, g, b, a, runes5, lengthen, innerradius, texs, bowcurve, 120);
        renderSpiral(matrix, buffer, cy, ring, size / 3.0f, height, segments, lightmapX, lightmapY, r, g, b, a, runes6, lengthen, innerradius, texs, bowcurve, 240);
        matrix.popPose();

        // The spirals above are always drawn; the circles appear only while the bow has positive
        // pull.
        if (pullcap <= 0.0f) {
            return;
        }
        matrix.pushPose();
        float scale = 0.2f;
        RenderUtils.rotateQ(40.0f, 0.0f, 0.0f, 1.0f, matrix);
        RenderUtils.rotateQ(-15.0f, 0.0f, 1.0f, 0.0f, matrix);
        matrix.scale(0.8f, 0.8f, 0.8f);
        matrix.translate(0.4f, 0.0f, -0.05f);
        float startShow = 0.0f;
        float startIncrement = 0.1f;
        // The circles take the raw pull, not pullcap. The per-circle clamp still keeps each alpha
        // within [0, 1].
        float progress = pull;

        // Each circle's alpha is progress minus 0.1 per earlier circle, clamped to [0, 1], so the
        // circles fade in one after another. With progress 0.35 the alphas run 0.35, 0.25, 0.15,
        // 0.05, then 0 for the remaining six. The sign of time alternates, so neighbouring circles
        // spin in opposite directions.
        renderCircle(-time, 0.5, 0.4, 0.3, matrix, buffer, scale, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.37, 0.4, 0.2, matrix, buffer, scale / 2.0f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.57, 0.4, 0.18, matrix, buffer, scale / 3.0f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.47, 0.4, 0.13, matrix, buffer, scale / 1.6f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.38, 0.4, 0.08, matrix, buffer, scale / 4.0f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.53, 0.4, 0.03, matrix, buffer, scale / 2.8f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.43, 0.4, 0.0, matrix, buffer, scale / 1.7f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.37, 0.4, -0.09, matrix, buffer, scale / 2.6f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.45, 0.4, -0.1, matrix, buffer, scale / 2.9f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.41, 0.4, -0.16, matrix, buffer, scale / 3.1f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);

        // The counter is reset so the mirrored group fades in the same order. The following
        // rotation and translation build on the first group's transform.
        startShow = 0.0f;
        RenderUtils.rotateQ(180.0f, 0.0f, 1.0f, 0.0f, matrix);
        matrix.translate(-1.05f, 0.0f, -0.9f);
        renderCircle(-time, 0.5, 0.4, 0.3, matrix, buffer, scale, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.37, 0.4, 0.2, matrix, buffer, scale / 2.0f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.57, 0.4, 0.18, matrix, buffer, scale / 3.0f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.47, 0.4, 0.13, matrix, buffer, scale / 1.6f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.38, 0.4, 0.08, matrix, buffer, scale / 4.0f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.53, 0.4, 0.03, matrix, buffer, scale / 2.8f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.43, 0.4, 0.0, matrix, buffer, scale / 1.7f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.37, 0.4, -0.09, matrix, buffer, scale / 2.6f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(-time, 0.45, 0.4, -0.1, matrix, buffer, scale / 2.9f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        renderCircle(time, 0.41, 0.4, -0.16, matrix, buffer, scale / 3.1f, r2, g2, b2, Mth.clamp(progress - (startShow++ * startIncrement), 0f, 1f), 255, 255, transform);
        matrix.popPose();

    }

    /**
     * Builds a scoped rune render type for the given texture scope. Outside the NONE context, it
     * passes the type through ShaderIntegration.shaderify and wraps the result with wrapCullLayer.
     */
    private static RenderType getRuneType(String scope, ItemDisplayContext transform) {
        RenderType type = MahoujinRenderType.createScopedRunesRenderType(scope, RenderUtils.runes, 0);
        if (transform == ItemDisplayContext.NONE) {
            return type;
        }
        return MahoujinRenderType.wrapCullLayer(ShaderIntegration.shaderify(type, transform));
    }

    /**
     * Moves to (x, y, z) and turns the pose around the Y axis by an angle equal to the game time,
     * so the circle advances one unit per tick. With NONE the plain mahoujin render type is used;
     * otherwise it goes through shaderify, without the cull wrapper the runes get.
     */
    public static void renderCircle(long time, double x, double y, double z, PoseStack matrix, RenderBufferWrapper buffer,
            float scale, float r, float g, float b, float a, int lightmapX, int lightmapY, ItemDisplayContext transform) {
        matrix.pushPose();
        matrix.translate(x, y, z);
        RenderUtils.rotateQ(time, 0.0f, 1.0f, 0.0f, matrix);

        RenderType type = transform == ItemDisplayContext.NONE
                ? MahoujinRenderType.createMahoujinRenderType(RenderUtils.mahoujin, 0, false)
                : ShaderIntegration.shaderify(MahoujinRenderType.createMahoujinRenderType(RenderUtils.mahoujin, 0, false), transform);

        // Emits one flat quad at y = 0 centred on the pose, with side length equal to scale; for
        // scale 0.2 the corners sit at ±0.1. The UVs span 0 to 1, so the whole circle texture is
        // mapped once.
        buffer.submit(matrix, type, (pose, bb) -> {
            Matrix4f m = pose.pose();
            bb.addVertex(m, -0.5f * scale, 0.0f, -0.5f * scale).setColor(r, g, b, a).setUv(0.0f, 0.0f).setUv2(lightmapX, lightmapY);
            bb.addVertex(m, -0.5f * scale, 0.0f, 0.5f * scale).setColor(r, g, b, a).setUv(0.0f, 1.0f).setUv2(lightmapX, lightmapY);
            bb.addVertex(m, 0.5f * scale, 0.0f, 0.5f * scale).setColor(r, g, b, a).setUv(1.0f, 1.0f).setUv2(lightmapX, lightmapY);
            bb.addVertex(m, 0.5f * scale, 0.0f, -0.5f * scale).setColor(r, g, b, a).setUv(1.0f, 0.0f).setUv2(lightmapX, lightmapY);
        });
        matrix.popPose();
    }

    /**
     * Configures a fresh SpiralGeometry on each call with six turns and duplicate caps.
     * renderBowEffects passes ring (88) as flatness and size / 3 (about 0.053) as radius.
     */
    private static void renderSpiral(PoseStack matrix, RenderBufferWrapper buffer, double cy, float flatness, float radius,
            float height, int segments, int lx, int ly,
            float r, float g, float b, float a, RenderType type,
            float lengthen, float innerRadius, float texs, float curveEnd, int startDegrees) {
        SpiralGeometry spiral = new SpiralGeometry(flatness, radius, height);
        spiral.setStartingY(cy);
        spiral.setNumSegments(segments);
        spiral.setTurns(6.0f);
        spiral.setLengthen(lengthen);
        spiral.setInnerRadius(innerRadius);
        spiral.setTexs(texs);
        spiral.setCurveEnd(curveEnd);
        spiral.setStartDegrees(startDegrees);
        spiral.setDuplicateCaps(true);
        spiral.setColor(new float[] {r,g,b,a});
        spiral.setLx(lx);
        spiral.setLy(ly);
        spiral.setType(type);
        // Drawing happens only here, after every setter has been applied.
        spiral.render(matrix, buffer);
    }
}
