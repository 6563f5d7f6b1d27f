// Stand-in for Minecraft's SoundEvent: not the game's class; only what this mod uses.
package net.minecraft.sounds;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** A sound by its id; sent over the network as that id. */
public record SoundEvent(Identifier location) {
    /**
     * The game's codec also sends an optional fixed range.
     */
    public static final StreamCodec<ByteBuf, SoundEvent> DIRECT_STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(s -> new SoundEvent(Identifier.parse(s)), e -> e.location().toString());

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }
}
