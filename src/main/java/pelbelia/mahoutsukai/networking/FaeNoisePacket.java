/*
 * Client-bound sound payload: an integer block position, the sound event, its category, and volume
 * and pitch. All of it is decoded in record order and handed to ClientPacketHandler.faeNoise,
 * which plays the sound.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A fae's sound, played by the client at the block position it names.
 */
public record FaeNoisePacket(int x, int y, int z, SoundEvent sound, SoundSource source, float volume, float pitch) implements CustomPacketPayload {
    /**
     * Seven fields go on the wire in record order. SoundEvent.DIRECT_STREAM_CODEC writes the event
     * inline rather than as a registry id.
     */
    public static final StreamCodec<ByteBuf, FaeNoisePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, FaeNoisePacket::x,
            ByteBufCodecs.INT, FaeNoisePacket::y,
            ByteBufCodecs.INT, FaeNoisePacket::z,
            SoundEvent.DIRECT_STREAM_CODEC, FaeNoisePacket::sound,
            ByteBufCodecs.INT.map(i -> SoundSource.values()[i], SoundSource::ordinal), FaeNoisePacket::source,
            ByteBufCodecs.FLOAT, FaeNoisePacket::volume,
            ByteBufCodecs.FLOAT, FaeNoisePacket::pitch,
            FaeNoisePacket::new);

    public static void handle(FaeNoisePacket message, IPayloadContext context) {
        ClientPacketHandler.faeNoise(message);
    }

    @Override
    public Type<FaeNoisePacket> type() {
        return MahouPackets.FAE_NOISE_TYPE;
    }
}
