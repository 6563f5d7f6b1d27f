/*
 * Draws ley lines as glowing green strips on a horizontal plane around a living entity that has
 * the FAY_SIGHT_EYES effect, in dimensions that Leylines accepts. leyRender scans a square of
 * block columns at a configured height, asks Leylines for each position's shape and turns the
 * shape into four direction flags. doRender turns the camera position into a render offset and
 * wraps the drawing in pushPose/popPose. runes emits one textured quad per flag, flushing each at
 * once, and adds spinning rings where both diagonals meet. The static indexcounter is shared by
 * all three and passed into every render type.
 */
package pelbelia.mahoutsukai.render.overlay;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import pelbelia.mahoutsukai.client.ClientHandler;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.effects.Leylines;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.RenderUtils;
import pelbelia.mahoutsukai.util.EffectUtil;

public class RenderLeyLines {
    /**
     * Reset to 0 at the start of each leyRender pass and handed to every render type that runes
     * creates.
     */
    public static int indexcounter = 0;
    /**
     * Does nothing unless the entity's dimension passes Leylines.leyDimensionValid and the entity
     * is living with FAY_SIGHT_EYES. The caller supplies the pose stack and the partial tick that
     * all the drawing uses.
     */
    public static void leyRender(Entity e, PoseStack matrix, float partialTicks) {
        if(!Leylines.leyDimensionValid(EffectUtil.getDimension(e.level()))) return;
        if(e instanceof LivingEntity living && EffectUtil.hasBuff(living, ModEffects.FAY_SIGHT_EYES)) {
            int renderdist = MTConfig.LEY_RENDER_DISTANCE;
            int renderheight = MTConfig.LEY_RENDER_HEIGHT;
            // The square is centred on the entity's block X and Z. Its Y comes from configuration,
            // not from the entity, so the lines stay on one plane whatever the entity's height.
            BlockPos epos = e.blockPosition();
            int startx = epos.getX() - renderdist;
            int endx = epos.getX() + renderdist;
            int startz = epos.getZ() - renderdist;
            int endz = epos.getZ() + renderdist;
            indexcounter = 0;
            // Upper bounds are exclusive, so the scan covers 2·renderdist columns per axis. With
            // renderdist 16 and the entity at x=100 it visits x 84..115, 1024 positions in all,
            // with one leyOrientation call each.
            for (int i = startx; i < endx; i++) {
                for (int j = startz; j < endz; j++) {
                    BlockPos bp = new BlockPos(i, renderheight, j);
                    Leylines.LeyLineShape shape = Leylines.leyOrientation(bp);
                    if (shape != Leylines.LeyLineShape.NONE) {
                        // Shapes map to flags as follows: HORIZ sets only h, VERT only v, NED only
                        // ne, NWD only nw, CROSS both diagonals and STAR all four. Any other shape
                        // sets no flag and draws nothing.
                        boolean h = shape == Leylines.LeyLineShape.HORIZ || shape == Leylines.LeyLineShape.STAR;
                        boolean v = shape == Leylines.LeyLineShape.VERT || shape == Leylines.LeyLineShape.STAR;
                        boolean ne = shape == Leylines.LeyLineShape.NED || shape == Leylines.LeyLineShape.CROSS || shape == Leylines.LeyLineShape.STAR;
                        boolean nw = shape == Leylines.LeyLineShape.NWD || shape == Leylines.LeyLineShape.CROSS || shape == Leylines.LeyLineShape.STAR;
                        doRender(matrix, i, MTConfig.LEY_RENDER_HEIGHT, j, partialTicks, h, v, ne, nw);
                    }
                }
            }
        }
    }

