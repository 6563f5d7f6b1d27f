package pelbelia.mahoutsukai.render.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.vertex.MeshData;

import host.GameHost;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.entity.fae.FaeEntity;
import pelbelia.mahoutsukai.entity.mahoujin.LightningEntity;
import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;

/** The fae, the Emrys lightning and the William book in the client level, drawn by the host's frame. */
class FaeLightningWilliamRenderTest {
    private static final float EPS = 1e-3f;
    /**
     * JUnit makes a new instance for each test method by default, so every test gets its own
     * freshly started host.
     */
    private final GameHost host = GameHost.start(MahouTsukaiMod.class);
    /** At the origin, looking south (+z). */
    private final LocalPlayer viewer;

    /**
     * The viewer is captured once here, so fromCamera keeps working after a test clears
     * host.client.player.
     */
    FaeLightningWilliamRenderTest() {
        host.join("Viewer");
        viewer = host.client.player;
    }

    private <T extends Entity> T place(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        // Previous position equals current, so the interpolated position is the placed one at any
        // partial tick.
        entity.setOldPosAndRot();
        host.client.level.addFreshEntity(entity);
        return entity;
    }

    /** The passes the host's frame drew whose label holds part. */
    private List<RenderPass> render(String part) {
        List<RenderPass> passes = host.client.getMainRenderTarget().passes;
        // The pass list only grows; the passes already present are skipped so only this frame's
        // passes are returned.
        int start = passes.size();
        host.client.gameRenderer.renderLevel(1f);
        // The result is copied by toList, so later frames appending to passes do not change it.
        return passes.subList(start, passes.size()).stream().filter(p -> p.label.contains(part)).toList();
    }

    private Vector3f fromCamera(Vec3 p) {
        // Vertices are emitted relative to the camera eye at partial tick 1, so expected points go
        // through the same shift.
        return p.subtract(viewer.getEyePosition(1f)).toVector3f();
    }

    private static Vector3f at(MeshData.Vertex v) {
        return new Vector3f(v.x, v.y, v.z);
    }

    @Test
    void faeShowsTheCameraAGlowQuadAndACoreQuadInItsBrightenedColourAndNothingWithoutACamera() {
        FaeEntity fae = place(ModEntities.FAE.get().create(host.client.level), 0, 1, 3);
        fae.setColor(255, 0, 102);
        // The fae stands at y 1; its quads are centred 0.5 higher.
        Vector3f centre = fromCamera(new Vec3(0, 1.5, 3));
        List<RenderPass> drawn = render("fae_shader");
        assertEquals(List.of("fae_shader_glow", "fae_shader_core"), drawn.stream().map(p -> p.label).toList());
        // Index 0 is the glow pass and index 1 the core, matching the label order asserted above.
        float[] size = {0.9f, 0.5f};
        float[] alpha = {0.8f, 1f};
        for (int i = 0; i < 2; i++) {
            List<MeshData.Vertex> quad = drawn.get(i).mesh.vertices();
            assertEquals(4, quad.size());
            for (MeshData.Vertex v : quad) {
                Vector3f r = at(v).sub(centre);
                // Square to the viewer's line of sight, centred on the fae's middle.
                assertEquals(0, r.z, EPS);
                assertEquals(size[i] / 2, Math.abs(r.x), EPS);
                assertEquals(size[i] / 2, Math.abs(r.y), EPS);
                // The colour set as 255, 0, 102 comes out as 1, 0.2, 0.7: no channel stays at
                // zero.
                assertArrayEquals(new float[]{1f, 0.2f, 0.7f, alpha[i]}, v.color, EPS);
            }
        }
        // Without a player there is no camera, so the fae must draw nothing at all.
        host.client.player = null;
        assertTrue(render("fae_shader").isEmpty());
    }

