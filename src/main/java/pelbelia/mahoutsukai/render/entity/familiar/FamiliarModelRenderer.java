/*
 * Builds and draws a tree of textured boxes as a model part that keeps its geometry in its own
 * lists instead of in the superclass. Each part holds boxes in cubeList and child parts in
 * childModels. Rendering pushes a pose, moves to the rotation point, rotates, emits every box's
 * quads, recurses into the children and then pops. Every addBox overload ends in one private
 * addBox that captures the current texture offset, mirror flag and texture size, so texOffs and
 * setTexSize only affect boxes added after them. Positions are in sixteenths of a block and are
 * divided by 16 when drawn.
 */
package pelbelia.mahoutsukai.render.entity.familiar;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import pelbelia.mahoutsukai.render.MahoujinRenderType;

/**
 * Model part for the familiar that keeps its own cubes and children and renders them
 * with the familiar's own render types.
 */
public class FamiliarModelRenderer extends ModelPart {
    /**
     * Texture size copied into each ModelBox when it is built, so changing it later leaves
     * existing boxes as they were.
     */
    private float textureWidth;
    private float textureHeight;
    /**
     * Current texture offset, read by every addBox overload that does not take one.
     */
    private int textureOffsetX;
    private int textureOffsetY;
    /**
     * Pivot in model units; translateAndRotate divides by 16, so a rotationPointY of 24 moves the
     * part 1.5 blocks.
     */
    public float rotationPointX;
    public float rotationPointY;
    public float rotationPointZ;
    /**
     * Angles in radians, passed straight to Axis.rotation; a zero angle skips that axis.
     */
    public float rotateAngleX;
    public float rotateAngleY;
    public float rotateAngleZ;
    /**
     * Default mirror flag for the addBox overloads that take no mirror argument.
     */
    public boolean mirror;
    /**
     * When false, neither render overload draws this part or any of its children.
     */
    public boolean showModel;
    public final ObjectList<ModelBox> cubeList;
    public final ObjectList<FamiliarModelRenderer> childModels;
    /**
     * Only read by the MultiBufferSource render, where it chooses texture and color for this part
     * alone; each child checks its own flag.
     */
    public boolean isRenderChild = false;

    // the parent model is not used here
    public FamiliarModelRenderer(Model model) {
        // The superclass gets empty cube and child collections; boxes and children live in
        // cubeList and childModels instead.
        super(new ArrayList<>(),new HashMap<>());
        this.textureWidth = 64.0F;
        this.textureHeight = 64.0F;
        this.showModel = true;
        this.cubeList = new ObjectArrayList();
        this.childModels = new ObjectArrayList();
    }

    /**
     * The texture size starts at 64 by 64 and the texture offset at zero until texOffs is called.
     */
    public FamiliarModelRenderer(Model model, int texOffX, int texOffY) {
        super(new ArrayList<>(),new HashMap<>());
        this.cubeList = new ObjectArrayList();
        this.childModels = new ObjectArrayList();
        this.showModel = true;
        this.textureWidth = 64.0F;
        this.textureHeight = 64.0F;
    }

    /**
     * setTexSize and texOffs replace the 64 by 32 defaults set just above, so (128, 64, 0, 16)
     * gives a 128 by 64 texture with offset (0, 16).
     */
    public FamiliarModelRenderer(int width, int height, int texOffX, int texOffY) {
        super(new ArrayList<>(),new HashMap<>());
        this.textureWidth = 64.0F;
        this.textureHeight = 32.0F;
        this.showModel = true;
        this.cubeList = new ObjectArrayList();
        this.childModels = new ObjectArrayList();
        this.setTexSize(width, height);
        this.texOffs(texOffX, texOffY);
    }

    /**
     * Copies only the pivot and the angles, so one part can follow another's pose while keeping
     * its own boxes, children, mirror flag and visibility.
     */
    public void copyModelAngles(FamiliarModelRenderer modelRendererIn) {
        this.rotateAngleX = modelRendererIn.rotateAngleX;
        this.rotateAngleY = modelRendererIn.rotateAngleY;
        this.rotateAngleZ = modelRendererIn.rotateAngleZ;
        this.rotationPointX = modelRendererIn.rotationPointX;
        this.rotationPointY = modelRendererIn.rotationPointY;
        this.rotationPointZ = modelRendererIn.rotationPointZ;
    }

