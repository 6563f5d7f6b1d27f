/*
 * Carries a player's full settings as a compound tag, handled by passing it to
 * ClientPacketHandler.settingsMahou. SettingsUpdatePacket builds it from the server's saved
 * settings and sends it back after each update.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The player's spell settings, for his client's copy.
 */
public record SettingsMahouPacket(CompoundTag settings) implements CustomPacketPayload {
    /**
     * COMPOUND_TAG writes the whole NBT tree, so the packet size grows with the number of
     * settings.
     */
    public static final StreamCodec<ByteBuf, SettingsMahouPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, SettingsMahouPacket::settings,
            SettingsMahouPacket::new);

    public static void handle(SettingsMahouPacket message, IPayloadContext context) {
        ClientPacketHandler.settingsMahou(message);
    }

    @Override
    public Type<SettingsMahouPacket> type() {
        return MahouPackets.SETTINGS_MAHOU_TYPE;
    }
}
