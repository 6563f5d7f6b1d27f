/*
 * Payload carrying a mode, two ints x and z, and a set of block positions, with a hand-written
 * wire format. It writes mode, x, z, a count, then three ints per position. The handler gives the
 * decoded packet to ClientPacketHandler.chunkMahouPacketHandler.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;
import io.netty.util.internal.ConcurrentSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ChunkMahouPacket implements CustomPacketPayload {

    int mode;
    ConcurrentSet<BlockPos> set;
    int x;
    int z;


    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, ChunkMahouPacket> STREAM_CODEC = new net.minecraft.network.codec.StreamCodec<ByteBuf, ChunkMahouPacket>() {
        @Override
        public ChunkMahouPacket decode(ByteBuf buf) {
            ChunkMahouPacket packet = new ChunkMahouPacket();
            packet.decode(buf);
            return packet;
        }

        @Override
        public void encode(ByteBuf buf, ChunkMahouPacket packet) {
            packet.encode(buf);
        }
    };

    public ChunkMahouPacket() {
    }

    /**
     * The three-argument form always uses mode 0.
     */
    public ChunkMahouPacket(ConcurrentSet<BlockPos> set, int x, int z){
        this.x = x;
        this.z = z;
        this.set = set;
        this.mode = 0;
    }

    public ChunkMahouPacket(ConcurrentSet<BlockPos> set, int x, int z, int mode){
        this.x = x;
        this.z = z;
        this.set = set;
        this.mode = mode;
    }

    public void decode(ByteBuf buf) {
        mode = buf.readInt();
        x = buf.readInt();
        z = buf.readInt();
        // The decoder always builds a fresh set, so the receiver never sees null even when the
        // sender had null.
        set = new ConcurrentSet<>();
        int sz = buf.readInt();
        for(int i = 0; i < sz; i++) {
            // Java evaluates arguments left to right, so the three reads match the x, y, z write
            // order.
            set.add(new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()));
        }
    }

    public void encode(ByteBuf buf) {
        buf.writeInt(mode);
        buf.writeInt(x);
        buf.writeInt(z);
        // A null set and an empty set both encode as count 0. Example: two positions encode as 4
        // ints of header plus 6 ints, 40 bytes.
        if(set != null && set.size() > 0) {
            buf.writeInt(set.size());
            for (BlockPos p : set) {
                if(p != null) {
                    buf.writeInt(p.getX());
                    buf.writeInt(p.getY());
                    buf.writeInt(p.getZ());
                }
            }
        }
        else {
            buf.writeInt(0);
        }
    }

    public static void handle(ChunkMahouPacket message, IPayloadContext context) {
        ClientPacketHandler.chunkMahouPacketHandler(message);
    }

    @Override
    public CustomPacketPayload.Type<ChunkMahouPacket> type() {
        return MahouPackets.CHUNK_MAHOU_TYPE;
    }
}
