// Stand-in for NeoForge's MainThreadPayloadHandler: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The stand-in's connection delivers on the receiving side's main thread already, so it runs the handler at once. */
public class MainThreadPayloadHandler<T extends CustomPacketPayload> implements IPayloadHandler<T> {
    private final IPayloadHandler<T> handler;

    public MainThreadPayloadHandler(IPayloadHandler<T> handler) {
        this.handler = handler;
    }

    @Override
    public void handle(T payload, IPayloadContext context) {
        handler.handle(payload, context);
    }
}
