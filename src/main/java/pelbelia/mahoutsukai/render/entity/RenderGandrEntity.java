/*
 * Draws a charging or fired magic projectile straight into the client's shared buffer source, not
 * through the submit path, which only defers to the superclass. The static renderGandr places and
 * orients the projectile, then draws a rune ring while it charges, two nested spheres, and
 * time-driven arc swirls. progressInRange picks which swirls are visible on a 200-tick cycle, and
 * renderPartialArcSpiral emits the visible slice of each swirl. Every render type is flushed with
 * endBatch right after its geometry. Every push on the pose stack has a matching pop before the
 * method returns.
 */
package pelbelia.mahoutsukai.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.entity.mahoujin.GandrEntity;
import pelbelia.mahoutsukai.render.DummyEntityRenderState;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

public class RenderGandrEntity extends EntityRenderer<GandrEntity, DummyEntityRenderState> {

    /**
     * Nothing is stored per instance; all drawing state comes from the GandrEntity passed to
     * renderGandr.
     */
    public RenderGandrEntity(EntityRendererProvider.Context renderManager) { super(renderManager);  }

    @Override
    public DummyEntityRenderState createRenderState() { return new DummyEntityRenderState(); }

    @Override
    public void submit(DummyEntityRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        super.submit(state, poseStack, submitNodeCollector, camera);
    }


