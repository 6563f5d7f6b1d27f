/*
 * Sends the mod's payloads through PacketHandler and checks the state each one changes.
 * sendToServer packets are checked on the server player, server entities, block entities or the
 * server level; sendTo packets are checked on the client player, client entities, the client
 * level's recorded particles and sounds, and the static sets and maps of ClientPacketHandler.
 * Dummy is a plain PathfinderMob used as a target, and mirror places a matching entity in the
 * client level under the same id, so that packets naming an entity by id find it on the client.
 * One test also checks the registration: the count, the direction split, the version, and that
 * each public payload type constant is the instance that was registered.
 */
package pelbelia.mahoutsukai.networking;

import static org.junit.jupiter.api.Assertions.*;
import static pelbelia.mahoutsukai.entity.EntityWorld.spawn;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import host.GameHost;
import io.netty.util.internal.ConcurrentSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.replica.ReplicaMahou;
import pelbelia.mahoutsukai.entity.butterfly.ButterflyEntity;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.mana.PlayerManaManager;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.enchant.ProjectorValues;
import pelbelia.mahoutsukai.tile.MahoujinProjectorTileEntity;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.FogProjectorValues;
import pelbelia.mahoutsukai.util.Utils;

/** The 47 payloads as the start registers them, sent through the stand-in connection. */
class PayloadsTest {
    static class Dummy extends PathfinderMob {
        Dummy(EntityType<Dummy> type, Level level) {
            super(type, level);
        }
    }

