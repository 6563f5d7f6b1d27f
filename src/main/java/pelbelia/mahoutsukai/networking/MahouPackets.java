/*
 * Gives each network payload of the mod an identifier in the "mahoutsukai" namespace and, during
 * the payload registration event, binds every identifier to its payload's stream codec and handle
 * method. The static Type constants are the shared keys: register() passes each one exactly once
 * to one of two helpers, and that choice alone sets whether the payload travels from client to
 * server or from server to client. Both helpers wrap the handler so it runs on the main game
 * thread instead of the network thread. The Type constants are built during class initialization,
 * so they always exist before register() reads them.
 */
package pelbelia.mahoutsukai.networking;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.handling.MainThreadPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Holds no instance state; all members are static, so the class is used only through its constants
 * and its static register entry point.
 */
public class MahouPackets {
    /**
     * Each Type pairs a payload class with a namespaced identifier, and the registrar uses that
     * pairing to choose the codec and handler for incoming data. Peers must agree on the path
     * string, so renaming one here changes what both sides expect on the wire.
     */
    public static final CustomPacketPayload.Type<AuthorityAttackPacket> AUTHORITY_ATTACK_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "authority_attack_packet"));
    public static final CustomPacketPayload.Type<AuthorityJumpPacket> AUTHORITY_JUMP_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "authority_jump_packet"));
    /**
     * Declaration order here does not follow direction: this payload is registered toward the
     * client, while the attack, jump and stick payloads on nearby lines go toward the server.
     */
    public static final CustomPacketPayload.Type<AuthorityPacket> AUTHORITY_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "authority_packet"));
    public static final CustomPacketPayload.Type<AuthoritySmokeRingPacket> AUTHORITY_SMOKE_RING_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "authority_smoke_ring_packet"));
    public static final CustomPacketPayload.Type<AuthorityStickPacket> AUTHORITY_STICK_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "authority_stick_packet"));
    public static final CustomPacketPayload.Type<BakuretsuPacket> BAKURETSU_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "bakuretsu_packet"));
    public static final CustomPacketPayload.Type<BeamPacket> BEAM_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "beam_packet"));
    public static final CustomPacketPayload.Type<BlackFirePacket> BLACK_FIRE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "black_fire_packet"));
    public static final CustomPacketPayload.Type<ButterflyHitPacket> BUTTERFLY_HIT_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "butterfly_hit_packet"));
    /**
     * This chunk payload and the request payload below are registered in opposite directions. The
     * request goes to the server and this one goes to the client, so each side only ever decodes
     * one of the two.
     */
    public static final CustomPacketPayload.Type<ChunkMahouPacket> CHUNK_MAHOU_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "chunk_mahou_packet"));
    public static final CustomPacketPayload.Type<ChunkMahouRequestPacket> CHUNK_MAHOU_REQUEST_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "chunk_mahou_request_packet"));
    public static final CustomPacketPayload.Type<DataManagerPacket> DATA_MANAGER_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "data_manager_packet"));
    public static final CustomPacketPayload.Type<DoneMentalPacket> DONE_MENTAL_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "done_mental_packet"));
    public static final CustomPacketPayload.Type<DonePossessingPacket> DONE_POSSESSING_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "done_possessing_packet"));
    public static final CustomPacketPayload.Type<EntityPathPacket> ENTITY_PATH_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "entity_path_packet"));
    public static final CustomPacketPayload.Type<FaeNoisePacket> FAE_NOISE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "fae_noise_packet"));
    public static final CustomPacketPayload.Type<FogPacket> FOG_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "fog_packet"));
    public static final CustomPacketPayload.Type<FogProjectorUpdatePacket> FOG_PROJECTOR_UPDATE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "fog_projector_update_packet"));
    public static final CustomPacketPayload.Type<GardenPacket> GARDEN_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "garden_packet"));
    public static final CustomPacketPayload.Type<InsightPacket> INSIGHT_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "insight_packet"));
    public static final CustomPacketPayload.Type<ItemAbilityPacket> ITEM_ABILITY_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "item_ability_packet"));
    public static final CustomPacketPayload.Type<KeyPressPacket> KEY_PRESS_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "key_press_packet"));
    public static final CustomPacketPayload.Type<LongDistanceAttackPacket> LONG_DISTANCE_ATTACK_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "long_distance_attack_packet"));
    public static final CustomPacketPayload.Type<MagicCircleBoomParticlePacket> MAGIC_CIRCLE_BOOM_PARTICLE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "magic_circle_boom_particle_packet"));
    public static final CustomPacketPayload.Type<MahoujinProjectorUpdatePacket> MAHOUJIN_PROJECTOR_UPDATE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "mahoujin_projector_update_packet"));
    public static final CustomPacketPayload.Type<MentalDisplacementUpdatePacket> MENTAL_DISPLACEMENT_UPDATE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "mental_displacement_update_packet"));
    public static final CustomPacketPayload.Type<MysticCodeSwitchPacket> MYSTIC_CODE_SWITCH_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "mystic_code_switch_packet"));
    /**
     * Player data here is registered client-bound only. A client that tried to send it would find
     * no server-side registration for this type.
     */
    public static final CustomPacketPayload.Type<PlayerMahouPacket> PLAYER_MAHOU_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "player_mahou_packet"));
    public static final CustomPacketPayload.Type<PossessEntityPacket> POSSESS_ENTITY_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "possess_entity_packet"));
    public static final CustomPacketPayload.Type<ProjectorRightClickPacket> PROJECTOR_RIGHT_CLICK_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "projector_right_click_packet"));
    public static final CustomPacketPayload.Type<RagePacket> RAGE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "rage_packet"));
    /**
     * Declared among the others but registered last in register(); where a constant sits in this
     * list has no effect on registration.
     */
    public static final CustomPacketPayload.Type<ActingPacket> ACTING_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "acting_packet"));
    public static final CustomPacketPayload.Type<SparkExplosionPacket> SPARK_EXPLOSION_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "spark_explosion_packet"));
    public static final CustomPacketPayload.Type<ReplicaKnockbackParticlePacket> REPLICA_KNOCKBACK_PARTICLE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "replica_knockback_particle_packet"));
    public static final CustomPacketPayload.Type<ReplicaSwitchPacket> REPLICA_SWITCH_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "replica_switch_packet"));
    public static final CustomPacketPayload.Type<RevertedPacket> REVERTED_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "reverted_packet"));
    public static final CustomPacketPayload.Type<RipperInvisiblePacket> RIPPER_INVISIBLE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "ripper_invisible_packet"));
    public static final CustomPacketPayload.Type<RipperUseEntityPacket> RIPPER_USE_ENTITY_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "ripper_use_entity_packet"));
    public static final CustomPacketPayload.Type<SavePagePacket> SAVE_PAGE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "save_page_packet"));
    public static final CustomPacketPayload.Type<TurnedPagePacket> TURNED_PAGE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "turned_page_packet"));
    public static final CustomPacketPayload.Type<ScryingEntityPacket> SCRYING_ENTITY_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "scrying_entity_packet"));
    public static final CustomPacketPayload.Type<SelectiveDisplacementPacket> SELECTIVE_DISPLACEMENT_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "selective_displacement_packet"));
    /**
     * The settings pair splits by direction as well. This payload is sent to clients, while
     * SETTINGS_UPDATE_TYPE on the next line is received by the server.
     */
    public static final CustomPacketPayload.Type<SettingsMahouPacket> SETTINGS_MAHOU_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "settings_mahou_packet"));
    public static final CustomPacketPayload.Type<SettingsUpdatePacket> SETTINGS_UPDATE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "settings_update_packet"));
    public static final CustomPacketPayload.Type<SweepAttackPacket> SWEEP_ATTACK_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "sweep_attack_packet"));
    public static final CustomPacketPayload.Type<NobuBeamCreatePacket> NOBU_BEAM_CREATE_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "nobu_beam_create_packet"));
    /**
     * The last of 47 constants, and every one is passed to register exactly once: 24 toward the
     * server and 23 toward the client. A new payload needs both a constant here and a matching
     * call in register(), or it is never registered.
     */
    public static final CustomPacketPayload.Type<NobuSetTargetPacket> NOBU_SET_TARGET_TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mahoutsukai", "nobu_set_target_packet"));


    /**
     * Must be wired to the RegisterPayloadHandlersEvent, which the mod event bus fires once at
     * startup. Every payload this mod sends or receives has to be registered here before any
     * connection uses it.
     */
    public static void register(final RegisterPayloadHandlersEvent event) {
        // The version string "1" is attached to every payload registered through this registrar,
        // and the two sides compare it when a connection is negotiated. Changing it makes this
        // build incompatible with peers that still use the old value.
        final PayloadRegistrar registrar = event.registrar("1");

        // To Server
        registerToServer(registrar, AUTHORITY_ATTACK_TYPE, AuthorityAttackPacket.STREAM_CODEC, AuthorityAttackPacket::handle);
        // Payloads in this block are registered with playToServer, so the client sends them and
        // only the server decodes and handles them. Each handle reference must accept the payload
        // and its context, matching IPayloadHandler for the same T as the Type and codec.
        registerToServer(registrar, AUTHORITY_JUMP_TYPE, AuthorityJumpPacket.STREAM_CODEC, AuthorityJumpPacket::handle);
        registerToServer(registrar, AUTHORITY_STICK_TYPE, AuthorityStickPacket.STREAM_CODEC, AuthorityStickPacket::handle);
        registerToServer(registrar, BUTTERFLY_HIT_TYPE, ButterflyHitPacket.STREAM_CODEC, ButterflyHitPacket::handle);
        // The request half of the chunk data exchange travels to the server. Its client-bound
        // counterpart is registered in the second block.
        registerToServer(registrar, CHUNK_MAHOU_REQUEST_TYPE, ChunkMahouRequestPacket.STREAM_CODEC, ChunkMahouRequestPacket::handle);
        registerToServer(registrar, DONE_MENTAL_TYPE, DoneMentalPacket.STREAM_CODEC, DoneMentalPacket::handle);
        registerToServer(registrar, DONE_POSSESSING_TYPE, DonePossessingPacket.STREAM_CODEC, DonePossessingPacket::handle);
        registerToServer(registrar, FOG_PROJECTOR_UPDATE_TYPE, FogProjectorUpdatePacket.STREAM_CODEC, FogProjectorUpdatePacket::handle);
        registerToServer(registrar, ITEM_ABILITY_TYPE, ItemAbilityPacket.STREAM_CODEC, ItemAbilityPacket::handle);
        registerToServer(registrar, KEY_PRESS_TYPE, KeyPressPacket.STREAM_CODEC, KeyPressPacket::handle);
        registerToServer(registrar, LONG_DISTANCE_ATTACK_TYPE, LongDistanceAttackPacket.STREAM_CODEC, LongDistanceAttackPacket::handle);
        registerToServer(registrar, MAHOUJIN_PROJECTOR_UPDATE_TYPE, MahoujinProjectorUpdatePacket.STREAM_CODEC, MahoujinProjectorUpdatePacket::handle);
        registerToServer(registrar, MENTAL_DISPLACEMENT_UPDATE_TYPE, MentalDisplacementUpdatePacket.STREAM_CODEC, MentalDisplacementUpdatePacket::handle);
        registerToServer(registrar, MYSTIC_CODE_SWITCH_TYPE, MysticCodeSwitchPacket.STREAM_CODEC, MysticCodeSwitchPacket::handle);
        // The projector right-click, like the fog and mahoujin projector updates above, is client
        // input that reaches the server only through these registrations.
        registerToServer(registrar, PROJECTOR_RIGHT_CLICK_TYPE, ProjectorRightClickPacket.STREAM_CODEC, ProjectorRightClickPacket::handle);
        registerToServer(registrar, REPLICA_SWITCH_TYPE, ReplicaSwitchPacket.STREAM_CODEC, ReplicaSwitchPacket::handle);
        registerToServer(registrar, RIPPER_USE_ENTITY_TYPE, RipperUseEntityPacket.STREAM_CODEC, RipperUseEntityPacket::handle);
        registerToServer(registrar, SAVE_PAGE_TYPE, SavePagePacket.STREAM_CODEC, SavePagePacket::handle);
        registerToServer(registrar, TURNED_PAGE_TYPE, TurnedPagePacket.STREAM_CODEC, TurnedPagePacket::handle);
        registerToServer(registrar, SELECTIVE_DISPLACEMENT_TYPE, SelectiveDisplacementPacket.STREAM_CODEC, SelectiveDisplacementPacket::handle);
        registerToServer(registrar, SETTINGS_UPDATE_TYPE, SettingsUpdatePacket.STREAM_CODEC, SettingsUpdatePacket::handle);
        registerToServer(registrar, SWEEP_ATTACK_TYPE, SweepAttackPacket.STREAM_CODEC, SweepAttackPacket::handle);
        // The two Nobu payloads are the last server-bound entries. Both travel only from client to
        // server, and neither type has a client-side registration.
        registerToServer(registrar, NOBU_BEAM_CREATE_TYPE, NobuBeamCreatePacket.STREAM_CODEC, NobuBeamCreatePacket::handle);
        registerToServer(registrar, NOBU_SET_TARGET_TYPE, NobuSetTargetPacket.STREAM_CODEC, NobuSetTargetPacket::handle);

        // To Client
        registerToClient(registrar, AUTHORITY_TYPE, AuthorityPacket.STREAM_CODEC, AuthorityPacket::handle);
        // From here on, registrations use playToClient. The server is the only sender, and the
        // handle methods run only on the receiving client.
        registerToClient(registrar, AUTHORITY_SMOKE_RING_TYPE, AuthoritySmokeRingPacket.STREAM_CODEC, AuthoritySmokeRingPacket::handle);
        registerToClient(registrar, BAKURETSU_TYPE, BakuretsuPacket.STREAM_CODEC, BakuretsuPacket::handle);
        registerToClient(registrar, BEAM_TYPE, BeamPacket.STREAM_CODEC, BeamPacket::handle);
        registerToClient(registrar, BLACK_FIRE_TYPE, BlackFirePacket.STREAM_CODEC, BlackFirePacket::handle);
        registerToClient(registrar, CHUNK_MAHOU_TYPE, ChunkMahouPacket.STREAM_CODEC, ChunkMahouPacket::handle);
        registerToClient(registrar, DATA_MANAGER_TYPE, DataManagerPacket.STREAM_CODEC, DataManagerPacket::handle);
        registerToClient(registrar, ENTITY_PATH_TYPE, EntityPathPacket.STREAM_CODEC, EntityPathPacket::handle);
        registerToClient(registrar, FAE_NOISE_TYPE, FaeNoisePacket.STREAM_CODEC, FaeNoisePacket::handle);
        registerToClient(registrar, FOG_TYPE, FogPacket.STREAM_CODEC, FogPacket::handle);
        registerToClient(registrar, GARDEN_TYPE, GardenPacket.STREAM_CODEC, GardenPacket::handle);
        registerToClient(registrar, INSIGHT_TYPE, InsightPacket.STREAM_CODEC, InsightPacket::handle);
        registerToClient(registrar, MAGIC_CIRCLE_BOOM_PARTICLE_TYPE, MagicCircleBoomParticlePacket.STREAM_CODEC, MagicCircleBoomParticlePacket::handle);
        // Player and chunk data (CHUNK_MAHOU_TYPE above) arrive at the client only through these
        // registrations. Nothing in this class registers them in the other direction.
        registerToClient(registrar, PLAYER_MAHOU_TYPE, PlayerMahouPacket.STREAM_CODEC, PlayerMahouPacket::handle);
        registerToClient(registrar, POSSESS_ENTITY_TYPE, PossessEntityPacket.STREAM_CODEC, PossessEntityPacket::handle);
        registerToClient(registrar, RAGE_TYPE, RagePacket.STREAM_CODEC, RagePacket::handle);
        registerToClient(registrar, REPLICA_KNOCKBACK_PARTICLE_TYPE, ReplicaKnockbackParticlePacket.STREAM_CODEC, ReplicaKnockbackParticlePacket::handle);
        registerToClient(registrar, REVERTED_TYPE, RevertedPacket.STREAM_CODEC, RevertedPacket::handle);
        registerToClient(registrar, RIPPER_INVISIBLE_TYPE, RipperInvisiblePacket.STREAM_CODEC, RipperInvisiblePacket::handle);
        registerToClient(registrar, SCRYING_ENTITY_TYPE, ScryingEntityPacket.STREAM_CODEC, ScryingEntityPacket::handle);
        // The server-to-client half of the settings pair; SETTINGS_UPDATE_TYPE is registered
        // server-bound in the first block.
        registerToClient(registrar, SETTINGS_MAHOU_TYPE, SettingsMahouPacket.STREAM_CODEC, SettingsMahouPacket::handle);
        registerToClient(registrar, SPARK_EXPLOSION_TYPE, SparkExplosionPacket.STREAM_CODEC, SparkExplosionPacket::handle);
        // The last registration, for the payload declared as ACTING_TYPE. After this call, each
        // declared Type has exactly one direction and one handler.
        registerToClient(registrar, ACTING_TYPE, ActingPacket.STREAM_CODEC, ActingPacket::handle);
    }

    /**
     * The single type parameter T ties the Type, the codec and the handler to the same payload
     * class, so pairing one packet's codec with another packet's handler fails to compile. The
     * codec bound "? super RegistryFriendlyByteBuf" also admits codecs written against its
     * supertypes, such as FriendlyByteBuf.
     */
    public static <T extends CustomPacketPayload> void registerToServer(
            PayloadRegistrar registrar,
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> serverHandler
    ) {
        // The MainThreadPayloadHandler wrapper defers serverHandler to the server's main thread.
        // Handlers can then read and change world and entity state without their own
        // synchronization; passed unwrapped, they would run on the network thread.
        registrar.playToServer(type, codec, new MainThreadPayloadHandler<>(serverHandler));
    }

    /**
     * Mirrors registerToServer in every parameter, so the only thing separating the two directions
     * is which registrar method gets called.
     */
    public static <T extends CustomPacketPayload> void registerToClient(
            PayloadRegistrar registrar,
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> clientHandler
    ) {
        // playToClient fixes the direction to server-to-client. The wrapped clientHandler runs on
        // the client's main thread, which keeps rendering and client-world updates on the thread
        // that owns them.
        registrar.playToClient(type, codec, new MainThreadPayloadHandler<>(clientHandler));
    }

}
