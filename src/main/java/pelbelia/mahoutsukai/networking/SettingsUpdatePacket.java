package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Settings changed in the settings screens; the server answers with them as the player's settings.
 */
public record SettingsUpdatePacket(CompoundTag settings) implements CustomPacketPayload {
    public static final StreamCodec<ByteBuf, SettingsUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, SettingsUpdatePacket::settings,
            SettingsUpdatePacket::new);

    public static void handle(SettingsUpdatePacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        PacketHandler.sendTo(player, new SettingsMahouPacket(message.settings));
    }

    @Override
    public Type<SettingsUpdatePacket> type() {
        return MahouPackets.SETTINGS_UPDATE_TYPE;
    }
}