    /**
     * A creature-category mob type keyed under the test namespace, with default attributes, so
     * each Dummy starts at 20 health.
     */
    static final EntityType<Dummy> DUMMY = EntityType.Builder.of(Dummy::new, MobCategory.CREATURE)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("test", "dummy")));

    /** A copy of the server entity in the client level under the same id, as the game would track it. */
    static Dummy mirror(GameHost host, Dummy server) {
        // The copy is created in the client level, not in the server's.
        Dummy client = DUMMY.create(host.client.level);
        client.setPos(server.position());
        // The id is set before the entity is added, so the client level holds it under the
        // server's id.
        client.setId(server.getId());
        host.client.level.addFreshEntity(client);
        return client;
    }

    @Test
    void all47AreRegisteredUnderVersion1With24ToTheServerAnd23ToTheClient() throws ReflectiveOperationException {
        GameHost.start(MahouTsukaiMod.class);
        // Only registrations in the mahoutsukai namespace are counted, so other payloads in the
        // registry do not change the totals.
        List<PayloadRegistrar.Registration<?>> ours = PayloadRegistrar.REGISTERED.values().stream()
                .filter(r -> r.type().id().getNamespace().equals("mahoutsukai")).toList();
        assertEquals(47, ours.size());
        // 24 go to the server, which leaves 47 - 24 = 23 that go to the client.
        assertEquals(24, ours.stream().filter(PayloadRegistrar.Registration::toServer).count());
        assertTrue(ours.stream().allMatch(r -> r.version().equals("1") && r.codec() != null && r.handler() != null));
        int types = 0;
        for (Field f : MahouPackets.class.getFields()) {
            // Public fields of MahouPackets are read as static values; only those holding a
            // payload Type are counted.
            if (f.get(null) instanceof CustomPacketPayload.Type<?> type) {
                types++;
                // assertSame requires the constant to be the very instance registered under its
                // id, not just an equal one.
                assertSame(type, PayloadRegistrar.REGISTERED.get(type.id()).type(), f.getName());
            }
        }
        // 47 constants against 47 registrations, so the counts match.
        assertEquals(47, types);
    }

    @Test
    void borrowedAuthorityAttacksOnlyWithTheEffectAnUncooledLivingOtherAliveTarget() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Shiro");
        player.setPos(0, 64, 0);
        Dummy target = spawn(DUMMY, player.level(), 0, 64, 3);
        // Without BORROWED_AUTHORITY the attack is refused and the target keeps 20 health.
        PacketHandler.sendToServer(new AuthorityAttackPacket(target));
        assertEquals(20f, target.getHealth());
        EffectUtil.buff(player, ModEffects.BORROWED_AUTHORITY, false, 100);
        PacketHandler.sendToServer(new AuthorityAttackPacket(target));
        // With the effect one attack takes 1 health, 20 to 19.
        assertEquals(19f, target.getHealth());
        // Targeting the sender and targeting an id that no entity has both do nothing, so the
        // player stays at 20.
        PacketHandler.sendToServer(new AuthorityAttackPacket(player));
        PacketHandler.sendToServer(new AuthorityAttackPacket(-5));
        assertEquals(20f, player.getHealth());
        // Once the target carries BA_COOLDOWN, a further attack leaves it at 19.
        EffectUtil.buff(target, ModEffects.BA_COOLDOWN, false, 100);
        PacketHandler.sendToServer(new AuthorityAttackPacket(target));
        assertEquals(19f, target.getHealth());
        Dummy gone = spawn(DUMMY, player.level(), 0, 64, 4);
        gone.discard();
        PacketHandler.sendToServer(new AuthorityAttackPacket(gone));
        // A discarded entity is no longer attacked.
        assertEquals(20f, gone.getHealth());

        // Forty blocks away is past the look range.
        Dummy far = spawn(DUMMY, player.level(), 0, 64, 40);
        PacketHandler.sendToServer(new AuthorityAttackPacket(far));
        assertEquals(20f, far.getHealth(), "beyond the look range");
        Dummy hidden = spawn(DUMMY, player.level(), 0, 64, -3);
        // Three spell cloth blocks at z -2, from y 64 to 66, stand between the player at z 0 and
        // the target at z -3, covering the line from the player's eyes.
        for (int y = 64; y < 67; y++) {
            player.level().setBlockAndUpdate(new BlockPos(0, y, -2), ModBlocks.spellCloth.get().defaultBlockState());
        }
        PacketHandler.sendToServer(new AuthorityAttackPacket(hidden));
        assertEquals(20f, hidden.getHealth(), "behind a wall");
    }

    @Test
    void borrowedAuthorityJumpsAlongTheLookOnlyFromWallOrGroundAndStickTurnsWallStickOnAndOff() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Rin");
        // At y 66 with nothing below, the player touches neither ground nor wall.
        player.setPos(0.5, 66, 0.5);
        EffectUtil.buff(player, ModEffects.BORROWED_AUTHORITY, false, 1000);
        // The jump is refused in the air, and the movement stays zero.
        PacketHandler.sendToServer(new AuthorityJumpPacket(0, 0, -1, 40));
        assertEquals(Vec3.ZERO, player.getDeltaMovement());
        player.level().setBlockAndUpdate(new BlockPos(0, 64, 0), ModBlocks.spellCloth.get().defaultBlockState());
        // Moving down 2 lands the player on top of the spell cloth placed at y 64, so it now
        // stands on ground.
        player.move(MoverType.SELF, new Vec3(0, -2, 0));
        PacketHandler.sendToServer(new AuthorityJumpPacket(0, 0, -1, 40));
        // With direction (0, 0, -1), strength 40 gives a velocity of 5 along the look.
        assertEquals(new Vec3(0, 0, -5), player.getDeltaMovement());
        assertTrue(EffectUtil.hasBuff(player, ModEffects.AUTHORITY_JUMP));
        PacketHandler.sendToServer(new AuthorityJumpPacket(0, 0, -1, 8));
        // Strength 8 gives 2; the new jump replaces the old velocity instead of adding to it.
        assertEquals(new Vec3(0, 0, -2), player.getDeltaMovement());

        PacketHandler.sendToServer(new AuthorityStickPacket(true));
        assertTrue(EffectUtil.hasBuff(player, ModEffects.WALL_STICK));
        // The stick packet turns WALL_STICK on with true and off with false.
        PacketHandler.sendToServer(new AuthorityStickPacket(false));
        assertFalse(EffectUtil.hasBuff(player, ModEffects.WALL_STICK));
        EffectUtil.debuff(player, ModEffects.BORROWED_AUTHORITY);
        // Once BORROWED_AUTHORITY is removed, asking to stick does nothing.
        PacketHandler.sendToServer(new AuthorityStickPacket(true));
        assertFalse(EffectUtil.hasBuff(player, ModEffects.WALL_STICK));
    }

    @Test
    void butterflyHitWithForesightSpawnsAButterflyOnTheServer() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Sakura");
        player.setPos(0, 64, 0);
        // Without FORESIGHT no butterfly appears.
        PacketHandler.sendToServer(new ButterflyHitPacket());
        assertTrue(player.level().getAllEntities().stream().noneMatch(e -> e instanceof ButterflyEntity));
        EffectUtil.buff(player, ModEffects.FORESIGHT, false, 100);
        PacketHandler.sendToServer(new ButterflyHitPacket());
        // With FORESIGHT one hit spawns exactly one butterfly in the server level.
        assertEquals(1, player.level().getAllEntities().stream().filter(e -> e instanceof ButterflyEntity).count());
    }

    @Test
    void authorityFireActingBeamSmokeAndExplosionReachTheClientEntityOrLevel() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Archer");
        Dummy server = spawn(DUMMY, player.level(), 2, 64, 2);
        Dummy client = mirror(host, server);
        int id = server.getId();
        // These four go to the client only; the flags land in ClientPacketHandler's sets under the
        // entity id.
        PacketHandler.sendTo(player, new AuthorityPacket(id, true));
        PacketHandler.sendTo(player, new BlackFirePacket(id, true));
        PacketHandler.sendTo(player, new BeamPacket(id));
        PacketHandler.sendTo(player, new ActingPacket(id, true, 77));
        assertTrue(ClientPacketHandler.authority.contains(id) && ClientPacketHandler.blackFire.contains(id) && ClientPacketHandler.beams.contains(id));
        assertEquals(77, Utils.getLivingMahou(client).getActing());
        // The server entity's acting stays at -1, because only the client copy receives the value.
        assertEquals(-1, Utils.getLivingMahou(server).getActing());
        PacketHandler.sendTo(player, new AuthorityPacket(id, false));
        PacketHandler.sendTo(player, new BlackFirePacket(id, false));
        // The false forms remove the id from the sets and reset acting to -1; BeamPacket has no
        // such form, so the beam mark stays.
        PacketHandler.sendTo(player, new ActingPacket(id, false, 77));
        assertFalse(ClientPacketHandler.authority.contains(id) || ClientPacketHandler.blackFire.contains(id));
        assertEquals(-1, Utils.getLivingMahou(client).getActing());
        // An id the client does not have marks nothing.
        PacketHandler.sendTo(player, new AuthorityPacket(-9, true));
        assertFalse(ClientPacketHandler.authority.contains(-9));

        PacketHandler.sendTo(player, new AuthoritySmokeRingPacket(1, 2, 3, 0, 1, 0));
        // The fourth number is the dust scale, the next three are the velocity, and the array is
        // the colour.
        PacketHandler.sendTo(player, new BakuretsuPacket(4, 5, 6, 7, 0.5f, 1f, 0f, new float[] {1f, 0.5f, 0.25f}));
        // The smoke ring becomes one SMOKE particle at its position with its direction as
        // velocity, and the explosion becomes one dust particle.
        assertEquals(List.of(new Level.Particle(ParticleTypes.SMOKE, 1, 2, 3, 0, 1, 0),
                new Level.Particle(new DustParticleOptions(new Vector3f(1f, 0.5f, 0.25f), 7), 4, 5, 6, 0.5, 1, 0)), host.client.level.particles);
        // Nothing is spawned in the server level; both packets act on the client only.
        assertTrue(player.level().particles.isEmpty());
    }

    @Test
    void theClientAsksForAChunksLakeBlocksAndStoresTheAnswerEmptyToo() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Saber");
        ConcurrentSet<BlockPos> lake = new ConcurrentSet<>();
        // Both positions lie in chunk (2, 1): x 33 and 34 divided by 16 give 2, and z 17 and 18
        // give 1.
        lake.add(new BlockPos(33, 60, 17));
        lake.add(new BlockPos(34, 59, 18));
        Utils.getChunkMahou(player.level().getChunk(2, 1)).setLakeBlocks(lake);
        PacketHandler.sendToServer(new ChunkMahouRequestPacket(2, 1));
        ConcurrentSet<BlockPos> mirrored = Utils.getChunkMahou(host.client.level.getChunk(2, 1)).getLakeBlocks();
        // The client stores its own set, not the server's instance, with the same contents.
        assertNotSame(lake, mirrored);
        assertEquals(Set.copyOf(lake), Set.copyOf(mirrored));

        // The client's chunk (0, 0) is given lake blocks first, so an empty answer can be seen to
        // replace them.
        Utils.getChunkMahou(host.client.level.getChunk(0, 0)).setLakeBlocks(lake);
        PacketHandler.sendToServer(new ChunkMahouRequestPacket(0, 0));
        // The server's chunk (0, 0) has no lake, and the empty answer clears the client's set to
        // size 0.
        assertEquals(0, Utils.getChunkMahou(host.client.level.getChunk(0, 0)).getLakeBlocks().size());
    }

    @Test
    void eachServerBoundPayloadArrivesAndChangesTheStateItNames() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        // A second player joins first; every check below is on Caster's state.
        host.join("Other");
        ServerPlayer player = host.join("Caster");
        Level level = player.level();
        var mahou = Utils.getPlayerMahou(player);

        PacketHandler.sendToServer(new MentalDisplacementUpdatePacket(new BlockPos(5, 70, -3)));
        assertEquals(new BlockPos(5, 70, -3), mahou.getMentalDisplacementPos());
        // Finishing mental displacement clears the stored position to null.
        PacketHandler.sendToServer(new DoneMentalPacket());
        assertNull(mahou.getMentalDisplacementPos());
        mahou.setPossessing(true);
        PacketHandler.sendToServer(new DonePossessingPacket());
        assertFalse(mahou.isPossessing());
        PacketHandler.sendToServer(new SavePagePacket(7));
        assertEquals(7, mahou.getGuidePage());
        PacketHandler.sendToServer(new TurnedPagePacket(true));
        // Turning forward from 7 gives 8.
        assertEquals(8, mahou.getGuidePage());
        mahou.setGuidePage(0);
        PacketHandler.sendToServer(new TurnedPagePacket(false));
        // Turning back from page 0 leaves it at 0.
        assertEquals(0, mahou.getGuidePage());
        PacketHandler.sendToServer(new SelectiveDisplacementPacket(new BlockPos(10, 70, 10)));
        // The player is moved to the block's centre: x and z gain 0.5 and y is kept, so (10, 70,
        // 10) becomes (10.5, 70, 10.5).
        assertEquals(new Vec3(10.5, 70, 10.5), player.position());

        Dummy target = spawn(DUMMY, level, 40, 64, 0);
        // A long-distance attack hits at 40 blocks (20 to 19), a range at which the authority
        // attack was refused.
        PacketHandler.sendToServer(new LongDistanceAttackPacket(target.getId()));
        assertEquals(19f, target.getHealth());
        PacketHandler.sendToServer(new RipperUseEntityPacket(target.getId()));
        // The ripper packet does nothing while the ripper is not held.
        assertEquals(19f, target.getHealth());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.theripper.get()));
        PacketHandler.sendToServer(new RipperUseEntityPacket(target.getId()));
        // With the ripper in the main hand it takes 1 more health, 19 to 18.
        assertEquals(18f, target.getHealth());

        ItemStack code = new ItemStack(ModItems.mysticCode.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, code);
        // Three switches move the code's slot 1, 2, then back to 0.
        for (int expected : new int[] {1, 2, 0}) {
            PacketHandler.sendToServer(new MysticCodeSwitchPacket());
            assertEquals(expected, code.get(DataComponents.MYSTIC_CODE_COMPONENT.get()).getSlot());
        }
        PacketHandler.sendToServer(new ItemAbilityPacket());
        assertNotNull(player.containerMenu);

        ItemStack replica = new ItemStack(ModItems.replica.get());
        // The replica starts at slot 1 with two entries, "a" and "b".
        replica.set(DataComponents.REPLICA_COMPONENT, new ReplicaMahou(Optional.empty(), Optional.empty(), true, 1, List.of("a", "b")));
        player.setItemInHand(InteractionHand.MAIN_HAND, replica);
        PacketHandler.sendToServer(new ReplicaSwitchPacket());
        // Switching from slot 1 of two entries wraps around to 0.
        assertEquals(0, replica.get(DataComponents.REPLICA_COMPONENT.get()).getSlot());
        ItemStack nobu = new ItemStack(ModItems.nobu.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, nobu);
        PacketHandler.sendToServer(new NobuSetTargetPacket(target.getId()));
        // The chosen target's id is stored on the held nobu's component.
        assertEquals(target.getId(), nobu.get(DataComponents.SELECTED_TARGET_COMPONENT.get()).getTargetId());
        PacketHandler.sendToServer(new NobuBeamCreatePacket());
        // Creating a nobu beam marks the sender's own id in the client's beam set.
        assertTrue(ClientPacketHandler.beams.contains(player.getId()));
        PacketHandler.sendToServer(new SweepAttackPacket());
        // The sweep adds a SWEEP_ATTACK particle in the server level as its last particle.
        assertEquals(ParticleTypes.SWEEP_ATTACK, level.particles.getLast().options());

        BlockPos at = new BlockPos(3, 64, 3);
        level.setBlockAndUpdate(at, ModBlocks.mahoujinProjector.get().defaultBlockState());
        // The packet addresses the projector block by position and carries ints, floats and
        // booleans in a mixed order.
        PacketHandler.sendToServer(new MahoujinProjectorUpdatePacket(1, 2, 3, 4, 5f, 6f, 7f, 8f, 9f, 10f, 11f, 12f, false, true, at, 13, 14,
                15f, 16f, 17f, 18f, 19f, 20f, 21f, 22f, true));
        // ProjectorValues gathers each kind in argument order: ints 1 to 4 then 13 and 14, floats
        // 5 to 12 then 15 to 22, booleans false and true then the final true.
        assertEquals(new ProjectorValues(List.of(1, 2, 3, 4, 13, 14),
                List.of(5f, 6f, 7f, 8f, 9f, 10f, 11f, 12f, 15f, 16f, 17f, 18f, 19f, 20f, 21f, 22f), List.of(false, true, true)),
                ((MahoujinProjectorTileEntity) level.getBlockEntity(at)).pv);
        // The circle is saved with its block.
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        // The values are saved to a tag and read back into a new projector entity, which must end
        // up with equal values.
        level.getBlockEntity(at).saveWithoutMetadata(saved);
        MahoujinProjectorTileEntity loaded = new MahoujinProjectorTileEntity(at, level.getBlockState(at));
        loaded.loadWithComponents(TagValueInput.create(saved.buildResult()));
        assertEquals(((MahoujinProjectorTileEntity) level.getBlockEntity(at)).pv, loaded.pv);

        BlockPos circle = new BlockPos(6, 64, 6);
        level.setBlockAndUpdate(circle, ModBlocks.gandr.get().defaultBlockState());
        // setPlacedBy records the player as the one who placed the circle, before the right-click
        // packet.
        ModBlocks.gandr.get().setPlacedBy(level, circle, level.getBlockState(circle), player, ItemStack.EMPTY);
        PacketHandler.sendToServer(new ProjectorRightClickPacket(circle));
        // Right-clicking the circle removes it, leaving air.
        assertTrue(level.getBlockState(circle).isAir());

        FogProjectorValues fog = new FogProjectorValues(List.of(1), List.of(0.5f), List.of(true));
        PacketHandler.sendToServer(new FogProjectorUpdatePacket(at, fog));
        // The fog values sent to the server are passed on to the client's fog map under the same
        // position.
        assertEquals(List.of(0.5f), ClientPacketHandler.fogProjectors.get(at).getAllFloats());
        MahouSettings change = new MahouSettings();
        change.setPrimaryColor(MahouSettings.Spell.NOBU, 0x123456);
        // Only the NOBU primary colour is changed in a fresh settings object, which is then sent
        // in its saved form.
        PacketHandler.sendToServer(new SettingsUpdatePacket(change.save()));
        assertEquals(0x123456, player.getData(DataAttachments.SETTINGS_ATTACHMENTS).getPrimaryColor(MahouSettings.Spell.NOBU));
        // The server applies the change and passes it back, so the client player holds it too.
        assertEquals(0x123456, host.client.player.getData(DataAttachments.SETTINGS_ATTACHMENTS).getPrimaryColor(MahouSettings.Spell.NOBU));
    }

    @Test
    void eachClientBoundPayloadArrivesAndChangesTheStateItNames() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Lancer");
        Dummy server = spawn(DUMMY, player.level(), 1, 64, 1);
        Dummy client = mirror(host, server);
        int id = server.getId();

        server.setPos(9, 70, 9);
        TagValueOutput data = TagValueOutput.createWithoutContext();
        server.saveWithoutId(data);
        // The tag carries the server entity's saved state, including its new position, which the
        // client copy takes on.
        PacketHandler.sendTo(player, new DataManagerPacket(id, data.buildResult()));
        assertEquals(new Vec3(9, 70, 9), client.position());
        PacketHandler.sendTo(player, new EntityPathPacket(id, List.of(new BlockPos(1, 2, 3), new BlockPos(4, 5, 6))));
        assertEquals(List.of(new BlockPos(1, 2, 3), new BlockPos(4, 5, 6)), ClientPacketHandler.entityPaths.get(id));
        SoundEvent chime = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("mahoutsukai", "fae_chime"));
        PacketHandler.sendTo(player, new FaeNoisePacket(1, 2, 3, chime, SoundSource.NEUTRAL, 0.5f, 1.5f));
        // The sound is recorded in the client level with its position, event, source, volume and
        // pitch as sent.
        assertEquals(List.of(new Level.Sound(1, 2, 3, chime, SoundSource.NEUTRAL, 0.5f, 1.5f)), host.client.level.sounds);
        PacketHandler.sendTo(player, new FogPacket(new BlockPos(0, 1, 0), new FogProjectorValues(List.of(2), List.of(), List.of())));
        assertEquals(List.of(2), ClientPacketHandler.fogProjectors.get(new BlockPos(0, 1, 0)).getAllInts());
        PacketHandler.sendTo(player, new GardenPacket(id, 40));
        // A garden packet sets GARDEN_PEACE on the client copy for 40 ticks.
        assertEquals(40, EffectUtil.getEffectDuration(client, ModEffects.GARDEN_PEACE));
        PacketHandler.sendTo(player, new GardenPacket(id, 0));
        // A duration of 0 removes the effect.
        assertFalse(EffectUtil.hasBuff(client, ModEffects.GARDEN_PEACE));
        PacketHandler.sendTo(player, new RevertedPacket(host.client.player.getId(), 60));
        assertEquals(60, EffectUtil.getEffectDuration(host.client.player, ModEffects.REVERTED));
        // REVERTED is set on the client player only; the server player does not get it.
        assertFalse(EffectUtil.hasBuff(player, ModEffects.REVERTED));
        PacketHandler.sendTo(player, new RagePacket(id, true));
        assertTrue(ClientPacketHandler.raging.contains(id));
        PacketHandler.sendTo(player, new RipperInvisiblePacket(id, true));
        // Invisibility is set only on the client copy.
        assertTrue(client.isInvisible() && !server.isInvisible());
        PacketHandler.sendTo(player, new ScryingEntityPacket(id));
        assertEquals(id, ClientPacketHandler.scryingEntityId);
        MahouSettings settings = new MahouSettings();
        settings.setSecondaryColor(MahouSettings.Spell.GANDR, 0x00FF00);
        PacketHandler.sendTo(player, new SettingsMahouPacket(settings.save()));
        assertEquals(0x00FF00, host.client.player.getData(DataAttachments.SETTINGS_ATTACHMENTS).getSecondaryColor(MahouSettings.Spell.GANDR));
        PacketHandler.sendTo(player, new PossessEntityPacket(id));
        assertTrue(Utils.getPlayerMahou(host.client.player).isPossessing());
        // Possessing sets the flag in the client player's mahou and moves the client camera to the
        // mirrored entity.
        assertSame(client, host.client.getCameraEntity());

        // Particles from earlier packets are cleared so that only the next three are compared.
        host.client.level.particles.clear();
        PacketHandler.sendTo(player, new MagicCircleBoomParticlePacket(1, 2, 3));
        PacketHandler.sendTo(player, new ReplicaKnockbackParticlePacket(4, 5, 6));
        PacketHandler.sendTo(player, new SparkExplosionPacket(7, 8, 9));
        // Each of the three spawns one particle at its position with zero velocity: ENCHANT, CRIT
        // and FIREWORK.
        assertEquals(List.of(new Level.Particle(ParticleTypes.ENCHANT, 1, 2, 3, 0, 0, 0), new Level.Particle(ParticleTypes.CRIT, 4, 5, 6, 0, 0, 0),
                new Level.Particle(ParticleTypes.FIREWORK, 7, 8, 9, 0, 0, 0)), host.client.level.particles);

        // The player's own mahou (PlayerMahouPacket) and InsightPacket are proven with the effects that send them.
        var mahou = Utils.getPlayerMahou(player);
        mahou.setStoredMana(42);
        mahou.setGuidePage(3);
        // updateClientMahou sends the server player's mahou, so the client takes on the stored
        // mana and guide page set just above.
        PlayerManaManager.updateClientMahou(player, mahou);
        assertEquals(42, Utils.getPlayerMahou(host.client.player).getStoredMana());
        assertEquals(3, Utils.getPlayerMahou(host.client.player).getGuidePage());
    }
}
