package pelbelia.mahoutsukai.dataattachments;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import pelbelia.mahoutsukai.dataattachments.chunks.ChunkMahou;
import pelbelia.mahoutsukai.dataattachments.livingmahou.LivingMahou;
import pelbelia.mahoutsukai.dataattachments.mahou.Mahou;
import pelbelia.mahoutsukai.dataattachments.mahou.MahouProvider;
import pelbelia.mahoutsukai.dataattachments.mahoujinentity.MahoujinData;
import pelbelia.mahoutsukai.dataattachments.mahoujinentity.MahoujinDataProvider;
import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings;

/**
 * ATTACHMENT_TYPES has to be registered on the mod event bus before the suppliers below can be
 * called.
 */
public class DataAttachments {
    /**
     * The ids become mahoutsukai:player_mahou and so on. Saved data is found by id, so renaming
     * one leaves old saves unread. The living and chunk types have no serializer, so neither is
     * saved.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "mahoutsukai");

    /**
     * A player's mahou, saved with the player through MahouProvider.
     */
    public static final Supplier<AttachmentType<Mahou>> PLAYER_ATTACHMENTS = ATTACHMENT_TYPES.register("player_mahou",
            () -> AttachmentType.builder(Mahou::new).serialize(new MahouProvider()).build());

    /**
     * A mahoujin entity's state, saved with the entity through MahoujinDataProvider and sent to the
     * clients that show it through MahoujinData.STREAM_CODEC.
     */
    public static final Supplier<AttachmentType<MahoujinData>> MAHOUJIN_ENTITY_ATTACHMENTS = ATTACHMENT_TYPES.register("mahoujin_entity",
            () -> AttachmentType.builder(MahoujinData::new).serialize(new MahoujinDataProvider()).sync(MahoujinData.STREAM_CODEC).build());

    /**
     * A living entity's fear person, immunity damage type and acting id; kept only while the
     * entity is loaded.
     */
    public static final Supplier<AttachmentType<LivingMahou>> LIVING_ATTACHMENTS = ATTACHMENT_TYPES.register("living_mahou",
            () -> AttachmentType.builder(LivingMahou::new).build());

    /**
     * A chunk's murky-lake blocks; the client's copy is filled from the server's answer to a
     * ChunkMahouRequestPacket.
     */
    public static final Supplier<AttachmentType<ChunkMahou>> CHUNK_ATTACHMENTS = ATTACHMENT_TYPES.register("chunk_mahou",
            () -> AttachmentType.builder(ChunkMahou::new).build());

    /**
     * A player's spell settings, saved with the player; SettingsUpdatePacket changes them and
     * SettingsMahouPacket gives his client a copy.
     */
    public static final Supplier<AttachmentType<MahouSettings>> SETTINGS_ATTACHMENTS = ATTACHMENT_TYPES.register("settings_mahou",
            () -> AttachmentType.builder(MahouSettings::new).serialize(new MahouSettings.Serializer()).build());
}
