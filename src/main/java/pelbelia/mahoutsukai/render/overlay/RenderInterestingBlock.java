/*
 * Finds blocks near the local player's familiar that FamiliarEntity.isInterestingBlock accepts,
 * keeps their positions in a static list, and draws a wireframe cube around each one.
 * updateInterestingBlocks is meant to be called repeatedly: it locates the familiar, decides
 * whether a rescan is due, and replaces the list, while interestingBlockOverlay only reads that
 * list during rendering. Rescans are throttled by the familiar's movement since the last scan
 * center and by a game-time deadline. All scan state is static and shared, and it is wiped when
 * the level instance changes or no player is present. The remaining public methods are box-drawing
 * helpers: line outlines, drawn now or deferred through a SubmitNodeCollector, and thick-edged
 * boxes built from quads.
 */
package pelbelia.mahoutsukai.render.overlay;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.FamiliarEntity;
import pelbelia.mahoutsukai.render.MahoujinRenderType;
import pelbelia.mahoutsukai.render.NewRenderUtils;
import pelbelia.mahoutsukai.render.RenderUtils;

public class RenderInterestingBlock {
    /**
     * Scope key passed as the first argument when building the quad render type in
     * createBoxQuadRenderType.
     */
    private static final String BOX_QUAD_SCOPE = "interesting_block_box_quad";
    private static final Identifier WHITE = Identifier.fromNamespaceAndPath(
            "mahoutsukai",
            "textures/block/white.png"
    );
    /**
     * Blocks added on every side of the player's bounding box when searching for a familiar, so
     * the search box is about 128 blocks wider than the player in each axis.
     */
    private static final int FAMILIAR_SEARCH_RADIUS = 64;
    /**
     * Game ticks between rescans while the familiar stays within RESCAN_MOVE_DISTANCE of the last
     * scan center.
     */
    private static final int RESCAN_INTERVAL = 20;
    /**
     * Compared against a squared distance, so 4 becomes a threshold of 16.
     */
    private static final int RESCAN_MOVE_DISTANCE = 4;
    /**
     * Result of the latest scan; it is cleared and refilled only after a scan finishes, and it is
     * read by interestingBlockOverlay.
     */
    private static final List<BlockPos> interestingBlocks = new ArrayList<>();
    /**
     * Level the cached state belongs to; a different ClientLevel instance triggers a full reset.
     */
    private static ClientLevel cachedLevel;
    private static BlockPos lastScanCenter;
    /**
     * Entity id of the last familiar found, or -1 when none is cached.
     */
    private static int cachedFamiliarId = -1;
    /**
     * Game time from which a time-based rescan is allowed; it is reset to 0 by
     * clearInterestingBlocks.
     */
    private static long nextScanTick;

