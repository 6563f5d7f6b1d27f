/*
 * Server-to-client payload that wraps a player's mahou as a compound tag. The of factory
 * serializes an IMahou through MahouStorage.writeNBT into that tag. On arrival, handle passes the
 * record to ClientPacketHandler.playerMahou, which applies it to the client's copy.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.dataattachments.mahou.MahouStorage;

/**
 * A player's whole mahou in its saved form, which his client takes over.
 */
public record PlayerMahouPacket(CompoundTag mahou) implements CustomPacketPayload {
    /**
     * The tag is the only field and goes out with the compound tag codec.
     */
    public static final StreamCodec<ByteBuf, PlayerMahouPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, PlayerMahouPacket::mahou,
            PlayerMahouPacket::new);

    public static PlayerMahouPacket of(IMahou mahou) {
        // A fresh output that writeNBT fills. buildResult then returns the finished tag that
        // becomes the payload.
        TagValueOutput output = TagValueOutput.createWithoutContext();
        MahouStorage.writeNBT(mahou, output);
        return new PlayerMahouPacket(output.buildResult());
    }

    public static void handle(PlayerMahouPacket message, IPayloadContext context) {
        ClientPacketHandler.playerMahou(message);
    }

    @Override
    public Type<PlayerMahouPacket> type() {
        return MahouPackets.PLAYER_MAHOU_TYPE;
    }
}
