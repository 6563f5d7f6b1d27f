/*
 * Round-trips the mod's item data components and shared util codecs through both NBT and the
 * network byte stream, and checks alt-account pairing read from a JSON file. viaCodec and
 * viaStream each encode a value and decode it back, and viaStream also requires the buffer to be
 * fully consumed. roundTrip runs a value through an ItemStack set/get, both codecs and the
 * component's own copy. Tests that touch registered component types or players first start the mod
 * through GameHost. The alt-checker test works on the static AltChecker.alts field, so it nulls
 * that field before each read and again at its end.
 */
package pelbelia.mahoutsukai;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import com.mojang.serialization.Codec;

import host.GameHost;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import pelbelia.mahoutsukai.datacomponents.CopyComponent;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.datacomponents.lance.LanceMahou;
import pelbelia.mahoutsukai.datacomponents.mysticcode.MysticCodeData;
import pelbelia.mahoutsukai.datacomponents.projected.ProjectedMahou;
import pelbelia.mahoutsukai.datacomponents.projectorenchant.ProjectorEnchant;
import pelbelia.mahoutsukai.datacomponents.replica.ReplicaMahou;
import pelbelia.mahoutsukai.datacomponents.rulebreaker.RuleBreakerMahou;
import pelbelia.mahoutsukai.datacomponents.scrollmahou.ScrollMahou;
import pelbelia.mahoutsukai.datacomponents.selectedtarget.SelectedTargetMahou;
import pelbelia.mahoutsukai.render.enchant.ProjectorValues;
import pelbelia.mahoutsukai.util.AltChecker;
import pelbelia.mahoutsukai.util.BlockDim;
import pelbelia.mahoutsukai.util.ChunkDim;
import pelbelia.mahoutsukai.util.Codecs;
import pelbelia.mahoutsukai.util.FogProjectorValues;
import pelbelia.mahoutsukai.util.MahouColor;

class CodecsTest {
    /**
     * Encodes to an NBT tag with NbtOps, then parses that tag back. getOrThrow turns an error
     * DataResult from either step into an exception, which fails the calling test.
     */
    static <T> T viaCodec(Codec<T> codec, T value) {
        return codec.parse(NbtOps.INSTANCE, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow()).getOrThrow();
    }

    /**
     * Accepts any stream codec whose buffer type is RegistryFriendlyByteBuf or a supertype, so
     * plain byte-buffer codecs work too. The buffer is built over an empty registry access.
     */
    static <T> T viaStream(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        codec.encode(buf, value);
        T read = codec.decode(buf);
        // Leftover bytes would mean encode wrote something that decode never read, which an
        // equality check on the result alone could miss.
        assertEquals(0, buf.readableBytes());
        return read;
    }

    /**
     * The value first passes through an ItemStack, so the instance checked is the one the stack
     * hands back. It must then survive both codecs, and copy() must yield an equal but distinct
     * object.
     */
    static <T extends CopyComponent<T>> void roundTrip(Supplier<DataComponentType<T>> type, T value) {
        ItemStack stack = new ItemStack(Items.AIR);
        stack.set(type.get(), value);
        T held = stack.get(type.get());
        assertEquals(held, viaCodec(type.get().codec(), held));
        assertEquals(held, viaStream(type.get().streamCodec(), held));
        T copy = held.copy();
        assertEquals(held, copy);
        // A copy() that returned this would pass the equality check above but fail here.
        assertNotSame(held, copy);
    }

