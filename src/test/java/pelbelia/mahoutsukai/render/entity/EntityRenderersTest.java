/*
 * Spawns the mod's entities into a fresh client level, either loaded from saved data straight into
 * it or added on the server and tracked to the client. It then renders one level frame and checks
 * what that frame produced: the custom geometry it submitted and the passes it appended to the
 * main render target, with their labels, counts, colours and camera-space vertex positions. World
 * points are turned into camera space by subtracting the viewer's eye, so they compare directly
 * with drawn vertices. Each test calls start for its own host and player, and tests that change a
 * static config flag set it back in a finally block.
 */
package pelbelia.mahoutsukai.render.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Consumer;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.vertex.MeshData;

import host.GameHost;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.ExcaliburSmiteEntity;
import pelbelia.mahoutsukai.entity.FamiliarEntity;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.entity.butterfly.ButterflyEntity;
import pelbelia.mahoutsukai.entity.mahoujin.GandrEntity;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.render.entity.familiar.RenderFamiliarEntity;

/** The mod's entities in the client level, drawn by the host's frame: their renderers and the world-render hook. */
class EntityRenderersTest {
    /**
     * Tolerance for positions and colours read back from drawn vertices.
     */
    private static final float EPS = 1e-3f;
    /**
     * Both fields are set by start, which each test calls first.
     */
    private GameHost host;
    private LocalPlayer viewer;

    /** A fresh world seen by a player standing at the origin, looking south (+z). */
    private void start() {
        host = GameHost.start(MahouTsukaiMod.class);
        // A block just under the origin, below where the viewer stands.
        host.client.level.setBlock(new BlockPos(0, -1, 0), Blocks.DIRT.defaultBlockState(), 3);
        host.join("Viewer");
        viewer = host.client.player;
    }

