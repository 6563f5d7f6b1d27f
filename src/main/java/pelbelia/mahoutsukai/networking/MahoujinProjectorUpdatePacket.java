/*
 * Client-to-server payload that carries every setting of a mahoujin projector: six ints, sixteen
 * floats, three booleans and the block position. It is encoded by hand with StreamCodec.of rather
 * than composite, so encode and the ByteBuf constructor must keep exactly the same field sequence.
 * On the server, handle regroups the fields into the int, float and boolean lists of a new
 * ProjectorValues. It stores that on the projector block entity, marks the entity changed and asks
 * the level to resend the block to clients.
 */
package pelbelia.mahoutsukai.networking;

import java.util.List;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.render.enchant.ProjectorValues;
import pelbelia.mahoutsukai.tile.MahoujinProjectorTileEntity;

/**
 * Every value of the projector screen, for the projector at pos. The constructor's order is the
 * screen's call order; the wire order is the same.
 */
public class MahoujinProjectorUpdatePacket implements CustomPacketPayload {
    /**
     * Written first, as four-byte ints. They become indices 0 to 3 of the int list in handle.
     */
    int r, g, b, a;
    /**
     * Eight floats written right after the four ints. They form indices 0 to 7 of the float list.
     */
    float x, y, z, size, speed, yaw, pitch, ring;
    /**
     * Written just before pos. In handle they are the first two entries of the boolean list, and
     * gifLayer is the third.
     */
    boolean showCircle, showRing;
    /**
     * Finds the block entity to update. It is encoded with BlockPos.STREAM_CODEC between the first
     * flags and image.
     */
    BlockPos pos;
    /**
     * Written after pos. In handle they follow the four ints at indices 4 and 5 of the int list.
     */
    int image, runes;
    /**
     * Eight more floats written after image and runes. They are appended after ring at indices 8
     * to 15 of the float list.
     */
    float height, yspeed, pspeed, rotationOffset, prepitch, preyaw, orbitspeed, gifspeed;
    /**
     * The last value on the wire and the last entry of the boolean list.
     */
    boolean gifLayer;

    /**
     * StreamCodec.of pairs an encoder with a decoder. The lambda reaches the private encode, and
     * the method reference resolves to the private ByteBuf constructor.
     */
    public static final StreamCodec<ByteBuf, MahoujinProjectorUpdatePacket> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> p.encode(buf), MahoujinProjectorUpdatePacket::new);

    /**
     * The parameter order here is the sequence that both encode and the decoding constructor
     * follow.
     */
    public MahoujinProjectorUpdatePacket(int r, int g, int b, int a, float x, float y, float z, float size, float speed, float yaw, float pitch, float ring,
            boolean showCircle, boolean showRing, BlockPos pos, int image, int runes, float height, float yspeed, float pspeed, float rotationOffset,
            float prepitch, float preyaw, float orbitspeed, float gifspeed, boolean gifLayer) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
        this.speed = speed;
        this.yaw = yaw;
        this.pitch = pitch;
        this.ring = ring;
        this.showCircle = showCircle;
        this.showRing = showRing;
        this.pos = pos;
        this.image = image;
        this.runes = runes;
        this.height = height;
        this.yspeed = yspeed;
        this.pspeed = pspeed;
        this.rotationOffset = rotationOffset;
        this.prepitch = prepitch;
        this.preyaw = preyaw;
        this.orbitspeed = orbitspeed;
        this.gifspeed = gifspeed;
        this.gifLayer = gifLayer;
    }

    /**
     * Java evaluates arguments left to right, so the reads happen in parameter order. They must
     * stay in step with encode, or every later value is misread; swapping the image and runes
     * reads, for example, would give each the other's value.
     */
    private MahoujinProjectorUpdatePacket(ByteBuf buf) {
        this(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), BlockPos.STREAM_CODEC.decode(buf),
                buf.readInt(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readBoolean());
    }

    /**
     * Counterpart of the decoding constructor. It writes 4 ints (16 bytes), 8 floats (32), 2
     * booleans (2), pos, 2 ints (8), 8 floats (32) and 1 boolean (1), which is 91 bytes plus the
     * encoded position.
     */
    private void encode(ByteBuf buf) {
        buf.writeInt(r).writeInt(g).writeInt(b).writeInt(a);
        buf.writeFloat(x).writeFloat(y).writeFloat(z).writeFloat(size).writeFloat(speed).writeFloat(yaw).writeFloat(pitch).writeFloat(ring);
        buf.writeBoolean(showCircle).writeBoolean(showRing);
        BlockPos.STREAM_CODEC.encode(buf, pos);
        buf.writeInt(image).writeInt(runes);
        buf.writeFloat(height).writeFloat(yspeed).writeFloat(pspeed).writeFloat(rotationOffset).writeFloat(prepitch).writeFloat(preyaw)
                .writeFloat(orbitspeed).writeFloat(gifspeed);
        buf.writeBoolean(gifLayer);
    }

    /**
     * The projector at pos shows the new circle; the values go in ProjectorValues' list order. The
     * clients' copies are updated with the block.
     */
    public static void handle(MahoujinProjectorUpdatePacket m, IPayloadContext context) {
        ServerPlayer player = (ServerPlayer) context.player();
        // Positions with no MahoujinProjectorTileEntity are ignored without any reply.
        if (player.level().getBlockEntity(m.pos) instanceof MahoujinProjectorTileEntity projector) {
            // A new ProjectorValues replaces the old one outright. The primitives are autoboxed,
            // so List.of never meets a null element.
            projector.pv = new ProjectorValues(List.of(m.r, m.g, m.b, m.a, m.image, m.runes),
                    List.of(m.x, m.y, m.z, m.size, m.speed, m.yaw, m.pitch, m.ring, m.height, m.yspeed, m.pspeed, m.rotationOffset,
                            m.prepitch, m.preyaw, m.orbitspeed, m.gifspeed),
                    List.of(m.showCircle, m.showRing, m.gifLayer));
            // Marks the block entity as changed so its new values are saved with the chunk.
            projector.setChanged();
            BlockState state = player.level().getBlockState(m.pos);
            // The old and new state are the same, so the block itself does not change; the call
            // only has the level resend this position to clients.
            player.level().sendBlockUpdated(m.pos, state, state, 3);
        }
    }

    @Override
    public Type<MahoujinProjectorUpdatePacket> type() {
        return MahouPackets.MAHOUJIN_PROJECTOR_UPDATE_TYPE;
    }
}
