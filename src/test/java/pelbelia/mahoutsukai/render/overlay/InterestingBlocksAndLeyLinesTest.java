/*
 * Checks two client-side world overlays: outlines of ore blocks found by the viewer's own
 * familiar, and ley-line strips and rings shown under fay sight. Each test changes the client
 * level, runs host ticks where the overlay is gathered on the client tick, then renders one frame
 * and inspects the render passes recorded on the main render target by label. Vertex positions are
 * relative to the viewer's eye, so expected block positions are shifted the same way before
 * comparing. The ley test changes a static config value and restores it afterwards.
 */
package pelbelia.mahoutsukai.render.overlay;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.vertex.MeshData;

import host.GameHost;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.FamiliarEntity;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;

/** The world overlays of the client: the familiar's interesting blocks and the ley lines, through the client tick and the host's frame. */
class InterestingBlocksAndLeyLinesTest {
    /**
     * Tolerance for float positions left after the eye position is subtracted.
     */
    private static final float EPS = 1e-3f;
    private final GameHost host = GameHost.start(MahouTsukaiMod.class);
    /** At the origin. */
    private final LocalPlayer viewer;

    InterestingBlocksAndLeyLinesTest() {
        host.join("Viewer");
        // Read only after join, since the client has no player before a viewer joins.
        viewer = host.client.player;
    }

    /**
     * Only passes opened during this frame are returned, because the target's list keeps every
     * pass opened before; the label test is a substring match.
     */
    private List<RenderPass> render(String part) {
        List<RenderPass> passes = host.client.getMainRenderTarget().passes;
        int start = passes.size();
        host.client.gameRenderer.renderLevel(1f);
        return passes.subList(start, passes.size()).stream().filter(p -> p.label.contains(part)).toList();
    }

    /**
     * Outline vertices are camera-relative, so a block corner is shifted by the eye position
     * before it is compared with them.
     */
    private Vector3f fromCamera(BlockPos p) {
        return new Vector3f(p.getX(), p.getY(), p.getZ()).sub(viewer.getEyePosition(1f).toVector3f());
    }

    /**
     * The owner is given through a loaded tag with an "owner" UUID, then the familiar is placed at
     * (0, 1, 4).
     */
    private void familiar(UUID owner) {
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        saved.store("owner", UUIDUtil.CODEC, owner);
        FamiliarEntity familiar = ModEntities.FAMILIAR.get().create(host.client.level);
        familiar.load(TagValueInput.create(saved.buildResult()));
        familiar.setPos(0, 1, 4);
        host.client.level.addFreshEntity(familiar);
    }

    @Test
    void theOwnFamiliarFindsTheOresInItsRangeOutlinedThroughWallsUntilTheLevelIsLeft() {
        List<BlockPos> ores = List.of(new BlockPos(3, 0, 9), new BlockPos(-2, 6, -6));
        ores.forEach(p -> host.client.level.setBlockAndUpdate(p, Blocks.DIAMOND_ORE.defaultBlockState()));
        // Within the searched cube but outside the 16-block sphere; and not an ore.
        host.client.level.setBlockAndUpdate(new BlockPos(12, 1, 16), Blocks.DIAMOND_ORE.defaultBlockState());
        host.client.level.setBlockAndUpdate(new BlockPos(1, 1, 4), Blocks.DIRT.defaultBlockState());
        // No familiar exists yet, so this frame must draw no outlines.
        host.tick(1);
        assertTrue(render("mahou_lines").isEmpty(), "no familiar");
        familiar(UUID.randomUUID());
        host.tick(1);
        assertTrue(render("mahou_lines").isEmpty(), "another's familiar");

        // Only this familiar, owned by the viewer, may lead to outlines.
        familiar(viewer.getUUID());
        host.tick(1);
        List<RenderPass> outlines = render("mahou_lines");
        assertEquals(List.of("mahoutsukaimahou_lines0_with_no_depth"), outlines.stream().map(p -> p.label).toList());
        // Twelve edges of two vertices round each ore's block.
        List<MeshData.Vertex> lines = outlines.getFirst().mesh.vertices();
        // Two ores, each with 12 edges of 2 vertices, give 48; the far ore and the dirt add none.
        assertEquals(2 * 24, lines.size());
        for (int b = 0; b < 2; b++) {
            // The box of each ore's 24 vertices spans its block, so its minimum is the block's
            // corner and its maximum that corner plus (1, 1, 1).
            Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);
            lines.subList(24 * b, 24 * b + 24).forEach(v -> {
                min.min(new Vector3f(v.x, v.y, v.z));
                max.max(new Vector3f(v.x, v.y, v.z));
            });
            // The order of the ores in the mesh is not assumed; the minimum corner tells which ore
            // the vertices belong to.
            BlockPos ore = ores.stream().filter(p -> fromCamera(p).distance(min) < EPS).findFirst().orElseThrow();
            assertEquals(0, fromCamera(ore).add(1, 1, 1).distance(max), EPS);
        }

        // No tick runs before the next render, so the found blocks must be dropped when the level
        // changes.
        host.client.setLevel(new ClientLevel(Level.OVERWORLD));
        assertTrue(render("mahou_lines").isEmpty(), "forgotten with the level");
    }

    @Test
    void aFaySightedPlayerSeesTheStripsAndRingsOfEachCellsLeyShapeAtTheConfiguredHeight() {
        // A static setting seen by all tests; the finally block puts back 64.
        MTConfig.LEY_RENDER_HEIGHT = 70;
        try {
            assertTrue(render("runes").isEmpty(), "not without fay sight");
            EffectUtil.buff(viewer, ModEffects.FAY_SIGHT_EYES, false, 100);
            List<RenderPass> strips = render("mahou_mahoujintextures/block/runes.png0");
            // Over the 32 by 32 cells round the origin: 32 cells on the line along x, 32 on the one
            // along z, 63 on the diagonals; the node at the origin has all four.
            int[] kinds = new int[3];
            // Strips lie half a block above the configured height, camera-relative: each vertex y
            // is 70.5 minus the eye's y.
            float height = 70 + 0.5f - (float) viewer.getEyePosition(1f).y;
            for (RenderPass strip : strips) {
                List<MeshData.Vertex> quad = strip.mesh.vertices();
                quad.forEach(v -> assertEquals(height, v.y, EPS));
                // Comparing a quad's last vertex with its first: no change in z means a strip
                // along x, no change in x one along z, otherwise a diagonal.
                float dx = Math.abs(quad.get(3).x - quad.get(0).x), dz = Math.abs(quad.get(3).z - quad.get(0).z);
                kinds[dz < EPS ? 0 : dx < EPS ? 1 : 2]++;
            }
            assertArrayEquals(new int[]{32, 32, 63}, kinds);
            // The star at the node gets three rings.
            assertEquals(3, render("mahou_runes_leytextures/block/runes.png0").size());
        } finally {
            MTConfig.LEY_RENDER_HEIGHT = 64;
        }
    }
}