    @Test
    void everyComponentSurvivesItsCodecsAndCopies() {
        // Component types resolve from their suppliers only after the mod is started.
        GameHost.start(MahouTsukaiMod.class);
        roundTrip(DataComponents.LANCE_COMPONENT, new LanceMahou(7f, 4f));
        roundTrip(DataComponents.MYSTIC_CODE_COMPONENT, new MysticCodeData(2, 0xff00ff, "a", "SLOT_EMPTY", "c"));
        roundTrip(DataComponents.PROJECTED_COMPONENT, new ProjectedMahou(true));
        roundTrip(DataComponents.PROJECTOR_ENCHANT_COMPONENT, new ProjectorEnchant(new ArrayList<>(List.of(new ProjectorValues(), new ProjectorValues(List.of(1, 2), List.of(3f), List.of(false))))));
        roundTrip(DataComponents.REPLICA_COMPONENT, new ReplicaMahou(Optional.of(new Vec3(1, 2, 3)), Optional.empty(), false, 3, List.of("minecraft:zombie")));
        roundTrip(DataComponents.RULE_BREAKER_COMPONENT, new RuleBreakerMahou(5, 2));
        CompoundTag spell = new CompoundTag();
        spell.putBoolean("charged", true);
        roundTrip(DataComponents.SCROLL_COMPONENT, new ScrollMahou(Optional.of(UUID.randomUUID()), Optional.of(spell), Optional.of("Caster")));
        roundTrip(DataComponents.SELECTED_TARGET_COMPONENT, new SelectedTargetMahou(12));
        roundTrip(DataComponents.FICTION_COMPONENT, new FictionMahou(4000, 1));

        // The test mutates the copy's stored spell tag and then checks that the original still
        // equals spell. This shows copy() gives the copy its own CompoundTag rather than sharing
        // it.
        ScrollMahou scroll = new ScrollMahou(Optional.empty(), Optional.of(spell), Optional.empty());
        scroll.copy().getSpellStorage().get().putBoolean("charged", false);
        assertEquals(spell, scroll.getSpellStorage().get());
    }

    @Test
    void utilCodecsRoundTripInTheirLayouts() {
        ArrayList<String> strings = new ArrayList<>(List.of("x", "yz"));
        assertEquals(strings, viaStream(Codecs.STRING_ARRAY_LIST, strings));
        assertEquals(new Vec3(1.5, -2, 3), viaStream(Codecs.VEC3_STREAM, new Vec3(1.5, -2, 3)));

        // The colour's NBT layout is a list of exactly three float tags in r, g, b order. A
        // two-element list built from the first two entries must be rejected as an error.
        ListTag rgb = (ListTag) Codecs.COLOR_CODEC.encodeStart(NbtOps.INSTANCE, new MahouColor(0.1f, 0.2f, 0.3f)).getOrThrow();
        assertEquals(List.of(new NumericTag(0.1f), new NumericTag(0.2f), new NumericTag(0.3f)), rgb);
        ListTag rg = new ListTag();
        rg.add(rgb.get(0));
        rg.add(rgb.get(1));
        assertTrue(Codecs.COLOR_CODEC.parse(NbtOps.INSTANCE, rg).isError());
        MahouColor c = viaStream(Codecs.COLOR_STREAM_CODEC, new MahouColor(0.1f, 0.2f, 0.3f));
        assertEquals(0.3f, c.b);
        ArrayList<MahouColor> colors = viaStream(Codecs.COLOR_ARRAY_LIST, new ArrayList<>(List.of(new MahouColor(1, 0, 0), new MahouColor(0, 1, 0))));
        assertEquals(1f, colors.get(1).g);

        ProjectorValues pv = new ProjectorValues(List.of(9, 8), List.of(1.5f), List.of(true, false));
        assertEquals(pv, viaCodec(Codecs.PROJECTOR_VALUES_CODEC, pv));
        // The NBT form of ProjectorValues is a compound with the keys ints, floats and bools.
        CompoundTag pvTag = (CompoundTag) Codecs.PROJECTOR_VALUES_CODEC.encodeStart(NbtOps.INSTANCE, pv).getOrThrow();
        assertTrue(pvTag.contains("ints") && pvTag.contains("floats") && pvTag.contains("bools"));
        assertEquals(pv, viaStream(Codecs.PROJECTOR_VALUES_STREAM_CODEC, pv));
        assertEquals(List.of(pv, new ProjectorValues()), viaStream(Codecs.PROJECTOR_VALUES_ARRAY_LIST, List.of(pv, new ProjectorValues())));
        FogProjectorValues fog = new FogProjectorValues(List.of(1), List.of(2f, 3f), List.of(true));
        // FogProjectorValues is checked through its getters only: floats after the NBT codec,
        // booleans after the stream codec.
        assertEquals(List.of(2f, 3f), viaCodec(Codecs.FOG_PROJECTOR_VALUES_CODEC, fog).getAllFloats());
        assertEquals(List.of(true), viaStream(Codecs.FOG_PROJECTOR_VALUES_STREAM_CODEC, fog).getAllBools());

        HashMap<String, Integer> ints = new HashMap<>(java.util.Map.of("a", 1, "b", 2));
        HashMap<String, Integer> readInts = viaCodec(Codecs.STRING_INT_HASHMAP_CODEC, ints);
        assertEquals(ints, readInts);
        readInts.put("c", 3);
        assertEquals(strings, viaCodec(Codecs.STRING_ARRAYLIST_CODEC, strings));
        assertEquals(new HashMap<>(java.util.Map.of("k", true)), viaCodec(Codecs.HASHMAP_STRING_BOOL_CODEC, new HashMap<>(java.util.Map.of("k", true))));
        UUID id = UUID.randomUUID();
        // OPTIONAL_UUID exposes its stream codec through codec(). Both a present and an empty
        // Optional must come back unchanged.
        assertEquals(Optional.of(id), viaStream(Codecs.OPTIONAL_UUID.codec(), Optional.of(id)));
        assertEquals(Optional.empty(), viaStream(Codecs.OPTIONAL_UUID.codec(), Optional.<UUID>empty()));
    }

