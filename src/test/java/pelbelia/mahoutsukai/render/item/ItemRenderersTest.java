/*
 * Drives item stacks through two client render paths, the unheld GUI path through the item model
 * resolver and the held path through the in-hand renderer, and checks what each submits to a
 * SubmitNodeCollector: model item quads with their pose and light, and custom geometry picked out
 * by its render type's name. Every test starts its own GameHost first, because draw and hold read
 * the client from Minecraft.getInstance(). Time-driven spin is measured by drawing, ticking the
 * host and drawing again, then comparing one vertex with turn and wrap about a known centre. The
 * bow tests also join a player who starts using the bow, since the pull reaches only the held
 * drawing. The last test reads the main render target's passes instead of the collector.
 */
package pelbelia.mahoutsukai.render.item;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;

import host.GameHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.datacomponents.projectorenchant.ProjectorEnchant;
import pelbelia.mahoutsukai.datacomponents.replica.ReplicaMahou;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.render.enchant.ProjectorValues;

/** The five special item renderers, drawn through the host's item render paths. */
class ItemRenderersTest {
    /**
     * Tolerance for positions, colours and alphas; the angle checks pass their own wider
     * tolerance.
     */
    private static final float EPS = 1e-4f;

    /** A stack nobody holds (GUI, ground): resolved through its client item definition, then submitted. */
    static SubmitNodeCollector draw(ItemStack stack) {
        ItemStackRenderState state = new ItemStackRenderState();
        // No entity and seed 0; the level comes from the client singleton, so a host must already
        // be running.
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, stack, ItemDisplayContext.GUI, Minecraft.getInstance().level, null, 0);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Same packed light value that hold passes to the in-hand renderer.
        state.submit(new PoseStack(), collector, 0x100010, OverlayTexture.NO_OVERLAY, 0);
        return collector;
    }

    /** The held-item path: the player's own hand in first person, or seen from outside. */
    static SubmitNodeCollector hold(LocalPlayer player, ItemStack stack, ItemDisplayContext context) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // The player is passed so the renderer can see that player's bow use, which is what makes
        // the held drawing differ from draw.
        Minecraft.getInstance().getItemInHandRenderer().renderItem(player, stack, context, new PoseStack(), collector, 0x100010);
        return collector;
    }

    static List<SubmitNodeCollector.CustomGeometry> scoped(SubmitNodeCollector collector, String scope) {
        // Substring match, so "replica_renderer_" catches both numbered types and "white.png"
        // catches every white-texture type; results keep submit order.
        return collector.customGeometry.stream().filter(g -> g.type().name.contains(scope)).toList();
    }

    static Vector3f centre(List<MeshData.Vertex> vertices) {
        // Mean of the vertex positions; an empty list gives 0/0, so every component comes out NaN.
        Vector3f c = new Vector3f();
        vertices.forEach(v -> c.add(v.x, v.y, v.z));
        return c.div(vertices.size());
    }

    /** Degrees from point a to point b about the centre c, all in one plane. */
    static double turn(double ax, double ay, double bx, double by, double cx, double cy) {
        // The raw difference of two atan2 angles can fall outside ±180, e.g. from 170 to -170
        // degrees it is -340, so callers pass it through wrap.
        return Math.toDegrees(Math.atan2(by - cy, bx - cx) - Math.atan2(ay - cy, ax - cx));
    }

    static double wrap(double degrees) {
        // Java's % keeps the dividend's sign, so the first % leaves (-360, 360) and +540 makes it
        // positive before the second %; for -340 that is 200 % 360 - 180 = 20.
        return ((degrees % 360) + 540) % 360 - 180;
    }

    @Test
    void proximityKeysDrawTheKeyModelThreeTimesATenthApartTurnedAboutZ() {
        // No player joins: the keys draw without anyone in the level.
        GameHost.start(MahouTsukaiMod.class);
        SubmitNodeCollector drawn = draw(new ItemStack(ModItems.proximityProjectionKeys.get()));
        // All three keys are model items; nothing goes through custom geometry.
        assertEquals(3, drawn.items.size());
        assertTrue(drawn.customGeometry.isEmpty());
        for (int i = 0; i < 3; i++) {
            SubmitNodeCollector.Item key = drawn.items.get(i);
            // The placeholder key model: one slab, six faces, its own blank texture.
            assertEquals(6, key.quads().size());
            assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "item/red_key"), key.quads().getFirst().sprite());
            // Full-bright packed light, whatever the level's light.
            assertEquals(0xF000F0, key.light());
            Vector3f at = key.pose().getTranslation(new Vector3f());
            assertEquals(-0.3f, at.x, EPS);
            assertEquals(0.3f, at.y, EPS);
            // Steps a tenth apart along z: 0.08, 0.18, 0.28.
            assertEquals(0.08f + 0.1f * i, at.z, EPS);
            // -90 degrees about z: x turns to -y.
            Vector3f x = key.pose().transformDirection(new Vector3f(1, 0, 0));
            assertEquals(0f, x.x, EPS);
            assertEquals(-1f, x.y, EPS);
        }
    }

    @Test
    void replicaOrbitsOneCircleAndArcPerFilledSlotAroundTwoPyramids() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ItemStack replica = new ItemStack(ModItems.replica.get());
        // Two entity ids in the list count as two filled slots.
        replica.set(pelbelia.mahoutsukai.datacomponents.DataComponents.REPLICA_COMPONENT,
                new ReplicaMahou(Optional.empty(), Optional.empty(), true, 0, List.of("minecraft:zombie", "minecraft:skeleton")));
        // Drawn before any tick, to compare with the drawing after time has passed.
        SubmitNodeCollector before = draw(replica);
        assertEquals(1, before.items.size());
        assertEquals(Identifier.fromNamespaceAndPath("mahoutsukai", "item/replica_shield"), before.items.getFirst().quads().getFirst().sprite());
        List<SubmitNodeCollector.CustomGeometry> circles = scoped(before, "replica_renderer_1");
        // One circle per filled slot.
        assertEquals(2, circles.size());
        assertEquals(2, scoped(before, "replica_renderer_2").size(), "a rune arc from each circle");
        // Each pyramid: twelve side vertices, then its base quad.
        assertEquals(2, scoped(before, "mahou_triangle").size());
        // Only the first pyramid's side geometry is counted.
        assertEquals(12, scoped(before, "mahou_triangletextures/block/white.png0").getFirst().vertices().size());
        assertEquals(2, scoped(before, "mahou_mahoujintextures/block/white.png0").size());

        // Advances game time, which drives the orbit.
        host.tick(10);
        List<SubmitNodeCollector.CustomGeometry> after = scoped(draw(replica), "replica_renderer_1");
        Vector3f a0 = centre(circles.get(0).vertices()), a1 = centre(circles.get(1).vertices());
        Vector3f b0 = centre(after.get(0).vertices()), b1 = centre(after.get(1).vertices());
        assertTrue(a0.distance(b0) > 0.01f, "the circles move with game time");
        // Two circles face each other across the orbit, so its centre stays between them.
        assertTrue(new Vector3f(a0).add(a1).div(2).distance(new Vector3f(b0).add(b1).div(2)) < EPS);

        // No replica component at all.
        SubmitNodeCollector empty = draw(new ItemStack(ModItems.replica.get()));
        assertTrue(scoped(empty, "replica_renderer_").isEmpty(), "an empty replica draws no circles or arcs");
        // Just the two pyramids: two side geometries and two bases.
        assertEquals(4, scoped(empty, "white.png").size());
        // The shield model is drawn regardless of slots.
        assertEquals(1, empty.items.size());
    }

    @Test
    void rhongomyniadSpinsFourRuneSpiralsAQuarterTurnApartWithTheClientTicks() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ItemStack lance = new ItemStack(ModItems.rhongomyniad);
        SubmitNodeCollector before = draw(lance);
        assertEquals(1, before.items.size());
        List<List<MeshData.Vertex>> spirals = new ArrayList<>();
        // Each spiral has its own numbered render type.
        for (int i = 1; i <= 4; i++) {
            List<SubmitNodeCollector.CustomGeometry> spiral = scoped(before, "rhongomyniad_renderer_" + i);
            assertEquals(1, spiral.size());
            spirals.add(spiral.getFirst().vertices());
        }
        // The spirals are the only custom geometry.
        assertEquals(4, before.customGeometry.size());
        // The three spirals after the first share its shape, each turned a quarter about the lance (x 0.53, z 0.52).
        for (int i = 1; i < 3; i++) {
            // Vertex 5 is a sample point; the same index in each spiral is compared, which relies
            // on equal vertex order.
            MeshData.Vertex v = spirals.get(i).get(5), w = spirals.get(i + 1).get(5);
            assertEquals(v.y, w.y, EPS);
            // Angle measured in the xz plane, so the lance axis runs along y.
            assertEquals(90, Math.abs(wrap(turn(v.x, v.z, w.x, w.z, 0.53, 0.52))), 1e-2);
        }

        host.tick(1);
        // This is the vertex list captured before the tick, set against a fresh drawing.
        MeshData.Vertex v = spirals.getFirst().get(5);
        MeshData.Vertex w = scoped(draw(lance), "rhongomyniad_renderer_1").getFirst().vertices().get(5);
        // One client tick turns them 8 degrees (ring speed 1, times 8).
        assertEquals(8, Math.abs(wrap(turn(v.x, v.z, w.x, w.z, 0.53, 0.52))), 1e-2);
    }

    @Test
    void treasuryGauntletSpinsAnUprightRuneRingWithGameTime() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ItemStack gauntlet = new ItemStack(ModItems.treasuryProjectionGauntlet.get());
        SubmitNodeCollector before = draw(gauntlet);
        assertEquals(1, before.items.size());
        // RingGeometry always draws in its own default rune type.
        List<SubmitNodeCollector.CustomGeometry> ring = scoped(before, "ring_geometry_default");
        assertEquals(1, ring.size());
        // The ring is the gauntlet's only custom geometry.
        assertEquals(1, before.customGeometry.size());
        List<MeshData.Vertex> vertices = ring.getFirst().vertices();
        float minZ = Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        for (MeshData.Vertex v : vertices) {
            minZ = Math.min(minZ, v.z);
            maxZ = Math.max(maxZ, v.z);
            // Upright: it stands in the xy plane around (0.5, 0.5), radius 1/4.5.
            assertEquals(1 / 4.5f, Math.hypot(v.x - 0.5, v.y - 0.5), 1e-3);
        }
        // Every vertex sits on the radius, while z spreads by no more than the band's height plus
        // EPS.
        assertTrue(maxZ - minZ <= 0.04f + EPS, "only the band's height lies along z");

        host.tick(1);
        // Captured before the tick; the new drawing's first vertex is compared with it about the
        // same centre.
        MeshData.Vertex a = vertices.getFirst();
        MeshData.Vertex b = scoped(draw(gauntlet), "ring_geometry_default").getFirst().vertices().getFirst();
        // One game tick at ring speed 5.
        assertEquals(5, Math.abs(wrap(turn(a.x, a.y, b.x, b.y, 0.5, 0.5))), 1e-2);
    }

    /** A bow holding a dagger to shoot, tinted by two projector enchants. */
    static ItemStack bow() {
        ItemStack bow = new ItemStack(ModItems.weaponShooterBow.get());
        // The dagger stored in the container is the ammo drawn while pulling.
        bow.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(ModItems.dagger.get()))));
        // The first enchant's first three values, 51, 102, 153, over 255 give the spirals' 0.2,
        // 0.4, 0.6; the second's 255, 0, 51 give the circles' 1, 0, 0.2.
        bow.set(pelbelia.mahoutsukai.datacomponents.DataComponents.PROJECTOR_ENCHANT_COMPONENT, new ProjectorEnchant(List.of(
                new ProjectorValues(List.of(51, 102, 153, 255, 0, 0), new ProjectorValues().getAllFloats(), List.of(true, true, false)),
                new ProjectorValues(List.of(255, 0, 51, 255, 0, 0), new ProjectorValues().getAllFloats(), List.of(true, true, false)))));
        return bow;
    }

    static List<SubmitNodeCollector.CustomGeometry> circles(SubmitNodeCollector collector) {
        // The exact casting-circle type, so the spirals' types don't match.
        return scoped(collector, "mahou_mahoujintextures/block/mahoujin_casting.png0");
    }

    @Test
    void drawnBowShowsItsAmmoFullBrightSpiralsThatCurveWithThePullAndTwentyFadingCircles() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        host.join("Archer");
        LocalPlayer player = host.client.player;
        ItemStack bow = bow();
        // The stack must be in the hand for use to start a draw.
        player.setItemInHand(InteractionHand.MAIN_HAND, bow);

        // At rest: the six tinted spirals only.
        SubmitNodeCollector rest = hold(player, bow, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        // No ammo while the bow is at rest.
        assertTrue(rest.items.isEmpty());
        assertTrue(circles(rest).isEmpty());
        List<SubmitNodeCollector.CustomGeometry> restSpirals = scoped(rest, "weapon_projectile_bow_");
        assertEquals(6, restSpirals.size());
        assertArrayEquals(new float[]{0.2f, 0.4f, 0.6f, 1f}, restSpirals.getFirst().vertices().getFirst().color, EPS);

        // Starts using the bow on the client, so the following ticks build up pull.
        bow.getItem().use(host.client.level, player, InteractionHand.MAIN_HAND);
        host.tick(5);
        SubmitNodeCollector drawn = hold(player, bow, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        // Five ticks of draw: power (0.0625 + 0.5) / 3 = 0.1875.
        float pull = 0.1875f;
        assertEquals(1, drawn.items.size());
        // The ammo is a model item drawn full-bright.
        SubmitNodeCollector.Item ammo = drawn.items.getFirst();
        assertEquals(0xF000F0, ammo.light());
        Vector3f at = ammo.pose().getTranslation(new Vector3f());
        // Turned 90 degrees about z, then moved back along both axes by 0.08 per unit of pull.
        assertEquals(0.5f + 0.08f * pull, at.x, EPS);
        assertEquals(0.4f - 0.08f * pull, at.y, EPS);

        List<SubmitNodeCollector.CustomGeometry> spirals = scoped(drawn, "weapon_projectile_bow_");
        assertEquals(6, spirals.size());
        boolean bent = false;
        // Compares the first spiral's x coordinates vertex by vertex; this needs both drawings to
        // share a vertex count.
        for (int i = 0; i < restSpirals.getFirst().vertices().size(); i++) {
            bent |= Math.abs(restSpirals.getFirst().vertices().get(i).x - spirals.getFirst().vertices().get(i).x) > EPS;
        }
        assertTrue(bent, "the spirals curve further as the bow is pulled");

        List<SubmitNodeCollector.CustomGeometry> circles = circles(drawn);
        // Two sides of ten circles each.
        assertEquals(20, circles.size());
        for (int i = 0; i < 20; i++) {
            // For pull 0.1875, circles 0 and 10 get alpha 0.1875, circles 1 and 11 get 0.0875, and
            // circles 2 to 9 and 12 to 19 go negative and are clamped to 0.
            float[] color = circles.get(i).vertices().getFirst().color;
            assertArrayEquals(new float[]{1f, 0f, 0.2f}, Arrays.copyOf(color, 3), EPS);
            // Each side fades its ten circles in a tenth of pull apart.
            assertEquals(Math.max(0, pull - 0.1f * (i % 10)), color[3], EPS);
        }

        // The draw is handed to that one held drawing only: the same stack in the GUI is at rest.
        SubmitNodeCollector gui = draw(bow);
        assertTrue(gui.items.isEmpty());
        assertTrue(circles(gui).isEmpty());
    }

    @Test
    void bowWithoutTwoEnchantsKeepsItsOwnColourAndWithoutAmmoShowsNone() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        host.join("Plain");
        LocalPlayer player = host.client.player;
        ItemStack bow = new ItemStack(ModItems.weaponShooterBow.get());
        // A single default enchant: fewer than two, so the enchant colours are not used.
        bow.set(pelbelia.mahoutsukai.datacomponents.DataComponents.PROJECTOR_ENCHANT_COMPONENT, new ProjectorEnchant(List.of(new ProjectorValues())));
        player.setItemInHand(InteractionHand.MAIN_HAND, bow);
        bow.getItem().use(host.client.level, player, InteractionHand.MAIN_HAND);
        // Long enough to pull past 1.
        host.tick(30);
        SubmitNodeCollector drawn = hold(player, bow, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        // No container set, so there is no ammo to draw.
        assertTrue(drawn.items.isEmpty());
        assertArrayEquals(new float[]{0.7f, 1f, 1f, 1f}, scoped(drawn, "weapon_projectile_bow_").getFirst().vertices().getFirst().color, EPS);
        // Thirty ticks pull past 1 (1.75); the circles are capped at full alpha.
        List<SubmitNodeCollector.CustomGeometry> circles = circles(drawn);
        // Same own colour as the spirals, alpha held at 1.
        assertArrayEquals(new float[]{0.7f, 1f, 1f, 1f}, circles.get(0).vertices().getFirst().color, EPS);
    }

    @Test
    void bowHeldBySomeoneSeenFromOutsideDrawsTheSameSpiralsAndCirclesThroughItsEntityAwarePath() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        host.join("Hunter");
        LocalPlayer player = host.client.player;
        ItemStack bow = bow();
        player.setItemInHand(InteractionHand.MAIN_HAND, bow);
        bow.getItem().use(host.client.level, player, InteractionHand.MAIN_HAND);
        // Eight ticks of pull before both drawings.
        host.tick(8);

        SubmitNodeCollector firstPerson = hold(player, bow, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        List<RenderPass> passes = Minecraft.getInstance().getMainRenderTarget().passes;
        // Marks the pass count so only the outside drawing's passes are read below.
        int start = passes.size();
        SubmitNodeCollector outside = hold(player, bow, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
        // The third-person path draws straight to the render target instead of submitting.
        assertTrue(outside.items.isEmpty() && outside.customGeometry.isEmpty(), "nothing goes through the submit path");

        List<RenderPass> drawn = passes.subList(start, passes.size());
        assertEquals(firstPerson.customGeometry.size(), drawn.size());
        // Six spirals plus twenty circles.
        assertEquals(26, drawn.size());
        for (int i = 0; i < drawn.size(); i++) {
            SubmitNodeCollector.CustomGeometry expected = firstPerson.customGeometry.get(i);
            assertEquals(expected.type().name, drawn.get(i).label);
            ByteBuffer positions = drawn.get(i).vertexBuffer.data;
            // Twelve bytes per vertex, three floats, so the buffer holds positions only.
            assertEquals(expected.vertices().size() * 12, positions.capacity());
            for (int v = 0; v < expected.vertices().size(); v++) {
                // x is read at byte offset 0 and z at offset 8; y at offset 4 is not checked.
                assertEquals(expected.vertices().get(v).x, positions.getFloat(v * 12), EPS);
                assertEquals(expected.vertices().get(v).z, positions.getFloat(v * 12 + 8), EPS);
            }
        }
    }
}