    /** An entity with the given saved data, standing at x, y, z in the client level. */
    private <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z, Consumer<ValueOutput> data) {
        // The caller's writer builds the saved data, which is loaded into a client-side entity, so
        // each test writes only the fields it checks.
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        data.accept(saved);
        T entity = type.create(host.client.level);
        entity.load(TagValueInput.create(saved.buildResult()));
        return place(entity, x, y, z);
    }

    /** An entity with the given saved data spawned on the server at x, y, z, and the client's copy of it. */
    private <T extends Entity> T track(EntityType<T> type, double x, double y, double z, Consumer<ValueOutput> data) {
        // Like spawn, but the entity is created and added on the server; host.track returns the
        // client's copy, so the assertions see what was synced.
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        data.accept(saved);
        T entity = type.create(host.server.overworld());
        entity.load(TagValueInput.create(saved.buildResult()));
        entity.setPos(x, y, z);
        host.server.overworld().addFreshEntity(entity);
        return host.track(entity);
    }

    private <T extends Entity> T place(T entity, double x, double y, double z) {
        // setOldPosAndRot copies the new position to the old one, so interpolation puts the entity
        // at x, y, z at any partial tick.
        entity.setPos(x, y, z);
        entity.setOldPosAndRot();
        host.client.level.addFreshEntity(entity);
        return entity;
    }

    /** What the host's frame submitted, and the passes it drew on the main target. */
    private record Frame(SubmitNodeCollector submitted, List<RenderPass> drawn) {
        /**
         * Filters by label substring; "" selects every pass of the frame.
         */
        List<RenderPass> named(String part) {
            return drawn.stream().filter(p -> p.label.contains(part)).toList();
        }

        List<MeshData.Vertex> vertices(String part) {
            // Concatenates the meshes of the matching passes in draw order.
            return named(part).stream().flatMap(p -> p.mesh.vertices().stream()).toList();
        }
    }

    private Frame render() {
        List<RenderPass> passes = host.client.getMainRenderTarget().passes;
        // Passes from earlier frames stay in the target's list, so only those added after this
        // index belong to this frame; copyOf snapshots them before later renders grow the list.
        int start = passes.size();
        SubmitNodeCollector submitted = host.client.gameRenderer.renderLevel(1f);
        return new Frame(submitted, List.copyOf(passes.subList(start, passes.size())));
    }

    /** A vertex relative to the point (both in camera space). */
    private static Vector3f rel(MeshData.Vertex v, Vector3f p) {
        return new Vector3f(v.x, v.y, v.z).sub(p);
    }

    private Vector3f fromCamera(double x, double y, double z) {
        // The eye at partial tick 1, the same tick render passes to renderLevel.
        Vec3 eye = viewer.getEyePosition(1f);
        return new Vector3f((float) (x - eye.x), (float) (y - eye.y), (float) (z - eye.z));
    }

    private static void assertColour(List<MeshData.Vertex> vertices, float... rgba) {
        // Fails on an empty list, so a missing layer cannot pass without checking anything.
        assertFalse(vertices.isEmpty());
        vertices.forEach(v -> assertArrayEquals(rgba, v.color, EPS));
    }

    private static Vector3f centre(List<MeshData.Vertex> vertices) {
        // The midpoint of the bounding box, not the vertex average, so uneven tessellation does
        // not move it.
        Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);
        vertices.forEach(v -> {
            min.min(new Vector3f(v.x, v.y, v.z));
            max.max(new Vector3f(v.x, v.y, v.z));
        });
        return min.add(max).mul(0.5f);
    }

    private static float reach(List<MeshData.Vertex> vertices, Vector3f centre) {
        // The largest distance of any vertex from the centre, used as a sphere's radius.
        return (float) vertices.stream().mapToDouble(v -> rel(v, centre).length()).max().orElseThrow();
    }

    @Test
    void everyEntityTypeOfTheModGetsItsRendererWhenTheLoaderRegistersThem() {
        start();
        // One renderer class per mod entity type, looked up on fresh client-side instances.
        var dispatcher = host.client.getEntityRenderDispatcher();
        assertInstanceOf(RenderButterfly.class, dispatcher.getRenderer(ModEntities.BUTTERFLY.get().create(host.client.level)));
        assertInstanceOf(RenderGunBeamProjectile.class, dispatcher.getRenderer(ModEntities.GUN_BEAM.get().create(host.client.level)));
        assertInstanceOf(RenderGateWeaponProjectile.class, dispatcher.getRenderer(ModEntities.GATE_WEAPON.get().create(host.client.level)));
        assertInstanceOf(RenderGateChainEntity.class, dispatcher.getRenderer(ModEntities.GATE_CHAIN.get().create(host.client.level)));
        assertInstanceOf(RenderExcaliburSmiteEntity.class, dispatcher.getRenderer(ModEntities.EXCALIBUR_SMITE.get().create(host.client.level)));
        assertInstanceOf(RenderGandrEntity.class, dispatcher.getRenderer(ModEntities.GANDR.get().create(host.client.level)));
        assertInstanceOf(RenderFamiliarEntity.class, dispatcher.getRenderer(ModEntities.FAMILIAR.get().create(host.client.level)));
        assertInstanceOf(RenderFaeEntity.class, dispatcher.getRenderer(ModEntities.FAE.get().create(host.client.level)));
        assertInstanceOf(RenderLightningEntity.class, dispatcher.getRenderer(ModEntities.LIGHTNING.get().create(host.client.level)));
        assertInstanceOf(RenderWilliamEntity.class, dispatcher.getRenderer(ModEntities.WILLIAM.get().create(host.client.level)));
    }

    @Test
    void gunBeamDrawsAnOuterAndInnerTubeWithEndCapsAlongItsAimInItsColours() {
        start();
        spawn(ModEntities.GUN_BEAM.get(), 1, 1.5, 5, out -> {
            // Eight floats: as the assertions below show, the first four (half-transparent red)
            // colour the outer tube and outer caps, and the last four (blue) colour the inner tube
            // and inner sphere.
            out.store("colors", ModEntities.COLORS, new float[]{1f, 0f, 0f, 0.5f, 0f, 0f, 1f, 1f});
            out.putFloat("radius", 0.3f);
            out.putFloat("length", 2f);
            // Yaw 90 then pitch 90 turn the tube, which hangs down its own y, to run along -x.
            out.putFloat("rotation_yaw", 90);
            out.putFloat("rotation_pitch", 90);
        });
        Frame frame = render();
        // The spawn point in camera space; the beam starts here and runs 2 along -x.
        Vector3f start = fromCamera(1, 1.5, 5);

        // The six layers are flushed together at the end, inner ones first.
        assertEquals(List.of("mahou_spheretextures/block/white.png0", "mahou_spheretextures/block/white.png2",
                "mahou_beamtextures/block/white.png4", "mahou_beamtextures/block/white.png5",
                "mahou_spheretextures/block/white.png3", "mahou_spheretextures/block/white.png1"),
                frame.drawn().stream().map(p -> p.label).toList());
        for (String tube : new String[]{"beamtextures/block/white.png4", "beamtextures/block/white.png5"}) {
            // The outer tube has the saved radius 0.3; the inner one is 0.28.
            float radius = tube.endsWith("5") ? 0.3f : 0.28f;
            for (MeshData.Vertex v : frame.vertices(tube)) {
                Vector3f r = rel(v, start);
                // Each vertex lies between the start and 2 blocks along -x.
                assertTrue(-r.x > -EPS && -r.x < 2 + EPS, "along the beam's length");
                // The vertex's distance from the beam's axis, which runs along x, measured in the
                // y-z plane.
                assertEquals(radius, Math.hypot(r.y, r.z), EPS);
            }
        }
        assertColour(frame.vertices("beamtextures/block/white.png5"), 1f, 0f, 0f, 0.5f);
        assertColour(frame.vertices("beamtextures/block/white.png4"), 0f, 0f, 1f, 1f);
        assertColour(frame.vertices("spheretextures/block/white.png0"), 0f, 0f, 1f, 1f);
        // The outer caps close the tube's two ends, each bulging out past its end.
        frame.vertices("spheretextures/block/white.png1").forEach(v -> assertTrue(rel(v, start).x > -EPS));
        // The far cap sits beyond the end, at x = start - 2.
        frame.vertices("spheretextures/block/white.png3").forEach(v -> assertTrue(rel(v, start).x < -2 + EPS));
        assertColour(frame.vertices("spheretextures/block/white.png3"), 1f, 0f, 0f, 0.5f);
    }

    @Test
    void gateWeaponShowsItsGateInItsColoursWhileInProgressWithTheWeaponCutByItAndIsNeverCulled() {
        start();
        // Progress starts at 0 of a cap of 10; only three colour floats are given, and the circle
        // draws them with alpha 1.
        var weapon = spawn(ModEntities.GATE_WEAPON.get(), 0, 1.5, 4, out -> {
            out.store("stack", ItemStack.CODEC, new ItemStack(ModItems.rhongomyniad));
            out.putFloat("progress", 0);
            out.putFloat("progress_cap", 10);
            out.store("colors", ModEntities.COLORS, new float[]{0.2f, 0.4f, 0.6f});
        });
        // Yaw 0 and pitch turning from 0 to 20 this tick: it flies south and up; its gate faces back
        // down that way and stands progress - 2 = -2 back from it, that is 2 ahead.
        weapon.xRot = 20;
        Frame frame = render();
        // A unit vector back along the flight at pitch 20: (0, -0.342, -0.940). The gate centre is
        // the weapon plus 2 times its opposite, about (0, 0.684, 1.879) ahead.
        Vector3f back = new Vector3f(0, (float) -Math.sin(Math.toRadians(20)), (float) -Math.cos(Math.toRadians(20)));
        Vector3f gate = fromCamera(0, 1.5, 4).fma(-2, back);

        List<SubmitNodeCollector.CustomGeometry> circle = frame.submitted().customGeometry.stream()
                .filter(g -> g.type().name.contains("treasury_projection_circle")).toList();
        // Exactly one circle is submitted.
        assertEquals(1, circle.size());
        assertColour(circle.getFirst().vertices(), 0.2f, 0.4f, 0.6f, 1f);
        // The circle is centred on the gate point and lies in the plane across the flight: no
        // vertex's offset has a component along back.
        assertEquals(0, centre(circle.getFirst().vertices()).distance(gate), EPS);
        circle.getFirst().vertices().forEach(v -> assertEquals(0, rel(v, gate).dot(back), EPS));

        // The lance (its model and its spirals) is drawn through the immediate buffer, pressed
        // flat onto the gate where it lies behind it.
        assertTrue(frame.submitted().items.isEmpty());
        // Every drawn pass of the frame belongs to the lance, five in all.
        List<MeshData.Vertex> lance = frame.vertices("");
        assertEquals(5, frame.named("").size());
        // No lance vertex lies in front of the gate plane; some sit exactly on it, pressed flat,
        // and some lie more than 0.1 behind.
        lance.forEach(v -> assertTrue(rel(v, gate).dot(back) < EPS));
        assertTrue(lance.stream().anyMatch(v -> Math.abs(rel(v, gate).dot(back)) < EPS));
        assertTrue(lance.stream().anyMatch(v -> rel(v, gate).dot(back) < -0.1f));

        // Seen from behind the viewer it is still drawn.
        viewer.yRot = viewer.yRotO = 180;
        // Yaw 180 turns the viewer to face north, away from the weapon, yet the circle is still
        // submitted.
        assertEquals(1, render().submitted().customGeometry.stream().filter(g -> g.type().name.contains("treasury_projection_circle")).count());

        // Once through, the gate is gone and the weapon is submitted whole.
        viewer.yRot = viewer.yRotO = 0;
        // Ten ticks take progress from 0 to the cap of 10.
        host.tick(10);
        assertEquals(10, weapon.getProgress());
        Frame through = render();
        assertTrue(through.submitted().customGeometry.stream().noneMatch(g -> g.type().name.contains("treasury_projection_circle")));
        assertEquals(1, through.submitted().items.size());
        // Once the weapon is submitted as an item, no pass is labelled with the lance's name.
        assertTrue(through.vertices("rhongomyniad").isEmpty());
    }

    @Test
    void butterflyDrawsTwoWingsOfSevenLayersInItsColoursScaledByItsSizeAndOnlyForItsCasterUnlessAllowed() {
        start();
        var other = host.join("Other");
        // The client's player is set back to the viewer after the second join.
        host.client.player = viewer;
        // Caster, seed 1234 and size 0.5.
        ButterflyEntity own = place(new ButterflyEntity(host.client.level, viewer, 1234, 0.5f), 0, 1.5, 3);
        // Turning from yaw 30 to 10 this tick.
        own.yRotO = 30;
        own.yRot = 10;
        Frame frame = render();

        List<SubmitNodeCollector.CustomGeometry> layers = frame.submitted().customGeometry;
        // Two wings of seven layers each.
        assertEquals(14, layers.size());
        for (int i = 0; i < 14; i++) {
            SubmitNodeCollector.CustomGeometry layer = layers.get(i);
            // n is the layer within its wing, drawn with butterfly1.png to butterfly7.png. Layer 0
            // is black and layer n uses colour n - 1, stored as 0 to 255 and divided by 255.
            int n = i % 7;
            assertTrue(layer.type().name.contains("butterfly" + (n + 1) + ".png"));
            float[] rgb = n == 0 ? new float[3] : own.colors[n - 1];
            assertColour(layer.vertices(), rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f, 1f);
            // A unit square, scaled by the size.
            MeshData.Vertex a = layer.vertices().get(0), b = layer.vertices().get(1), c = layer.vertices().get(2);
            // A unit square scaled by 0.5 has a diagonal of 0.5 * sqrt 2, about 0.707.
            assertEquals(0.5 * Math.sqrt(2), new Vector3f(a.x - c.x, a.y - c.y, a.z - c.z).length(), EPS);
            // Its edge along z is turned by the yaw reached at the frame's partial tick.
            assertEquals(0.5 * Math.sin(Math.toRadians(10)), b.x - a.x, EPS);
            // At partial tick 1 the yaw is 10, not the 30 of the previous tick, so the edge is 0.5
            // * (sin 10, cos 10) = (0.087, 0.492).
            assertEquals(0.5 * Math.cos(Math.toRadians(10)), b.z - a.z, EPS);
        }
        // Size 0.2 with the same seed gives the same first colour, so the colours follow the seed
        // and not the size.
        assertArrayEquals(own.colors[0], new ButterflyEntity(host.client.level, viewer, 1234, 0.2f).colors[0], "colours follow the seed");

        own.discard();
        // The tick lets the discarded butterfly leave the level before the next frame.
        host.tick(1);
        // Owned by the other player, so hidden from the viewer unless the config allows it.
        place(new ButterflyEntity(host.client.level, other, 99, 0.5f), 0, 1.5, 3);
        assertTrue(render().submitted().customGeometry.isEmpty(), "another's butterfly is hidden");
        // A static flag, cleared in finally so later tests see the default.
        MTConfig.BUTTERFLY_EFFECT_VISIBLE_TO_OTHERS = true;
        try {
            assertEquals(14, render().submitted().customGeometry.size());
        } finally {
            MTConfig.BUTTERFLY_EFFECT_VISIBLE_TO_OTHERS = false;
        }
    }

    @Test
    void gateChainSpinsItsCircleWithARuneRingAndChainLinksToItsLengthEndingInAPyramidHead() {
        start();
        spawn(ModEntities.GATE_CHAIN.get(), 0, 1.5, 4, out -> {
            // Chain length 1 and circle size 2, drawn in green.
            out.putFloat("length", 1f);
            out.putFloat("circle_size", 2f);
            out.store("colors", ModEntities.COLORS, new float[]{0.1f, 0.9f, 0.3f});
        });
        Frame frame = render();
        Vector3f at = fromCamera(0, 1.5, 4);

        List<RenderPass> circles = frame.named("gate_chain_mahoujin_builtin_text");
        // The circle is drawn in two passes, both in the saved colour.
        assertEquals(2, circles.size());
        assertColour(frame.vertices("gate_chain_mahoujin_builtin_text"), 0.1f, 0.9f, 0.3f, 1f);
        assertEquals(1, frame.named("gate_chain_head").size());
        // Length 1 gives links at 0.9, 0.76, ... 0.06: seven.
        assertEquals(7, frame.named("gate_chain_link").size());
        // The head's tip: (length + link radius + head height) times the circle size, running away south.
        List<MeshData.Vertex> head = frame.vertices("mahou_triangle");
        // The head is twelve vertices.
        assertEquals(12, head.size());
        // Worked: at.z + (1 + 0.1 + 0.15) * 2 = at.z + 2.5, the furthest south any head vertex
        // reaches.
        assertEquals(at.z + (1f + 0.1f + 0.15f) * 2f, (float) head.stream().mapToDouble(v -> v.z).max().orElseThrow(), EPS);

        // The circle turns a degree per client tick about the chain.
        MeshData.Vertex before = circles.getFirst().mesh.vertices().getFirst();
        // Ten client ticks should turn the circle ten degrees.
        host.tick(10);
        MeshData.Vertex after = render().named("gate_chain_mahoujin_builtin_text").getFirst().mesh.vertices().getFirst();
        // The change of angle in the x-y plane about the chain's point; (turn + 540) % 360 - 180
        // folds it into -180..180, so a raw -350 becomes 190 - 180 = 10.
        double turn = Math.toDegrees(Math.atan2(after.y - at.y, after.x - at.x) - Math.atan2(before.y - at.y, before.x - at.x));
        assertEquals(10, Math.abs((turn + 540) % 360 - 180), 1e-2);
        // z is unchanged, so the turn is about the z axis the chain runs along.
        assertEquals(at.z, after.z, EPS);
    }

    @Test
    void excaliburSmiteDrawsThePhasesItsProgressHasReached() {
        start();
        // Progress 10 is in the ring phase.
        ExcaliburSmiteEntity smite = spawn(ModEntities.EXCALIBUR_SMITE.get(), 0, 1.5, 8, out -> out.putInt("progress", 10));
        Vector3f at = fromCamera(0, 1.5, 8);
        Frame ring = render();
        assertEquals(2, ring.drawn().size());
        // Forty-eight vertices, four for each of twelve circles.
        assertEquals(48, ring.vertices("excalibur_smite_mahoujin_builtin_text").size(), "twelve circles");
        assertEquals(1, ring.named("excalibur_smite_outer_ring").size());

        host.tick(25);
        // 25 ticks take progress from 10 to 35.
        assertEquals(35, smite.getProgress());
        Frame centre = render();
        assertEquals(4, centre.drawn().size());
        // The centre circle is one quad.
        assertEquals(4, centre.vertices("mahoujin_casting.png1").size());
        // The centre circle is half grown, one block wide; the glow over it is a strip whose
        // diagonals are v0-v3 and v1-v2, so it covers the whole square.
        List<MeshData.Vertex> glow = centre.vertices("excalibur_smite_glow");
        // The glow spans 0.8 in x between v0 and v3.
        assertEquals(0.8f, Math.abs(glow.get(0).x - glow.get(3).x), EPS);
        Vector3f d1 = new Vector3f(glow.get(0).x + glow.get(3).x, 0, glow.get(0).z + glow.get(3).z);
        Vector3f d2 = new Vector3f(glow.get(1).x + glow.get(2).x, 0, glow.get(1).z + glow.get(2).z);
        // The two diagonals share their midpoint, so v0 to v3 are the corners of a parallelogram
        // drawn as a strip.
        assertEquals(0, d1.distance(d2), EPS);

        // Another 25 ticks.
        host.tick(25);
        Frame beam = render();
        assertEquals(1, beam.named("excalibur_smite_core_beam").size());
        // Half way through its phase the beam reaches 32 up.
        float top = (float) beam.vertices("excalibur_smite_top_ring").stream().mapToDouble(v -> v.y).max().orElseThrow();
        // The top ring is within half a block of 32 above the spawn point.
        assertEquals(at.y + 32, top, 0.5f);
        assertTrue(beam.named("excalibur_smite_top_ring").size() == 1 && beam.named("excalibur_smite_bottom_ring").size() == 1);

        // Another 30 ticks, into the full beam.
        host.tick(30);
        Frame full = render();
        assertEquals(2, full.named("excalibur_smite_core_beam").size(), "the full beam over the growing one");
        // Rings of twelve and sixteen circles, and two centre circles.
        assertEquals(48 + 64 + 8, full.vertices("excalibur_smite_mahoujin_builtin_text").size());
    }

    @Test
    void gandrGrowsAsADoubleSphereInFrontOfItsCasterThenStretchesWhenFiredWithItsSpirals() {
        start();
        // Yaw and pitch are set for both the current and the previous tick, so the partial tick
        // does not change the view.
        viewer.yRot = viewer.yRotO = 30;
        viewer.xRot = viewer.xRotO = 10;
        // Spawned at (5, 5, 5), but while charging it is drawn in front of its caster, not there.
        GandrEntity gandr = spawn(ModEntities.GANDR.get(), 5, 5, 5, out -> {
            out.store("caster", UUIDUtil.CODEC, viewer.getUUID());
            out.putInt("life", 10);
            // Seven floats: the first four colour the outer shell, the last three the inner
            // sphere; the outer is drawn with alpha 0.14, not the saved 1.
            out.store("colors", ModEntities.COLORS, new float[]{1f, 0f, 0f, 1f, 0f, 1f, 0f});
        });
        Frame charging = render();
        // 1.1 blocks ahead of the eye along the view; this is already camera space, since the eye
        // is the origin.
        Vec3 look = viewer.getViewVector(1f).scale(1.1);
        Vector3f ahead = new Vector3f((float) look.x, (float) look.y, (float) look.z);
        List<MeshData.Vertex> inner = charging.vertices("spheretextures/block/white.png0");
        List<MeshData.Vertex> outer = charging.vertices("spheretextures/block/white.png1");
        assertEquals(0, centre(inner).distance(ahead), EPS);
        // Life 10 of 40: a quarter of 0.1, 0.9 and 1.1 of it, all 1.6 times.
        assertEquals(0.025f * 0.9f * 1.6f, reach(inner, ahead), 1e-4);
        // Worked: 0.025 * 0.9 * 1.6 = 0.036 for the inner sphere and 0.025 * 1.1 * 1.6 = 0.044 for
        // the outer.
        assertEquals(0.025f * 1.1f * 1.6f, reach(outer, ahead), 1e-4);
        assertColour(inner, 0f, 1f, 0f, 1f);
        assertColour(outer, 1f, 0f, 0f, 0.14f);
        assertEquals(1, charging.named("gandr_ring").size());
        // Spirals appear only after the entity has run its first client tick.
        assertTrue(charging.named("gandr_arc").isEmpty(), "no spirals before its first client tick");

        // Ten ticks bring life from 10 to 20 and set inited.
        host.tick(10);
        assertTrue(gandr.inited);
        // With these progress values set on the first spiral, the frame below draws an inner arc.
        gandr.progressstarts[0] = 0.99f;
        gandr.progressends[0] = 0.98f;
        Frame grown = render();
        // Life 20 of 40 is half of 0.1: 0.05 * 1.1 * 1.6 = 0.088.
        assertEquals(0.05f * 1.1f * 1.6f, reach(grown.vertices("spheretextures/block/white.png1"), ahead), 1e-4);
        assertFalse(grown.named("gandr_arc_inner").isEmpty());

        GandrEntity fired = spawn(ModEntities.GANDR.get(), 0, 1.5, 6, out -> {
            out.putBoolean("fired", true);
            out.putInt("life", 40);
            out.putInt("ticks_since_fired", 10);
        });
        // The charging one is removed, so the next frame shows only the fired one.
        gandr.discard();
        host.tick(1);
        Frame flying = render();
        // A fired gandr draws no ring.
        assertTrue(flying.named("gandr_ring").isEmpty());
        List<MeshData.Vertex> shell = flying.vertices("spheretextures/block/white.png1");
        Vector3f at = fromCamera(0, 1.5, 6);
        assertEquals(0, centre(shell).distance(at), EPS);
        // Stretched along its flight (z at yaw 0) to 1.4 and narrowed to 0.8.
        float along = (float) shell.stream().mapToDouble(v -> Math.abs(v.z - at.z)).max().orElseThrow();
        float across = (float) shell.stream().mapToDouble(v -> Math.abs(v.x - at.x)).max().orElseThrow();
        // 1.4 / 0.8 = 1.75, compared as along over across.
        assertEquals(1.4f / 0.8f, along / across, 1e-2);
        // The tick also advanced ticks_since_fired from 10 to 11.
        assertEquals(11, fired.ticksSinceFired);
    }

    @Test
    void familiarDrawsItsModelsBoxesWithItsTintedTextureAndTheUntintedDetails() {
        start();
        // 0x3366CC splits into 0x33, 0x66 and 0xCC, that is 51, 102 and 204 out of 255: 0.2, 0.4
        // and 0.8.
        spawn(ModEntities.FAMILIAR.get(), 0, 0.5, 3, out -> out.putInt("color", 0x3366CC));
        Frame frame = render();
        // Body, head, tail and two wings; beak and two legs: six faces of four corners each.
        assertEquals(5 * 24, frame.vertices("textures/entity/familiar.png").size());
        assertColour(frame.vertices("textures/entity/familiar.png"), 0.2f, 0.4f, 0.8f, 1f);
        // Beak and two legs: 3 * 24 = 72 vertices, in white.
        assertEquals(3 * 24, frame.vertices("textures/entity/familiar_details.png").size());
        assertColour(frame.vertices("textures/entity/familiar_details.png"), 1f, 1f, 1f, 1f);
        // 0xF0 is 240, for every familiar vertex.
        assertTrue(frame.vertices("familiar").stream().allMatch(v -> v.light == 0xF0), "the packed light as the renderer gives it");
        // It stands on its feet at its position: the legs end on the ground.
        float bottom = (float) frame.vertices("familiar_details.png").stream().mapToDouble(v -> v.y).min().orElseThrow();
        // The lowest detail vertex is at the spawn height, within 0.01.
        assertEquals(fromCamera(0, 0.5, 3).y, bottom, 0.01f);
    }

    @Test
    void theSevenEntitiesSpawnedOnTheServerReachTheClientWithWhatTheirRenderersReadAndTheOwnFamiliarOutlinesOres() {
        start();
        // These arrays are written into the saved data below and compared with what the client
        // copies read.
        float[] rgb = {0.2f, 0.4f, 0.6f}, beam = {1f, 0f, 0f, 0.5f, 0f, 0f, 1f, 1f}, gandrColours = {0f, 1f, 0f, 1f, 0f, 0f, 1f};
        ButterflyEntity butterfly = track(ModEntities.BUTTERFLY.get(), 0, 1.5, 3, out -> {
            out.store("caster", UUIDUtil.CODEC, viewer.getUUID());
            out.putInt("seed", 1234);
            out.putFloat("size", 0.5f);
        });
        assertEquals(viewer.getUUID(), butterfly.getCasterUUID());
        assertEquals(0.5f, butterfly.getSize());
        // The client copy's colours equal those a local butterfly with the same seed and size
        // computes.
        assertArrayEquals(new ButterflyEntity(host.client.level, viewer, 1234, 0.5f).colors, butterfly.colors);
        var gunBeam = track(ModEntities.GUN_BEAM.get(), 1, 1.5, 5, out -> {
            out.store("colors", ModEntities.COLORS, beam);
            out.putFloat("radius", 0.3f);
            out.putFloat("length", 2f);
            out.putFloat("rotation_yaw", 90);
            out.putFloat("rotation_pitch", 45);
            out.putBoolean("fired", true);
        });
        assertArrayEquals(beam, gunBeam.getColors());
        // The synced fields are compared as one list, so a mismatch shows them all together.
        assertEquals(List.of(0.3f, 2f, 90f, 45f, true),
                List.of(gunBeam.getRadius(), gunBeam.getLength(), gunBeam.getRotationYaw(), gunBeam.getRotationPitch(), gunBeam.getFired()));
        var weapon = track(ModEntities.GATE_WEAPON.get(), 0, 1.5, 4, out -> {
            out.store("stack", ItemStack.CODEC, new ItemStack(ModItems.rhongomyniad));
            out.store("colors", ModEntities.COLORS, rgb);
        });
        assertSame(ModItems.rhongomyniad, weapon.getStack().getItem());
        assertArrayEquals(rgb, weapon.getColors());
        var chain = track(ModEntities.GATE_CHAIN.get(), 0, 1.5, 4, out -> {
            out.putFloat("length", 1f);
            out.putFloat("circle_size", 2f);
            out.store("colors", ModEntities.COLORS, rgb);
        });
        assertEquals(List.of(1f, 2f), List.of(chain.getLength(), chain.getCircleSize()));
        assertArrayEquals(rgb, chain.getColors());
        GandrEntity gandr = track(ModEntities.GANDR.get(), 5, 5, 5, out -> {
            out.store("caster", UUIDUtil.CODEC, viewer.getUUID());
            out.putBoolean("fired", true);
            out.store("colors", ModEntities.COLORS, gandrColours);
        });
        assertEquals(viewer.getUUID(), gandr.getCasterUUID());
        assertTrue(gandr.getFired());
        assertArrayEquals(gandrColours, gandr.getColors());
        ExcaliburSmiteEntity smite = track(ModEntities.EXCALIBUR_SMITE.get(), 0, 1.5, 8, out -> out.putInt("progress", 30));
        assertEquals(30, smite.getProgress());

        // The viewer's familiar, drawn in its colour, finds the ore the server placed near it.
        host.server.overworld().setBlock(new BlockPos(2, 0, 6), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        FamiliarEntity familiar = track(ModEntities.FAMILIAR.get(), 0, 0.5, 3, out -> {
            out.store("owner", UUIDUtil.CODEC, viewer.getUUID());
            out.putInt("color", 0x3366CC);
        });
        assertEquals(EntityReference.of(viewer.getUUID()), familiar.getOwnerReference());
        // One tick runs before the frame is drawn.
        host.tick(1);
        Frame frame = render();
        assertColour(frame.vertices("textures/entity/familiar.png"), 0.2f, 0.4f, 0.8f, 1f);
        // The ore block's twelve edges, two line vertices each: 24.
        assertEquals(24, frame.vertices("mahou_lines").size(), "the ore's twelve edges");
    }
}