    /**
     * x, y and z are offsets from the camera, because the caster branch below rebuilds them as
     * start minus the camera position. getColors must hold at least seven values, and
     * getGrowingLife is a divisor.
     */
    public static void renderGandr(GandrEntity entity, double x, double y, double z,
                                   PoseStack matrix, float partialTicks){
        // Caps the sphere radius factor and sets the fixed arc scale, before the 1.6 enlargement
        // below.
        float maxsize = 1f/10;

        float yaw = entity.getYRot();
        float pitch = entity.getXRot();
        // While not yet fired, the projectile is drawn in front of the caster's eyes
        if(!entity.getFired() && entity.getCasterUUID()!=null) {
            // If the caster is not found in the client level, the entity's own position and
            // rotation are used unchanged.
            LivingEntity player = entity.level().getPlayerByUUID(entity.getCasterUUID());
            if (player != null) {
                Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().position();
                // Normalizing first makes the 1.1 scale an exact distance: looking along +x, start
                // is the eye position plus (1.1, 0, 0).
                Vec3 look = player.getViewVector(partialTicks)
                        .normalize();
                look = look.scale(1.1f);
                Vec3 start = player.getEyePosition(partialTicks).add(look);
                // Subtracting the camera position puts the caster-based point in the same
                // camera-relative space as the passed x, y and z.
                x = start.x-camera.x;
                y = start.y-camera.y;
                z = start.z-camera.z;

                yaw = Utils.yawPartial(player.yRotO,player.getYRot(), partialTicks);
                // Linear interpolation of pitch, e.g. xRotO 10, xRot 20 and partialTicks 0.5 give
                // 15.
                pitch = player.xRotO+((player.getXRot()-player.xRotO)*partialTicks);
            }
        }


        // Indices 0 to 2 color the ring, the outer shell and the arcs; indices 4 to 6 color the
        // inner core sphere.
        float[] colors = entity.getColors();
        float r = colors[0];
        float g = colors[1];
        float b = colors[2];
        float a = colors[3];
        float r2 = colors[4];
        float g2 = colors[5];
        float b2 = colors[6];


        matrix.pushPose();
        matrix.translate(x, y, z);
        // Yaw is applied first, so the pitch turn happens in the already-yawed frame.
        RenderUtils.rotateQ(-yaw, 0, 1, 0, matrix);
        RenderUtils.rotateQ(pitch, 1, 0, 0, matrix);

        // The radius factor grows linearly over the growing life and is then capped at maxsize.
        // With growing life 20, life 5 gives 0.025; life 30 gives 0.15, which is capped to 0.1.
        float liferatio = (maxsize * entity.getLife()) / entity.getGrowingLife();
        // The arcs keep the full 0.1 scale from the first frame, unlike the spheres.
        float arcScale = maxsize;
        liferatio = Math.min(maxsize,liferatio);
        arcScale = Math.max(0,arcScale);
        // The core is drawn slightly inside the shell: at full size the core is 0.09 and the shell
        // 0.11.
        float r1f = liferatio*0.9f;
        float r2f = liferatio*1.1f;


        RenderType sphere1 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createSphereRenderType(RenderUtils.beam, 0));
        RenderType sphere2 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createSphereRenderType(RenderUtils.beam,1));
        // Each render type is ended as soon as its vertices are added, so the pieces are drawn
        // here in code order.
        MultiBufferSource.BufferSource buf =  Minecraft.getInstance().renderBuffers().bufferSource();
        // This enlargement applies to everything after it, including the spheres and arcs.
        matrix.scale(1.6f, 1.6f, 1.6f);
        float firedProgress;
        if(entity.getFired()) {
            // firedProgress rises from 0 to 1 over firedProgressLife ticks and then stays at 1.
            // With a life of 10, tick 5 gives 0.5, a scale of 0.9, 0.9 and 1.2. At 1 the scale is
            // 0.8, 0.8 and 1.4, stretching along local z.
            firedProgress = Math.min(1, (float)entity.ticksSinceFired / (float)entity.firedProgressLife);
            matrix.scale(1-0.2f*firedProgress, 1-0.2f*firedProgress, 1+(0.4f*firedProgress));
        } else {
            double xshake;
            double yshake;
            float ringrot;
            // While growing, the ring turns with life and holds still. Once grown, the angle
            // freezes at the growing life and the ring jitters by up to 0.0015 on x and y each
            // frame.
            if(entity.getLife() < entity.getGrowingLife()) {
                ringrot = entity.getLife();
                xshake = 0;
                yshake = 0;
            } else {
                xshake = (Math.random() * 0.003f) - 0.0015f;
                yshake = (Math.random() * 0.003f) - 0.0015f;
                ringrot = entity.getGrowingLife();
            }
            // Isolates the ring's offset and rotations so the spheres are drawn in the unshaken
            // frame.
            matrix.pushPose();
            matrix.translate(xshake, yshake, -0.15f);
            RenderType ring1 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("gandr_ring", RenderUtils.runes, 7));
            RenderUtils.rotateQ(90, 1, 0, 0, matrix);
            RenderUtils.rotateQ(ringrot, 0, 1, 0, matrix);
            // The value 0.2 - 0.001 * ringrot shrinks as the ring turns, e.g. 0.18 at ringrot 20.
            RenderUtils.renderRing(matrix, buf, 0, 0, 0.2f-0.001f*ringrot, 0.05f, 64, 240, 240, r, g, b, 1, ring1);
            buf.endBatch(ring1);
            matrix.popPose();
        }
        // The opaque core is drawn before the translucent shell at alpha 0.14; both use 32
        // segments.
        RenderUtils.renderSphere(matrix, buf, r1f,32,240,240, r2, g2, b2,1, sphere1);
        RenderUtils.renderSphere(matrix, buf, r2f,32,240,240, r, g, b, 0.14f, sphere2);
        buf.endBatch(sphere1);
        buf.endBatch(sphere2);
        long time =  ClientHandler.clientTickCounter;
        float repeat = 200;
        // The cycle runs from 0 to 1 every 200 client ticks, e.g. tick 450 gives 50 / 200 = 0.25.
        float progress = (time%repeat) / (repeat);

        // The swirl arrays are read only after inited is set. progressstarts, progressends and
        // angles need at least swirls entries.
        if(entity.inited) {
            float[] progressstarts = entity.progressstarts;
            float[] progressends = entity.progressends;
            for(int j = 0; j <entity.swirls;j++) {
                if (progressInRange(progress, progressstarts[j], progressends[j])) {
                    RenderType arc1 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("gandr_arc_inner", RenderUtils.beam, 2));
                    RenderType arc2 = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createScopedRunesRenderType("gandr_arc_outer", RenderUtils.beam, 3));
                    float thisProgress;
                    // An end below the start means the window wraps past 1 back to 0. For start
                    // 0.9 and end 0.1 the range is 0.2. Progress 0.95 gives 0.05 / 0.2 = 0.25, and
                    // progress 0.05 gives (0.05 + 1 - 0.9) / 0.2 = 0.75.
                    if (progressstarts[j] < progressends[j]) {
                        thisProgress = (progress - progressstarts[j]) / (progressends[j] - progressstarts[j]);
                    } else {
                        float range = (progressends[j] + 1) - progressstarts[j];
                        if (progress < progressends[j]) {
                            thisProgress = (progress + 1 - progressstarts[j]) / range;
                        } else {
                            thisProgress = (progress - progressstarts[j]) / range;
                        }
                    }
                    // The front leads the back by 0.7, and renderPartialArcSpiral cuts the front
                    // at the last segment. At thisProgress 0.5 the arc covers 0.5 to the end.
                    float progressFront = thisProgress + 0.7f;
                    float progressBack = thisProgress;

                    matrix.pushPose();
                    if(!entity.getFired()) {
                        RenderUtils.rotateQ(entity.angles[j], 0, 1, 0, matrix);
                        // (j + 1) % swirls pairs the last swirl with the first swirl's angle.
                        RenderUtils.rotateQ(entity.angles[(j + 1) % entity.swirls], 1, 0, 0, matrix);
                        renderPartialArcSpiral(matrix, buf, arcScale * 0.2f, 90, arcScale * 1.8f,
                                arcScale * 0.5f, 64, 240, 240, r, g, b, 0.7f, arc1, progressFront, progressBack, r1f);
                    } else {
                        // once fired, the arcs run backwards over a shorter stretch of the spiral
                        progressFront = 1-(thisProgress*0.55f);
                        // The back trails the front by 0.1. thisProgress 0 covers 0.9 to 1, and
                        // thisProgress 1 covers 0.35 to 0.45.
                        progressBack = 1-(thisProgress*0.55f)-0.1f;

                        RenderUtils.rotateQ(-90, 0, 1, 0, matrix);
                        RenderUtils.rotateQ(entity.angles[j], 1, 0, 0, matrix);
                        renderPartialArcSpiral(matrix, buf, arcScale * 0.2f, 90, arcScale * 1.8f,
                                arcScale * 0.5f, 64, 240, 240, r, g, b, 0.5f, arc1, progressFront, progressBack,  r1f);

                        // Stacks on the previous rotations, so the second arc is turned further by
                        // the next swirl's angle.
                        RenderUtils.rotateQ(entity.angles[(j + 1) % entity.swirls], 1, 0, 0, matrix);
                        renderPartialArcSpiral(matrix, buf, arcScale * 0.2f, 90, arcScale * 1.8f,
                                arcScale * 0.5f, 64, 240, 240, r, g, b, 0.5f, arc2, progressFront, progressBack,  r1f);

                    }
                    // Vertices were already transformed when they were added, so popping before
                    // endBatch does not move them.
                    matrix.popPose();
                    buf.endBatch(arc1);
                    buf.endBatch(arc2);
                }
            }
        }
        matrix.popPose();
    }

    /**
     * Both bounds are exclusive. When s is less than e, p must lie between them. Otherwise the
     * window wraps: s 0.9 and e 0.1 accept 0.95 and 0.05 but reject 0.5. If s equals e, every p
     * except s itself passes.
     */
    public static boolean progressInRange(float p, float s, float e) {
        if(s < e){
            return (p > s && p < e);
        }
        return (p > s || p < e);
    }

    /**
     * Emits pairs of vertices along one turn of a spiral band whose radius tapers from radius to
     * innerradius and whose height tapers to 0. pb and pf choose the fraction of segments to emit,
     * and the passed type is returned.
     */
    public static RenderType renderPartialArcSpiral(PoseStack matrix, MultiBufferSource buffer, double cy,
                                                    float flatness, float radius, float height,
                                                    int num_segments,
                                                    int lx, int ly,
                                                    float r, float g, float b, float a, RenderType type,
                                                    float pf, float pb, float innerradius){
        matrix.pushPose();
        Matrix4f positionMatrix = matrix.last().pose();
        VertexConsumer bb = buffer.getBuffer(type);

        // One full turn split into num_segments steps, about 0.098 rad each for 64.
        double theta = (2 * 3.1415926 / num_segments);
        double q = height*Math.sin(EffectUtil.toRad(flatness));
        double h2 = height;
        double r2 = radius;
        double p = radius+(height*Math.cos(EffectUtil.toRad(flatness)));
        double x=0;
        double y=0;
        double z=0;
        // back edges of quad
        double xb=0;
        double yb=0;
        double zb=0;
        float squeeze = 3;
        float texx = 0;
        // With 64 segments, pb 0.5 and pf 1.2, i runs from 32 to min(77.8, 65) exclusive, so
        // segments 32 to 64 give 33 vertex pairs.
        for(int i = (int)(num_segments*pb); i < Math.min(num_segments*pf+1, num_segments+1);i++){
            // the outer radius is reduced over i
            r2 = innerradius + (radius - innerradius) * (((float)(num_segments-i))/(float)num_segments);
            // The height tapers the same way: at i 32 of 64 the factor is 0.5.
            h2 = height * (((float)(num_segments-i))/(float)num_segments);
            // Flatness tilts the back edge. With the 90 used by renderGandr, cos is about 0, so
            // the edge is vertical with p about r2 and q equal to h2.
            p = r2+(h2*Math.cos(EffectUtil.toRad(flatness)));
            q = h2*Math.sin(EffectUtil.toRad(flatness));
            // Centers the band: the midpoint of y and yb is always cy - height / 2, however far h2
            // has shrunk.
            double offset = (height-q)/2;
            // u advances 3 / (num_segments + 1) per segment, about 0.046 for 64, so it wraps on
            // roughly every 22nd step.
            texx += squeeze*1/(num_segments+1f);
            // The restart pair reuses the previous segment's positions with u 0, so the new
            // texture cycle begins exactly where the old one ended.
            if(texx >= 1){
                texx = squeeze*1/(num_segments+1f);
                // every time a loop over texture is hit, add an outer and inner
                // coordinate pair restarting the uv coordinate
                bb.addVertex(positionMatrix, (float) x, (float) y, (float) z).setColor(r, g, b, a).setUv(0,0).setUv2(lx, ly);
                bb.addVertex(positionMatrix, (float) xb, (float) yb, (float) zb).setColor(r, g, b, a).setUv(0, 1).setUv2(lx, ly);
            }
            double tt = (i * theta);
            // At tt 0 the point sits on +z at distance r2.
            x = (-r2 * Math.sin(tt));
            y =( cy - offset);
            z = (r2 * Math.cos(tt));
            xb = (-p * Math.sin(tt));
            yb =( cy - q - offset);
            zb = (p * Math.cos(tt));
            // The inner edge takes v 0 and the back edge v 1.
            bb.addVertex(positionMatrix, (float) x, (float) y, (float) z).setColor(r, g, b, a).setUv(texx, 0).setUv2(lx, ly);
            bb.addVertex(positionMatrix, (float) xb, (float) yb, (float) zb).setColor(r, g, b, a).setUv(texx, 1).setUv2(lx, ly);
        }
        matrix.popPose();
        return type;
    }


}