    /**
     * A child is drawn after this part's boxes and inside its pose, so it inherits this part's
     * translation and rotation; adding the same child twice draws it twice.
     */
    public void addChild(FamiliarModelRenderer renderer) {
        this.childModels.add(renderer);
    }

    public FamiliarModelRenderer texOffs(int texOffX, int texOffY) {
        this.textureOffsetX = texOffX;
        this.textureOffsetY = texOffY;
        return this;
    }

    public FamiliarModelRenderer addBox(String partName, float offX, float offY, float offZ, int width, int height, int depth, float scaleFactor, int texOffX, int texOffY) {
        // The offset given here stays current, so later addBox calls without an offset reuse it.
        this.texOffs(texOffX, texOffY);
        this.addBox(this.textureOffsetX, this.textureOffsetY, offX, offY, offZ, width, height, depth, scaleFactor, scaleFactor, scaleFactor, this.mirror, false);
        return this;
    }

    public FamiliarModelRenderer addBox(float offX, float offY, float offZ, float width, float height, float depth) {
        // No inflation; uses the current offset and mirror flag and returns this for chaining.
        this.addBox(this.textureOffsetX, this.textureOffsetY, offX, offY, offZ, width, height, depth, 0.0F, 0.0F, 0.0F, this.mirror, false);
        return this;
    }

    public FamiliarModelRenderer addBox(float offX, float offY, float offZ, float width, float height, float depth, boolean mirorIn) {
        // The mirror argument applies to this box only; the mirror field is not changed.
        this.addBox(this.textureOffsetX, this.textureOffsetY, offX, offY, offZ, width, height, depth, 0.0F, 0.0F, 0.0F, mirorIn, false);
        return this;
    }

    public void addBox(float offX, float offY, float offZ, float width, float height, float depth, float scaleFactor) {
        this.addBox(this.textureOffsetX, this.textureOffsetY, offX, offY, offZ, width, height, depth, scaleFactor, scaleFactor, scaleFactor, this.mirror, false);
    }

    /**
     * Each scale factor widens the box that far on both sides of its axis: width 4 with
     * scaleFactorX 0.5 spans 5 units.
     */
    public void addBox(float offX, float offY, float offZ, float width, float height, float depth, float scaleFactorX, float scaleFactorY, float scaleFactorZ) {
        this.addBox(this.textureOffsetX, this.textureOffsetY, offX, offY, offZ, width, height, depth, scaleFactorX, scaleFactorY, scaleFactorZ, this.mirror, false);
    }

    public void addBox(float offX, float offY, float offZ, float width, float height, float depth, float scaleFactor, boolean mirorIn) {
        this.addBox(this.textureOffsetX, this.textureOffsetY, offX, offY, offZ, width, height, depth, scaleFactor, scaleFactor, scaleFactor, mirorIn, false);
    }

    private void addBox(int texOffX, int texOffY, float offX, float offY, float offZ, float width, float height, float depth, float scaleFactorX, float scaleFactorY, float scaleFactorZ, boolean mirorIn, boolean drawTopIn) {
        this.cubeList.add(new ModelBox(texOffX, texOffY, offX, offY, offZ, width, height, depth, scaleFactorX, scaleFactorY, scaleFactorZ, mirorIn, this.textureWidth, this.textureHeight));
    }


    /**
     * Sets the pivot in model units, later divided by 16.
     */
    public void setPos(float rotationPointXIn, float rotationPointYIn, float rotationPointZIn) {
        this.rotationPointX = rotationPointXIn;
        this.rotationPointY = rotationPointYIn;
        this.rotationPointZ = rotationPointZIn;
    }

