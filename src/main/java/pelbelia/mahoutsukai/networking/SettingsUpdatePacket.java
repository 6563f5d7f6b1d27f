/*
 * Takes a tag of changed settings from the sender, loads it into the player's MahouSettings
 * attachment and replies with a SettingsMahouPacket built from save(). The reply therefore carries
 * the server's stored settings after the load, not the tag that arrived.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings;

/**
 * Settings changed in the settings screens: the player's settings take them, and the server sends
 * his client the whole of them.
 */
public record SettingsUpdatePacket(CompoundTag settings) implements CustomPacketPayload {
    public static final StreamCodec<ByteBuf, SettingsUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, SettingsUpdatePacket::settings,
            SettingsUpdatePacket::new);

    public static void handle(SettingsUpdatePacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // getData returns the player's attached MahouSettings, so load changes the stored settings
        // rather than a temporary object.
        MahouSettings settings = player.getData(DataAttachments.SETTINGS_ATTACHMENTS);
        settings.load(message.settings);
        // Saving after loading is the step that keeps the client in step: the reply reflects
        // whatever the load kept, combined with the settings that were already stored.
        PacketHandler.sendTo(player, new SettingsMahouPacket(settings.save()));
    }

    @Override
    public Type<SettingsUpdatePacket> type() {
        return MahouPackets.SETTINGS_UPDATE_TYPE;
    }
}