    /**
     * Takes block coordinates as doubles and passes them, with a camera offset, to runes, which
     * draws into the client's shared buffer source.
     */
    public static void doRender(PoseStack matrix, double x, double y, double z, float partialTicks, boolean rh, boolean rv, boolean rne, boolean rnw) {
        @SuppressWarnings("resource")
		Camera renderInfo = Minecraft.getInstance().gameRenderer.getMainCamera();
        // rendering offset
        Vec3 proj = renderInfo.position();
        // Vertices are written relative to the camera, so world coordinates minus the camera
        // position give view-space positions.
        double camX = proj.x;
        double camY = proj.y;
        double camZ = proj.z;
        // A fixed opaque colour of about (0.659, 1.0, 0.212).
        float red = 168/255.0f;
        float green = 255/255.0f;
        float blue = 54/255.0f;
        float alpha = 1.0f;
        float center = 0.5f;
        // Lowering the camera values by 0.5 shifts every vertex by +0.5 on each axis. For block
        // x=10 and camera x=10.0, x - camX is 0.5, which is the block's centre.
        camX -= center;
        camY -= center;
        camZ -= center;
        // The push/pop pair undoes the translate and the rotations that runes applies at
        // intersections, so later calls see the pose as it was.
        matrix.pushPose();
        runes(matrix, Minecraft.getInstance().renderBuffers().bufferSource(), x, y, z, camX, camY, camZ, rh, rv, rne, rnw, red, green, blue, alpha, partialTicks);
        matrix.popPose();
    }
    public static void runes(PoseStack matrix, MultiBufferSource.BufferSource buffer, double x , double y , double z , double camX , double camY , double camZ, boolean rh, boolean rv, boolean rne, boolean rnw,
                             float red, float green, float blue, float alpha, float partialTicks){
        // All four strips use this matrix, taken before any translate, so only the intersection
        // rings are moved by later pose changes.
        Matrix4f pose = matrix.last().pose();
        // Each strip is 2·amplitude = 0.3 blocks wide and one block long. u runs 0..0.3 along the
        // strip's length and v runs 0..1 across its width.
        float amplitude = 0.15f;
        // 240, 240 is the packed light passed to setUv2, Minecraft's full-brightness level, so the
        // strips glow whatever the world light.
        int lx = 240;
        int ly = 240;
        float minu = 0f;
        float maxu = 0.3f;
        float minv = 0f;
        float maxv = 1f;



        // Horizontal strip: with the +0.5 shift it runs from the block centre to the next centre
        // along +x. For i=10, j=10 that is world x 10.5..11.5 at z 10.5.
        if(rh){
            RenderType type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, indexcounter, false));
            VertexConsumer bb = buffer.getBuffer(type);
            bb.addVertex(pose,(float) x - (float) camX              ,(float)y - (float)camY, (float) z - (float) camZ - amplitude).setColor(red,green,blue,alpha).setUv(minu, minv).setUv2(lx,ly);
            bb.addVertex(pose,(float) x - (float) camX              ,(float)y - (float)camY, (float) z - (float) camZ + amplitude).setColor(red,green,blue,alpha).setUv(minu, maxv).setUv2(lx,ly);
            bb.addVertex(pose,(float) x + 1 - (float) camX          ,(float)y - (float)camY, (float) z - (float) camZ + amplitude).setColor(red,green,blue,alpha).setUv(maxu, maxv).setUv2(lx,ly);
            bb.addVertex(pose,(float) x + 1 - (float) camX          ,(float)y - (float)camY, (float) z - (float) camZ - amplitude).setColor(red,green,blue,alpha).setUv(maxu, minv).setUv2(lx,ly);
            // Each strip builds a new render type and flushes its batch right away, so every strip
            // is its own draw.
            buffer.endBatch(type);
        }

        // Vertical strip: the same run along +z, from the block centre to the next centre, with
        // its width on the x axis.
        if(rv){
            RenderType type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, indexcounter, false));
            VertexConsumer bb = buffer.getBuffer(type);
            bb.addVertex(pose,(float) x - (float) camX + amplitude  ,(float)y - (float)camY, (float) z - (float) camZ).setColor(red,green,blue,alpha).setUv(minu, minv).setUv2(lx,ly);
            bb.addVertex(pose,(float) x - (float) camX - amplitude  ,(float)y - (float)camY, (float) z - (float) camZ).setColor(red,green,blue,alpha).setUv(minu, maxv).setUv2(lx,ly);
            bb.addVertex(pose,(float) x- (float) camX - amplitude  ,(float)y - (float)camY, (float) z +1  - (float) camZ).setColor(red,green,blue,alpha).setUv(maxu, maxv).setUv2(lx,ly);
            bb.addVertex(pose,(float) x - (float) camX + amplitude  ,(float)y - (float)camY, (float) z +1  - (float) camZ).setColor(red,green,blue,alpha).setUv(maxu, minv).setUv2(lx,ly);
            buffer.endBatch(type);
        }




        // The extra -0.5 terms cancel the centring shift, so this diagonal runs from world corner
        // (x+1, z) to (x, z+1) and passes through the block centre. Offsetting both axes by ±0.15
        // gives a perpendicular half-width of about 0.21.
        if(rne) {
            RenderType type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, indexcounter, false));
            VertexConsumer bb = buffer.getBuffer(type);
            bb.addVertex(pose, (float) x+1 - (float) camX - amplitude - 0.5f, (float) y - (float) camY, (float) z - (float) camZ - amplitude -0.5f).setColor(red,green,blue,alpha).setUv(minu, minv).setUv2(lx, ly);
            bb.addVertex(pose, (float) x+1 - (float) camX + amplitude - 0.5f, (float) y - (float) camY, (float) z - (float) camZ + amplitude -0.5f).setColor(red,green,blue,alpha).setUv(minu, maxv).setUv2(lx, ly);
            bb.addVertex(pose, (float) x- (float) camX + amplitude - 0.5f, (float) y - (float) camY, (float) z - (float) camZ + 1 + amplitude -0.5f).setColor(red,green,blue,alpha).setUv(maxu, maxv).setUv2(lx, ly);
            bb.addVertex(pose, (float) x- (float) camX - amplitude - 0.5f, (float) y - (float) camY, (float) z - (float) camZ + 1 - amplitude -0.5f).setColor(red,green,blue,alpha).setUv(maxu, minv).setUv2(lx, ly);
            buffer.endBatch(type);
        }

        // Without the extra -0.5, this diagonal runs from the block centre (x+0.5, z+0.5) to the
        // next diagonal centre (x+1.5, z+1.5).
        if(rnw) {
            RenderType type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createMahoujinRenderType(RenderUtils.runes, indexcounter, false));
            VertexConsumer bb = buffer.getBuffer(type);
            bb.addVertex(pose, (float) x - (float) camX + amplitude, (float) y - (float) camY, (float) z - (float) camZ - amplitude).setColor(red,green,blue,alpha).setUv(minu, minv).setUv2(lx, ly);
            bb.addVertex(pose, (float) x - (float) camX - amplitude , (float) y - (float) camY, (float) z - (float) camZ + amplitude).setColor(red,green,blue,alpha).setUv(minu, maxv).setUv2(lx, ly);
            bb.addVertex(pose, (float) x + 1  - (float) camX - amplitude, (float) y - (float) camY, (float) z - (float) camZ + 1 + amplitude).setColor(red,green,blue,alpha).setUv(maxu, maxv).setUv2(lx, ly);
            bb.addVertex(pose, (float) x + 1  - (float) camX + amplitude, (float) y - (float) camY, (float) z - (float) camZ + 1 - amplitude).setColor(red,green,blue,alpha).setUv(maxu, minv).setUv2(lx, ly);
            buffer.endBatch(type);
        }

        // We'll add a p thingy at every intersection
        if(rnw && rne) {
            // Only CROSS and STAR reach this point. The pose is moved to the block centre relative
            // to the camera and moved back at the end, and the ring calls draw around that origin.
            matrix.translate(x - camX, y - camY, z - camZ);
            // The angle comes from the client tick counter wrapped to 0..359, minus 1, plus the
            // partial tick. At tick 725 with partialTicks 0.5 it is 5 - 1 + 0.5 = 4.5.
            float rotation = (float) (ClientHandler.clientTickCounter % 360L);
            rotation = rotation-1.0f + partialTicks;
            // The first ring is drawn at +rotation, the second at -rotation and the third (STAR
            // only) at +rotation again, so neighbouring rings turn opposite ways. The rotateQ
            // calls net back to zero before the translate is undone.
            RenderUtils.rotateQ(rotation, 0, 1, 0, matrix);
            RenderType type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createRunesPRenderType(RenderUtils.runes, indexcounter));
            // The rings differ only in the third renderRing argument, 3, 5 and 7. Each uses its
            // own runes-P render type and is flushed before the next one is drawn.
            RenderUtils.renderRing(matrix, buffer, -0.1, 0, 3, 0.3f,64,lx,ly, red, green, blue, alpha, type);
            RenderUtils.rotateQ(-rotation, 0, 1, 0, matrix);
            buffer.endBatch(type);
            RenderUtils.rotateQ(-rotation, 0, 1, 0, matrix);

            type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createRunesPRenderType(RenderUtils.runes, indexcounter));
            RenderUtils.renderRing(matrix, buffer, -0.1, 0, 5, 0.3f,64,lx,ly, red, green, blue, alpha, type);
            RenderUtils.rotateQ(rotation, 0, 1, 0, matrix);
            buffer.endBatch(type);
            // Both straight flags together with both diagonals means STAR, which adds the third
            // ring.
            if(rv && rh) {
                RenderUtils.rotateQ(rotation, 0, 1, 0, matrix);
                type = MahoujinRenderType.wrapCullLayer(MahoujinRenderType.createRunesPRenderType(RenderUtils.runes, indexcounter));
                RenderUtils.renderRing(matrix, buffer, -0.1, 0, 7, 0.3f,64,lx,ly, red, green, blue, alpha, type);
                RenderUtils.rotateQ(-rotation, 0, 1, 0, matrix);
                buffer.endBatch(type);
            }
            matrix.translate(-x + camX,-y + camY, -z + camZ);
        }
    }
}