    @Test
    void blockDimSurvivesItsCodecAndChunkDimsAreEqualByPositionAndDimension() {
        BlockDim bd = new BlockDim(new BlockPos(1, 2, 3), Identifier.withDefaultNamespace("the_end"));
        // Position and dimension are compared one by one after the NBT round trip.
        BlockDim read = viaCodec(BlockDim.CODEC, bd);
        assertEquals(bd.getPos(), read.getPos());
        assertEquals(bd.getDim(), read.getDim());
        ChunkDim a = new ChunkDim(new ChunkPos(1, 2), Identifier.withDefaultNamespace("overworld"));
        ChunkDim b = new ChunkDim(new ChunkPos(1, 2), Identifier.withDefaultNamespace("overworld"));
        // Two ChunkDims built from the same chunk position and dimension must be equal and have
        // equal hash codes. A different dimension alone makes them unequal.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ChunkDim(new ChunkPos(1, 2), Identifier.withDefaultNamespace("the_nether")));
    }

    @Test
    void altCheckerPairsAccountsFromTheAltsFile() throws IOException {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer main = host.join("MainAccount");
        ServerPlayer alt = host.join("AltAccount");
        ServerPlayer stranger = host.join("Stranger");
        // The path is relative to the working directory. The directory is created first because
        // Files.writeString does not create parent directories.
        Path file = Path.of("mahoutsukai/alts.json");
        Files.createDirectories(file.getParent());
        try {
            Files.writeString(file, "{\"MainAccount\": \"AltAccount\"}");
            // Nulling the static cache before a check lets the next lookup load the file just
            // written instead of an earlier map.
            AltChecker.alts = null;
            // The single pairing {"MainAccount": "AltAccount"} matches in both directions. The
            // stranger is not paired with main, any UUID matches itself, and a null first UUID
            // gives false.
            assertTrue(AltChecker.isSamePlayer(main.getUUID(), alt.getUUID(), host.server.overworld()));
            assertTrue(AltChecker.isSamePlayer(alt.getUUID(), main.getUUID(), host.server.overworld()));
            assertFalse(AltChecker.isSamePlayer(main.getUUID(), stranger.getUUID(), host.server.overworld()));
            assertTrue(AltChecker.isSamePlayer(stranger.getUUID(), stranger.getUUID(), host.server.overworld()));
            assertFalse(AltChecker.isSamePlayer(null, main.getUUID(), host.server.overworld()));

            // Unparsable JSON must leave an empty map rather than throw.
            Files.writeString(file, "{broken");
            AltChecker.alts = null;
            AltChecker.readAltsMap();
            assertTrue(AltChecker.alts.isEmpty());
        } finally {
            // Files.delete on a directory succeeds only once it is empty, so the file is removed
            // first.
            Files.delete(file);
            Files.delete(file.getParent());
        }
        // With the file and directory gone, a missing file also yields an empty map. The last
        // reset leaves no cached map behind for later tests.
        AltChecker.alts = null;
        AltChecker.readAltsMap();
        assertTrue(AltChecker.alts.isEmpty());
        AltChecker.alts = null;
    }
}