    public static void updateInterestingBlocks() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // Without a level or player, nothing can be searched, so every cached value is dropped.
        if (level == null || minecraft.player == null) {
            clearInterestingBlocks();
            return;
        }
        // Positions and entity ids from another level would be meaningless here, so everything is
        // reset before caching the new level.
        if (cachedLevel != level) {
            clearInterestingBlocks();
            cachedLevel = level;
        }
        FamiliarEntity familiar = findFamiliar(level);
        // cachedLevel is kept, but the list is emptied and lastScanCenter is nulled, so the next
        // time a familiar is found, a scan runs immediately.
        if (familiar == null) {
            interestingBlocks.clear();
            lastScanCenter = null;
            cachedFamiliarId = -1;
            return;
        }
        BlockPos center = familiar.blockPosition();
        // Example: a last center of (10,64,10) and a familiar at (13,64,10) give distSqr 9 < 16,
        // so there is no move; at (14,64,10) the value is 16 >= 16, which forces a rescan. A null
        // center always counts as moved.
        boolean movedFarEnough = lastScanCenter == null || center.distSqr(lastScanCenter) >= (RESCAN_MOVE_DISTANCE * RESCAN_MOVE_DISTANCE);
        // Skips only when both conditions hold: the familiar has barely moved, and the tick
        // deadline has not yet passed.
        if (!movedFarEnough && level.getGameTime() < nextScanTick) {
            return;
        }
        scanInterestingBlocks(level, center);
        // Stored as an immutable position so the saved center can't change after this scan.
        lastScanCenter = center.immutable();
        nextScanTick = level.getGameTime() + RESCAN_INTERVAL;
    }

    public static void clearInterestingBlocks() {
        interestingBlocks.clear();
        cachedLevel = null;
        lastScanCenter = null;
        cachedFamiliarId = -1;
        nextScanTick = 0L;
    }

    /**
     * Tries the cached id first, as long as it still resolves to a FamiliarEntity owned by the
     * local player; otherwise it searches around the player and caches the nearest match. Returns
     * null when nothing matches, and then leaves cachedFamiliarId unchanged.
     */
    private static FamiliarEntity findFamiliar(ClientLevel level) {
        if (cachedFamiliarId >= 0 && level.getEntity(cachedFamiliarId) instanceof FamiliarEntity familiar && isOwnedByLocalPlayer(familiar)) {
            return familiar;
        }
        // The player is non-null here because updateInterestingBlocks returns before calling this
        // when it is missing.
        AABB searchArea = Minecraft.getInstance().player.getBoundingBox().inflate(FAMILIAR_SEARCH_RADIUS);
        List<FamiliarEntity> familiars = level.getEntitiesOfClass(FamiliarEntity.class, searchArea, RenderInterestingBlock::isOwnedByLocalPlayer);
        if (familiars.isEmpty()) {
            return null;
        }
        // Picks the nearest by squared distance to the player; since the comparison is strict,
        // ties keep the earlier entry in the list.
        FamiliarEntity closest = familiars.getFirst();
        double closestDistance = closest.distanceToSqr(Minecraft.getInstance().player);
        for (int i = 1; i < familiars.size(); ++i) {
            FamiliarEntity candidate = familiars.get(i);
            double distance = candidate.distanceToSqr(Minecraft.getInstance().player);
            if (distance < closestDistance) {
                closest = candidate;
                closestDistance = distance;
            }
        }
        cachedFamiliarId = closest.getId();
        return closest;
    }

    /**
     * False when the familiar has no owner reference or there is no local player; otherwise the
     * owner UUID must equal the player's UUID.
     */
    private static boolean isOwnedByLocalPlayer(FamiliarEntity familiar) {
        return familiar.getOwnerReference() != null
                && Minecraft.getInstance().player != null
                && familiar.getOwnerReference().getUUID().equals(Minecraft.getInstance().player.getUUID());
    }

    /**
     * Collects positions inside a sphere of radius FAMILIAR_INTERESTING_BLOCK_RENDER_RANGE around
     * center, clipped vertically to the level's Y limits. It walks only loaded chunks that overlap
     * the bounding cube, then the sections inside the Y range, and skips sections that cannot hold
     * a match before testing single blocks.
     */
    private static void scanInterestingBlocks(ClientLevel level, BlockPos center) {
        List<BlockPos> found = new ArrayList<>();
        int searchRadius = MTConfig.FAMILIAR_INTERESTING_BLOCK_RENDER_RANGE;
        int minX = center.getX() - searchRadius;
        int maxX = center.getX() + searchRadius;
        int minY = Math.max(level.getMinY(), center.getY() - searchRadius);
        int maxY = Math.min(level.getMaxY(), center.getY() + searchRadius);
        int minZ = center.getZ() - searchRadius;
        int maxZ = center.getZ() + searchRadius;
        // The distance test below is inclusive, so blocks exactly at the radius are kept.
        int radiusSquared = searchRadius * searchRadius;

        // Block coordinates map to chunk coordinates by floor division by 16, e.g. -5 gives -1 and
        // 20 gives 1.
        int minChunkX = SectionPos.blockToSectionCoord(minX);
        int maxChunkX = SectionPos.blockToSectionCoord(maxX);
        int minChunkZ = SectionPos.blockToSectionCoord(minZ);
        int maxChunkZ = SectionPos.blockToSectionCoord(maxZ);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; ++chunkX) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; ++chunkZ) {
                // Chunks that are not loaded on the client are skipped, so results cover only
                // loaded terrain.
                if (!level.hasChunk(chunkX, chunkZ)) {
                    continue;
                }
                LevelChunk chunk = level.getChunk(chunkX, chunkZ);
                LevelChunkSection[] sections = chunk.getSections();
                for (int sectionIndex = 0; sectionIndex < sections.length; ++sectionIndex) {
                    // A section's index is turned into its section Y, then into its lowest block
                    // Y, e.g. section Y -4 gives block Y -64.
                    int sectionMinY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(sectionIndex));
                    int sectionMaxY = sectionMinY + 15;
                    if (sectionMaxY < minY || sectionMinY > maxY) {
                        continue;
                    }
                    LevelChunkSection section = sections[sectionIndex];
                    // A quick per-section reject; a true result does not guarantee a match, so
                    // every candidate block is still tested below.
                    if (!section.maybeHas(FamiliarEntity::isInterestingBlock)) {
                        continue;
                    }
                    // Lowest block X and Z of this chunk, e.g. chunk -1 gives -16.
                    int sectionMinX = chunkX << 4;
                    int sectionMinZ = chunkZ << 4;
                    // Limits the block loops to where the search cube and this 16x16x16 section
                    // overlap.
                    int fromX = Math.max(minX, sectionMinX);
                    int toX = Math.min(maxX, sectionMinX + 15);
                    int fromY = Math.max(minY, sectionMinY);
                    int toY = Math.min(maxY, sectionMaxY);
                    int fromZ = Math.max(minZ, sectionMinZ);
                    int toZ = Math.min(maxZ, sectionMinZ + 15);
                    for (int y = fromY; y <= toY; ++y) {
                        for (int z = fromZ; z <= toZ; ++z) {
                            for (int x = fromX; x <= toX; ++x) {
                                int dx = x - center.getX();
                                int dy = y - center.getY();
                                int dz = z - center.getZ();
                                // The sphere test drops the cube's corners, e.g. with radius 2,
                                // (2,0,0) gives 4 and is kept, while (2,1,0) gives 5 and is
                                // skipped.
                                if (dx * dx + dy * dy + dz * dz > radiusSquared) {
                                    continue;
                                }
                                // Masking with 15 gives section-local coordinates and also works
                                // for negatives, e.g. -1 & 15 = 15.
                                BlockState state = section.getBlockState(x & 15, y & 15, z & 15);
                                if (FamiliarEntity.isInterestingBlock(state)) {
                                    found.add(new BlockPos(x, y, z));
                                }
                            }
                        }
                    }
                }
            }
        }

        // The shared list changes only here, once the scan is complete.
        interestingBlocks.clear();
        interestingBlocks.addAll(found);
    }

    /**
     * Draws a unit-cube outline at every cached position. The pose is shifted by the negative
     * camera position so world block coordinates become camera-relative, and the push/pop pair
     * keeps that shift out of later rendering.
     */
    public static void interestingBlockOverlay(PoseStack matrix, float partialTicks) {
        if (interestingBlocks.isEmpty()) return;
        Vec3 proj = Minecraft.getInstance().gameRenderer.getMainCamera().position();
        matrix.pushPose();
        matrix.translate(-proj.x, -proj.y, -proj.z);
        // Passing true wraps the lines type in the no-depth layer, so outlines are not hidden by
        // terrain.
        var renderType = createBoxRenderType(true);
        var bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        int color = -10759684;
        // The line width comes from the current window render state instead of a fixed value.
        float width = Minecraft.getInstance().gameRenderer.getGameRenderState().windowRenderState.appropriateLineWidth;

        for (BlockPos pos : interestingBlocks) {
            ShapeRenderer.renderShape(matrix, buffer, Shapes.block(),
                    pos.getX(), pos.getY(), pos.getZ(), color, width);
        }

        RenderUtils.conditionalBatchEnder(renderType, bufferSource);
        matrix.popPose();
    }

    /**
     * Draws a box outline right away, with corners given relative to the current pose and an ARGB
     * color packed from 0-255 channels. It always uses the no-depth line type, and a null buffer
     * falls back to the game's main buffer source.
     */
    public static void renderBox(PoseStack stack, MultiBufferSource buffer,
                                  float x1, float y1, float z1, float x2, float y2, float z2,
                                  int r, int g, int b, int a) {
        var rtype = createBoxRenderType(true);
        if (buffer == null) buffer = Minecraft.getInstance().renderBuffers().bufferSource();
        VoxelShape shape = Shapes.box(x1, y1, z1, x2, y2, z2);
        // Each channel is masked to 8 bits before shifting, e.g. a=255, r=255, g=128, b=0 gives
        // 0xFFFF8000; a value of 256 would become 0.
        int color = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
        float width = Minecraft.getInstance().gameRenderer.getGameRenderState().windowRenderState.appropriateLineWidth;
        ShapeRenderer.renderShape(stack, buffer.getBuffer(rtype), shape, 0, 0, 0, color, width);
        RenderUtils.conditionalBatchEnder(rtype, buffer);
    }

    /**
     * Deferred outline with defaults: no depth test, no expansion, and the window line width.
     */
    public static void renderBox(PoseStack stack, SubmitNodeCollector submitter,
                                  float x1, float y1, float z1, float x2, float y2, float z2,
                                  int r, int g, int b, int a) {
        renderBox(stack, submitter, x1, y1, z1, x2, y2, z2, r, g, b, a, true, 0f, null);
    }

    /**
     * Same as above, but the caller chooses the depth behaviour.
     */
    public static void renderBox(PoseStack stack, SubmitNodeCollector submitter,
                                  float x1, float y1, float z1, float x2, float y2, float z2,
                                  int r, int g, int b, int a, boolean noDepth) {
        renderBox(stack, submitter, x1, y1, z1, x2, y2, z2, r, g, b, a, noDepth, 0f, null);
    }

    /**
     * Same as above, but it also grows the box by expand on every side.
     */
    public static void renderBox(PoseStack stack, SubmitNodeCollector submitter,
                                  float x1, float y1, float z1, float x2, float y2, float z2,
                                  int r, int g, int b, int a, boolean noDepth, float expand) {
        renderBox(stack, submitter, x1, y1, z1, x2, y2, z2, r, g, b, a, noDepth, expand, null);
    }

    /**
     * Submits the outline for deferred drawing. The box is grown by expand on each face, e.g. 0..1
     * with expand 0.01 becomes -0.01..1.01.
     */
    public static void renderBox(PoseStack stack, SubmitNodeCollector submitter,
                                  float x1, float y1, float z1, float x2, float y2, float z2,
                                  int r, int g, int b, int a, boolean noDepth, float expand, Float lineWidthOverride) {
        var rtype = createBoxRenderType(noDepth);
        VoxelShape shape = Shapes.box(x1 - expand, y1 - expand, z1 - expand, x2 + expand, y2 + expand, z2 + expand);
        int color = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
        // The shape and color are fixed now, but the width is resolved when the callback runs,
        // using lineWidthOverride when it is non-null.
        submitter.submitCustomGeometry(stack, rtype, (pose, bb) -> {
            float width = lineWidthOverride != null
                ? lineWidthOverride
                : Minecraft.getInstance().gameRenderer.getGameRenderState().windowRenderState.appropriateLineWidth;
            renderShapeWithPose(pose, bb, shape, color, width);
        });
    }

    /**
     * Draws the twelve box edges immediately, each as a square-section cuboid of side thickness,
     * using the textured quad render type. Channels given as 0-255 are turned into floats, e.g.
     * 128 becomes about 0.502.
     */
    public static void renderBoxQuads(PoseStack stack, MultiBufferSource bufferSource,
                                      float x1, float y1, float z1, float x2, float y2, float z2,
                                      int r, int g, int b, int a, boolean noDepth, float expand,
                                      float thickness) {
        var type = createBoxQuadRenderType(noDepth);
        float rr = r / 255.0f;
        float gg = g / 255.0f;
        float bb = b / 255.0f;
        float aa = a / 255.0f;
        // Each edge cuboid extends half the thickness on both sides of the edge line, e.g.
        // thickness 0.02 gives ±0.01.
        float half = thickness * 0.5f;

        float minX = x1 - expand;
        float minY = y1 - expand;
        float minZ = z1 - expand;
        float maxX = x2 + expand;
        float maxY = y2 + expand;
        float maxZ = z2 + expand;

        int lx = 240;
        int ly = 240;

        VertexConsumer buffer = bufferSource.getBuffer(type);
        PoseStack.Pose pose = stack.last();

        // Emit the 12 box edges as thin cuboids.
        renderCuboid(pose, buffer, minX, minY - half, minZ - half, maxX, minY + half, minZ + half, rr, gg, bb, aa, lx, ly);
        // The edge above and the next three span minX..maxX and are thickened only in Y and Z, at
        // the four Y/Z corner combinations.
        renderCuboid(pose, buffer, minX, minY - half, maxZ - half, maxX, minY + half, maxZ + half, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, minX, maxY - half, minZ - half, maxX, maxY + half, minZ + half, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, minX, maxY - half, maxZ - half, maxX, maxY + half, maxZ + half, rr, gg, bb, aa, lx, ly);
        // These four run along Y, at the four X/Z corner combinations.
        renderCuboid(pose, buffer, minX - half, minY, minZ - half, minX + half, maxY, minZ + half, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, maxX - half, minY, minZ - half, maxX + half, maxY, minZ + half, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, minX - half, minY, maxZ - half, minX + half, maxY, maxZ + half, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, maxX - half, minY, maxZ - half, maxX + half, maxY, maxZ + half, rr, gg, bb, aa, lx, ly);
        // These four run along Z, at the four X/Y corner combinations; the cuboids overlap at the
        // box corners.
        renderCuboid(pose, buffer, minX - half, minY - half, minZ, minX + half, minY + half, maxZ, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, maxX - half, minY - half, minZ, maxX + half, minY + half, maxZ, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, minX - half, maxY - half, minZ, minX + half, maxY + half, maxZ, rr, gg, bb, aa, lx, ly);
        renderCuboid(pose, buffer, maxX - half, maxY - half, minZ, maxX + half, maxY + half, maxZ, rr, gg, bb, aa, lx, ly);

        RenderUtils.conditionalBatchEnder(type, bufferSource);
    }

    /**
     * Same geometry as the immediate quad version, but every value is computed up front and
     * captured by the callback that the collector runs with its own pose and consumer.
     */
    public static void renderBoxQuads(PoseStack stack, SubmitNodeCollector submitter,
                                      float x1, float y1, float z1, float x2, float y2, float z2,
                                      int r, int g, int b, int a, boolean noDepth, float expand,
                                      float thickness) {
        var type = createBoxQuadRenderType(noDepth);
        float rr = r / 255.0f;
        float gg = g / 255.0f;
        float bb = b / 255.0f;
        float aa = a / 255.0f;
        float half = thickness * 0.5f;

        float minX = x1 - expand;
        float minY = y1 - expand;
        float minZ = z1 - expand;
        float maxX = x2 + expand;
        float maxY = y2 + expand;
        float maxZ = z2 + expand;

        int lx = 240;
        int ly = 240;

        submitter.submitCustomGeometry(stack, type, (pose, buffer) -> {
            renderCuboid(pose, buffer, minX, minY - half, minZ - half, maxX, minY + half, minZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, minX, minY - half, maxZ - half, maxX, minY + half, maxZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, minX, maxY - half, minZ - half, maxX, maxY + half, minZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, minX, maxY - half, maxZ - half, maxX, maxY + half, maxZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, minX - half, minY, minZ - half, minX + half, maxY, minZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, maxX - half, minY, minZ - half, maxX + half, maxY, minZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, minX - half, minY, maxZ - half, minX + half, maxY, maxZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, maxX - half, minY, maxZ - half, maxX + half, maxY, maxZ + half, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, minX - half, minY - half, minZ, minX + half, minY + half, maxZ, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, maxX - half, minY - half, minZ, maxX + half, minY + half, maxZ, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, minX - half, maxY - half, minZ, minX + half, maxY + half, maxZ, rr, gg, bb, aa, lx, ly);
            renderCuboid(pose, buffer, maxX - half, maxY - half, minZ, maxX + half, maxY + half, maxZ, rr, gg, bb, aa, lx, ly);
        });
    }

    /**
     * Emits each edge of the shape as a two-vertex line segment that carries the color, a normal,
     * and the line width.
     */
    private static void renderShapeWithPose(PoseStack.Pose pose, VertexConsumer builder, VoxelShape shape, int color, float width) {
        shape.forAllEdges((x1, y1, z1, x2, y2, z2) -> {
            // The normal is the unit direction from the first endpoint to the second, e.g. the
            // edge (0,0,0)-(0,0,1) gives (0,0,1).
            Vector3f normal = (new Vector3f((float)(x2 - x1), (float)(y2 - y1), (float)(z2 - z1))).normalize();
            builder.addVertex(pose, (float)x1, (float)y1, (float)z1).setColor(color).setNormal(pose, normal).setLineWidth(width);
            builder.addVertex(pose, (float)x2, (float)y2, (float)z2).setColor(color).setNormal(pose, normal).setLineWidth(width);
        });
    }

    /**
     * Builds a closed axis-aligned cuboid from six quads that share one color and one light value.
     */
    private static void renderCuboid(PoseStack.Pose pose, VertexConsumer buffer,
                                     float minX, float minY, float minZ,
                                     float maxX, float maxY, float maxZ,
                                     float r, float g, float b, float a,
                                     int lx, int ly) {
        // Skips empty or inverted cuboids, e.g. thickness 0 makes half 0, so every edge has minY
        // == maxY and nothing is drawn.
        if (minX >= maxX || minY >= maxY || minZ >= maxZ) return;

        // Emit the six faces of the cuboid as quads.
        addQuad(pose, buffer, r, g, b, a, minX, minY, minZ, maxX, minY, minZ, maxX, maxY, minZ, minX, maxY, minZ, lx, ly);
        // Following the minZ face above, this line and the next four cover the maxZ, minX, maxX,
        // top (maxY) and bottom (minY) faces.
        addQuad(pose, buffer, r, g, b, a, maxX, minY, maxZ, minX, minY, maxZ, minX, maxY, maxZ, maxX, maxY, maxZ, lx, ly);
        addQuad(pose, buffer, r, g, b, a, minX, minY, maxZ, minX, minY, minZ, minX, maxY, minZ, minX, maxY, maxZ, lx, ly);
        addQuad(pose, buffer, r, g, b, a, maxX, minY, minZ, maxX, minY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ, lx, ly);
        addQuad(pose, buffer, r, g, b, a, minX, maxY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, minX, maxY, maxZ, lx, ly);
        addQuad(pose, buffer, r, g, b, a, minX, minY, maxZ, maxX, minY, maxZ, maxX, minY, minZ, minX, minY, minZ, lx, ly);
    }

    /**
     * Writes the four corners in the given order, with UVs (0,0), (1,0), (1,1), (0,1), so each
     * quad spans the whole texture.
     */
    private static void addQuad(PoseStack.Pose pose, VertexConsumer buffer,
                                float r, float g, float b, float a,
                                float x1, float y1, float z1,
                                float x2, float y2, float z2,
                                float x3, float y3, float z3,
                                float x4, float y4, float z4,
                                int lx, int ly) {
        NewRenderUtils.addVertex(pose, buffer, r, g, b, a, x1, y1, z1, 0, 0, lx, ly);
        NewRenderUtils.addVertex(pose, buffer, r, g, b, a, x2, y2, z2, 1, 0, lx, ly);
        NewRenderUtils.addVertex(pose, buffer, r, g, b, a, x3, y3, z3, 1, 1, lx, ly);
        NewRenderUtils.addVertex(pose, buffer, r, g, b, a, x4, y4, z4, 0, 1, lx, ly);
    }

    /**
     * Builds the line render type from MahoujinRenderType and wraps it in the no-depth layer only
     * when noDepth is true.
     */
    private static RenderType createBoxRenderType(boolean noDepth) {
        RenderType base = MahoujinRenderType.createLinesRenderType(3.0, 0);
        return noDepth ? MahoujinRenderType.wrapNoDepthLayer(base) : base;
    }

    /**
     * Builds the quad render type with the white texture, adding the same optional no-depth
     * wrapping as createBoxRenderType.
     */
    private static RenderType createBoxQuadRenderType(boolean noDepth) {
        RenderType base = MahoujinRenderType.createBuiltInTextMahoujinRenderType(
                BOX_QUAD_SCOPE,
                WHITE,
                0,
                false
        );
        return noDepth ? MahoujinRenderType.wrapNoDepthLayer(base) : base;
    }
}