    public void render(PoseStack matrixStackIn, VertexConsumer bufferIn, int packedLightIn, int packedOverlayIn) {
        // Draws in white at full alpha, leaving the texture colors unchanged.
        this.render(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void render(PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, int packedOverlayIn) {
        // Same default color, but each part picks its own render type from the buffer source.
        this.render(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, 1.0F, 1.0F, 1.0F, 1.0F);
    }
    // picks the render type per part: child parts use the details texture at full color,
    // other parts use the main texture with the given color
    public void render(PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, int packedOverlayIn, float red, float green, float blue, float alpha) {
        if (this.showModel) {
            // A part with no boxes and no children pushes no pose and draws nothing.
            if (!this.cubeList.isEmpty() || !this.childModels.isEmpty()) {
                // Children are drawn between this push and the pop, so they inherit this part's
                // transform while siblings do not.
                matrixStackIn.pushPose();
                this.translateAndRotate(matrixStackIn);
                {
                    VertexConsumer buffer;
                    // Each part asks the buffer source for its own buffer, so a child can switch
                    // texture from its parent within one tree.
                    if (isRenderChild) {
                        buffer = bufferIn.getBuffer(MahoujinRenderType.createMahoujinRenderType(RenderFamiliarEntity.detailsTexture,0, false));
                    } else {
                        buffer = bufferIn.getBuffer(MahoujinRenderType.createMahoujinRenderType(RenderFamiliarEntity.texture,0, false));
                    }
                    if (!isRenderChild) {
                        doRender(matrixStackIn.last(), buffer, packedLightIn, packedOverlayIn, red, green, blue, alpha);
                    } else {
                        doRender(matrixStackIn.last(), buffer, packedLightIn, packedOverlayIn, 1f, 1f, 1f, 1f);
                    }
                    // Children get the caller's color, not the white used for a child-flagged
                    // part.
                    for (FamiliarModelRenderer familiarModelRenderer : this.childModels) {
                        familiarModelRenderer.render(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
                    }
                }

                matrixStackIn.popPose();
            }
        }
    }

    /**
     * Every part and child writes to the single given buffer, so isRenderChild has no effect on
     * this path.
     */
    public void render(PoseStack matrixStackIn, VertexConsumer bufferIn, int packedLightIn, int packedOverlayIn, float red, float green, float blue, float alpha) {
        if (this.showModel) {
            if (!this.cubeList.isEmpty() || !this.childModels.isEmpty()) {
                matrixStackIn.pushPose();
                this.translateAndRotate(matrixStackIn);
                this.doRender(matrixStackIn.last(), bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);

                for(FamiliarModelRenderer familiarModelRenderer : this.childModels) {
                    familiarModelRenderer.render(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue,  alpha);
                }

                matrixStackIn.popPose();
            }
        }
    }

    /**
     * Because each mulPose multiplies on the right, a vertex is rotated about X first, then Y,
     * then Z, and is translated last.
     */
    public void translateAndRotate(PoseStack matrixStackIn) {
        matrixStackIn.translate((double)(this.rotationPointX / 16.0F), (double)(this.rotationPointY / 16.0F), (double)(this.rotationPointZ / 16.0F));
        if (this.rotateAngleZ != 0.0F) {
            matrixStackIn.mulPose(Axis.ZP.rotation(this.rotateAngleZ));
        }

        if (this.rotateAngleY != 0.0F) {
            matrixStackIn.mulPose(Axis.YP.rotation(this.rotateAngleY));
        }

        if (this.rotateAngleX != 0.0F) {
            matrixStackIn.mulPose(Axis.XP.rotation(this.rotateAngleX));
        }
    }

    /**
     * Writes four vertices for each quad of each box; the normal is transformed once per quad and
     * shared by its four vertices.
     */
    private void doRender(PoseStack.Pose matrixEntryIn, VertexConsumer builder, int light, int overlay, float red, float green, float blue, float alphaIn) {
        Matrix4f matrix4f = matrixEntryIn.pose();
        Matrix3f matrix3f = matrixEntryIn.normal();
        for(ModelBox box : this.cubeList) {
            for(FamiliarModelRenderer.TexturedQuad quad : box.quads) {
                // Copied so the stored normal, reused every frame, is not changed by the
                // multiplication.
                Vector3f vector3f = new Vector3f(quad.normal);
                vector3f.mul(matrix3f);
                float normalX = vector3f.x();
                float normalY = vector3f.y();
                float normalZ = vector3f.z();

                for (FamiliarModelRenderer.PositionTextureVertex vertex : quad.vertexPositions) {
                    // Model units become blocks here: a corner at x 8 lands 0.5 blocks from the
                    // pivot before the pose is applied.
                    float vx = vertex.position.x() / 16.0F;
                    float vy = vertex.position.y() / 16.0F;
                    float vz = vertex.position.z() / 16.0F;
                    // w is 1 so the translation part of the pose matrix applies to positions.
                    Vector4f vec = new Vector4f(vx, vy, vz, 1.0F);
                    vec.mul(matrix4f);

                    builder.addVertex(vec.x(),vec.y(),vec.z()).setColor(red, green, blue, alphaIn)
                        .setUv(vertex.textureU, vertex.textureV)
                        .setOverlay(overlay)
                        .setLight(light)
                        .setNormal(normalX, normalY, normalZ);
                }
            }
        }
    }

    public FamiliarModelRenderer setTexSize(int textureWidthIn, int textureHeightIn) {
        this.textureWidth = textureWidthIn;
        this.textureHeight = textureHeightIn;
        return this;
    }

    public ModelBox getRandomCube(Random randomIn) {
        // An empty cubeList makes nextInt(0) throw IllegalArgumentException.
        return this.cubeList.get(randomIn.nextInt(this.cubeList.size()));
    }

    /**
     * Immutable corner of a quad: a position vector plus texture coordinates.
     */
    static class PositionTextureVertex {
        public final Vector3f position;
        public final float textureU;

        public final float textureV;

        public PositionTextureVertex(float x, float y, float z, float texU, float texV) {
            this(new Vector3f(x, y, z), texU, texV);
        }

        /**
         * Returns a new vertex that shares this position vector instead of copying it, so quads
         * using the same corner share one Vector3f.
         */
        public FamiliarModelRenderer.PositionTextureVertex setTextureUV(float texU, float texV) {
            return new FamiliarModelRenderer.PositionTextureVertex(this.position, texU, texV);
        }

        public PositionTextureVertex(Vector3f posIn, float texU, float texV) {
            this.position = posIn;
            this.textureU = texU;
            this.textureV = texV;
        }
    }

    /**
     * One face of a box: four vertices in drawing order and the face's normal.
     */
    static class TexturedQuad {
        public final PositionTextureVertex[] vertexPositions;
        public final Vector3f normal;

        // every face maps the whole texture; the given UV bounds are not used
        public TexturedQuad(PositionTextureVertex[] positionsIn, float u1, float v1, float u2, float v2, float texWidth, float texHeight, boolean mirrorIn, Direction directionIn) {
            this.vertexPositions = positionsIn;
            // The caller's array is changed in place and kept as vertexPositions, with fixed
            // corners (0,0), (0,1), (1,1) and (1,0).
            positionsIn[0] = positionsIn[0].setTextureUV(0.0F,0.0F);
            positionsIn[1] = positionsIn[1].setTextureUV(0.0F, 1.0F);
            positionsIn[2] = positionsIn[2].setTextureUV(1.0F, 1.0F);
            positionsIn[3] = positionsIn[3].setTextureUV(1.0F, 0.0F);
            // A mirrored box has its X extents swapped, which reverses each face's winding;
            // reversing the vertex order restores it. With four vertices, j = 0 swaps 0 and 3 and
            // j = 1 swaps 1 and 2.
            if (mirrorIn) {
                int i = positionsIn.length;

                for(int j = 0; j < i / 2; ++j) {
                    PositionTextureVertex temp = positionsIn[j];
                    positionsIn[j] = positionsIn[i - 1 - j];
                    positionsIn[i - 1 - j] = temp;
                }
            }

            // Unit vector of the face direction; for mirrored boxes X is negated so east and west
            // faces point to the side they now lie on.
            this.normal = directionIn.step();
            if (mirrorIn) {
                this.normal.mul(-1.0F, 1.0F, 1.0F);
            }

        }
    }

    /**
     * Cube whose six quads, built here, are what doRender draws; the superclass Cube gets the same
     * arguments and an empty direction set.
     */
    public static class ModelBox extends ModelPart.Cube {
        private final TexturedQuad[] quads;
        /**
         * Bounds before inflation and mirroring: offX -2 with width 4 gives posX1 -2 and posX2 2.
         */
        public final float posX1;
        public final float posY1;
        public final float posZ1;
        public final float posX2;
        public final float posY2;
        public final float posZ2;

        public ModelBox(int texOffX, int texOffY, float offX, float offY, float offZ, float width, float height, float depth, float scaleFactorX, float scaleFactorY, float scaleFactorZ, boolean mirorIn, float texWidth, float texHeight) {
            super(texOffX, texOffY, offX, offY, offZ, width, height, depth, scaleFactorX, scaleFactorY, scaleFactorZ, mirorIn, texWidth, texHeight, new HashSet<>());
            this.posX1 = offX;
            this.posY1 = offY;
            this.posZ1 = offZ;
            this.posX2 = offX + width;
            this.posY2 = offY + height;
            this.posZ2 = offZ + depth;
            // doRender walks the quads in index order, so the slot numbers below set the drawing
            // order of the faces.
            this.quads = new TexturedQuad[6];

            float endX = offX + width;
            float endY = offY + height;
            float endZ = offZ + depth;
            // Inflation: offX 0, width 4 and scaleFactorX 0.25 give an X span from -0.25 to 4.25.
            offX = offX - scaleFactorX;
            offY = offY - scaleFactorY;
            offZ = offZ - scaleFactorZ;
            endX = endX + scaleFactorX;
            endY = endY + scaleFactorY;
            endZ = endZ + scaleFactorZ;
            // Swapping the X extents flips the box in X, so corners named with X = 1 then lie at
            // the lower X.
            if (mirorIn) {
                float swap = endX;
                endX = offX;
                offX = swap;
            }

            // Corner names give the extent chosen per axis in X, Y, Z order, 0 for start and 1 for
            // end; the UVs set here are replaced by TexturedQuad.
            PositionTextureVertex corner000 = new PositionTextureVertex(offX, offY, offZ, 0.0F, 0.0F);
            PositionTextureVertex corner100 = new PositionTextureVertex(endX, offY, offZ, 0.0F, 8.0F);
            PositionTextureVertex corner110 = new PositionTextureVertex(endX, endY, offZ, 8.0F, 8.0F);
            PositionTextureVertex corner010 = new PositionTextureVertex(offX, endY, offZ, 8.0F, 0.0F);
            PositionTextureVertex corner001 = new PositionTextureVertex(offX, offY, endZ, 0.0F, 0.0F);
            PositionTextureVertex corner101 = new PositionTextureVertex(endX, offY, endZ, 0.0F, 8.0F);
            PositionTextureVertex corner111 = new PositionTextureVertex(endX, endY, endZ, 8.0F, 8.0F);
            PositionTextureVertex corner011 = new PositionTextureVertex(offX, endY, endZ, 8.0F, 0.0F);
            // The u and v marks lay out the box unwrap from the texture offset: texOffX 0, depth 2
            // and width 4 give u1 2, u2 6 and u3 10.
            float u0 = texOffX;
            float u1 = texOffX + depth;
            float u2 = texOffX + depth + width;
            float u3 = texOffX + depth + width + width;
            float u4 = texOffX + depth + width + depth;
            float u5 = texOffX + depth + width + depth + width;
            float v0 = texOffY;
            float v1 = texOffY + depth;
            float v2 = texOffY + depth + height;
            // Slots hold east 0, west 1, down 2, up 3, north 4 and south 5; each list's first
            // vertex gets texture corner (0,0).
            this.quads[2] = new TexturedQuad(new PositionTextureVertex[]{corner101, corner001, corner000, corner100}, u1, v0, u2, v1, texWidth, texHeight, mirorIn, Direction.DOWN);
            this.quads[3] = new TexturedQuad(new PositionTextureVertex[]{corner110, corner010, corner011, corner111}, u2, v1, u3, v0, texWidth, texHeight, mirorIn, Direction.UP);
            this.quads[1] = new TexturedQuad(new PositionTextureVertex[]{corner000, corner001, corner011, corner010}, u0, v1, u1, v2, texWidth, texHeight, mirorIn, Direction.WEST);
            this.quads[4] = new TexturedQuad(new PositionTextureVertex[]{corner100, corner000, corner010, corner110}, u1, v1, u2, v2, texWidth, texHeight, mirorIn, Direction.NORTH);
            this.quads[0] = new TexturedQuad(new PositionTextureVertex[]{corner101, corner100, corner110, corner111}, u2, v1, u4, v2, texWidth, texHeight, mirorIn, Direction.EAST);
            this.quads[5] = new TexturedQuad(new PositionTextureVertex[]{corner001, corner101, corner111, corner011}, u4, v1, u5, v2, texWidth, texHeight, mirorIn, Direction.SOUTH);
        }
    }
}
