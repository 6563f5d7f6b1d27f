package pelbelia.mahoutsukai.networking;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A mod key was pressed on the client (its index among the Keybinds fields); the server remembers
 * each player's last one.
 */
public record KeyPressPacket(int key) implements CustomPacketPayload {
    public static final StreamCodec<ByteBuf, KeyPressPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, KeyPressPacket::key,
            KeyPressPacket::new);
    public static final Map<UUID, Integer> LAST_KEY = new HashMap<>();

    public static void handle(KeyPressPacket message, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        LAST_KEY.put(player.getUUID(), message.key);
    }

    @Override
    public Type<KeyPressPacket> type() {
        return MahouPackets.KEY_PRESS_TYPE;
    }
}
