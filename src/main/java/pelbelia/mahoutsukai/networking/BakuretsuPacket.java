/*
 * Payload for an explosion-like effect: a position, an integer strength, a motion vector and an
 * RGB colour. It uses a hand-written codec that delegates to the instance encode and decode
 * methods. The no-argument constructor exists so decode can fill a blank instance. The handler
 * passes the result to ClientPacketHandler.handleBakuretsu.
 */
package pelbelia.mahoutsukai.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class BakuretsuPacket implements CustomPacketPayload {

    public double posX;
    public double posY;
    public double posZ;

    public int strength;

    public float motionX;
    public float motionY;
    public float motionZ;

    public float r;
    public float g;
    public float b;

    public static final net.minecraft.network.codec.StreamCodec<ByteBuf, BakuretsuPacket> STREAM_CODEC = new net.minecraft.network.codec.StreamCodec<>() {
        @Override
        public BakuretsuPacket decode(ByteBuf buf) {
            BakuretsuPacket packet = new BakuretsuPacket();
            packet.decode(buf);
            return packet;
        }
        @Override
        public void encode(ByteBuf buf, BakuretsuPacket packet) {
            packet.encode(buf);
        }
    };

    public BakuretsuPacket() {}

    /**
     * c must hold at least three entries, read as r, g, b from indices 0 to 2; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public BakuretsuPacket(double posX, double posY, double posZ, int strength, float motionX, float motionY, float motionZ, float[] c) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;

        this.strength = strength;

        this.motionX = motionX;
        this.motionY = motionY;
        this.motionZ = motionZ;

        this.r = c[0];
        this.g = c[1];
        this.b = c[2];
    }

    /**
     * Reads must mirror encode exactly: three doubles, one int, then six floats.
     */
    public void decode(ByteBuf buf) {
        this.posX = buf.readDouble();
        this.posY = buf.readDouble();
        this.posZ = buf.readDouble();

        this.strength = buf.readInt();

        this.motionX = buf.readFloat();
        this.motionY = buf.readFloat();
        this.motionZ = buf.readFloat();

        this.r = buf.readFloat();
        this.g = buf.readFloat();
        this.b = buf.readFloat();
    }

    /**
     * Fixed layout of 24 + 4 + 24 = 52 bytes.
     */
    public void encode(ByteBuf buf) {
        buf.writeDouble(this.posX);
        buf.writeDouble(this.posY);
        buf.writeDouble(this.posZ);

        buf.writeInt(this.strength);

        buf.writeFloat(this.motionX);
        buf.writeFloat(this.motionY);
        buf.writeFloat(this.motionZ);

        buf.writeFloat(this.r);
        buf.writeFloat(this.g);
        buf.writeFloat(this.b);
    }

    public static void handle(BakuretsuPacket message, IPayloadContext context) {
        ClientPacketHandler.handleBakuretsu(message);
    }

    @Override
    public Type<BakuretsuPacket> type() {
        return MahouPackets.BAKURETSU_TYPE;
    }
}