    @Test
    void lightningRunsItsRolledJaggedPathFromItsStartToTheTargetsEyes() {
        LivingEntity target = place(EntityType.SKELETON.create(host.client.level), 1, 0, 6);
        LightningEntity bolt = new LightningEntity(host.client.level, viewer, target, 0.2f, 0.4f, 1f, 0.9f, 0.25f, false);
        Vec3 start = bolt.setLookPos(true);
        place(bolt, start.x, start.y, start.z);
        assertTrue(render("lightning").isEmpty(), "no shape before the client rolls one");
        // One client tick rolls the shape and moves it once, still reaching the target.
        host.tick(1);
        List<MeshData.Vertex> path = render("mahou_lightningtextures/block/white.png0").getFirst().mesh.vertices();
        // Each of the segments + 1 path points is a pair of vertices, one on each side of the
        // beam.
        assertEquals(2 * (bolt.segments + 1), path.size());
        path.forEach(v -> assertArrayEquals(new float[]{0.2f, 0.4f, 1f, 0.9f}, v.color, EPS));
        // 0.25 is the beam width passed to the constructor.
        assertEquals(0.25f, at(path.get(0)).distance(at(path.get(1))), EPS, "as wide as the beam");
        Vector3f first = middle(path, 0);
        Vector3f last = middle(path, bolt.segments);
        assertEquals(0, first.distance(fromCamera(start)), EPS);
        assertEquals(0, last.distance(fromCamera(target.getEyePosition(1f))), EPS);
        // After segment i the path stands its offshoot length aside from the straight line.
        Vector3f dir = new Vector3f(last).sub(first).normalize();
        for (int i = 0; i < bolt.segments; i++) {
            // Crossing with the unit direction gives the distance from the straight line. Offshoot
            // lengths may be negative, hence the abs.
            assertEquals(Math.abs(bolt.offshootlengths[i]), middle(path, i + 1).sub(first).cross(dir).length(), EPS);
        }
    }

    /** The middle of the path's i-th pair of vertices. */
    private static Vector3f middle(List<MeshData.Vertex> path, int i) {
        return at(path.get(2 * i)).add(at(path.get(2 * i + 1))).mul(0.5f);
    }

    @Test
    void williamDrawsTheCoversCirclesBindingPagesAndGlyphsOfItsBook() {
        WilliamEntity book = place(ModEntities.WILLIAM.get().create(host.client.level), 0, 1.5, 4);
        // Both covers opened to 30 degrees this tick and the last.
        book.br.front_cover_open_angle = book.br.back_cover_open_angle = 30;
        book.br.magic_circle_width = 0.6;
        book.br.calculatePoints();
        // With the last state a copy of this one, interpolating between frames yields exactly 30
        // degrees.
        book.last_br = book.br.clone();
        List<RenderPass> plain = render("mahou_williamtextures/block/white.png0");
        // Two faces of each cover, the binding and the two page stacks' top sheets.
        assertEquals(7, plain.size());
        // Passes 0 and 2 are taken as the front and back cover; vertex 0 to 1 runs along the
        // width, 0 to 2 along the height.
        List<MeshData.Vertex> front = plain.get(0).mesh.vertices(), back = plain.get(2).mesh.vertices();
        assertEquals(book.br.cover_width, at(front.get(1)).distance(at(front.get(0))), EPS);
        assertEquals(book.br.cover_height, at(front.get(2)).distance(at(front.get(0))), EPS);
        // Opened 30 degrees each from standing together, the covers' edges are 120 degrees apart.
        Vector3f frontEdge = at(front.get(1)).sub(at(front.get(0))), backEdge = at(back.get(1)).sub(at(back.get(0)));
        assertEquals(120, Math.toDegrees(frontEdge.angle(backEdge)), 0.1);
        // Pass 4 is the binding, two vertices for each of binding_quality + 1 steps.
        assertEquals(2 * (book.br.binding_quality + 1), plain.get(4).mesh.vertices().size());

        List<RenderPass> circles = render("mahou_williamtextures/block/mahoujin_casting.png0");
        assertEquals(2, circles.size());
        List<MeshData.Vertex> circle = circles.getFirst().mesh.vertices();
        // The first two vertices of a circle quad lie one full circle width apart.
        assertEquals(book.br.magic_circle_width, at(circle.get(1)).distance(at(circle.get(0))), EPS);
        // 60 glyphs on each open page, from the first frame on.
        assertEquals(2 * 60 * 4, render("text_polygon_offset").getFirst().mesh.vertices().size());
        // With no previous state the book still draws every glyph.
        book.last_br = null;
        assertEquals(2 * 60 * 4, render("text_polygon_offset").getFirst().mesh.vertices().size());
    }

    @Test
    void aTrackedWilliamBookHasItsCasterAndRollOnTheClientAndFacesByTheRoll() {
        WilliamEntity book = ModEntities.WILLIAM.get().create(host.server.overworld());
        book.setCasterUUID(viewer.getUUID());
        book.setRotationRoll(120);
        book.setPos(0, 1.5, 4);
        host.server.overworld().addFreshEntity(book);
        // The copy is the client-side entity the server's book is tracked to.
        WilliamEntity copy = host.track(book);
        assertEquals(viewer.getUUID(), copy.getCasterUUID());
        assertEquals(120, copy.getRotationRoll());
        // A roll changed on the server follows, and the client's tick turns the book to it.
        book.setRotationRoll(200);
        host.tick(1);
        assertEquals(book.getRotationRoll(), copy.getRotationRoll());
        // The roll is applied as the client copy's yaw.
        assertEquals(book.getRotationRoll(), copy.getYRot());
    }
}
