// Stand-in for NeoForge's AttachmentHolder: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.attachment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.netty.buffer.Unpooled;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Keeps attachments in a map and saves those whose type has a serializer, by type id. */
public abstract class AttachmentHolder implements IAttachmentHolder {
    private static final String ATTACHMENTS_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    /** The synced attachments changed since they were last sent (see sendSyncedData). */
    private final Set<AttachmentType<?>> toSync = new HashSet<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    /** Marks a changed attachment to be sent to the clients that show the holder. */
    public void syncData(AttachmentType<?> type) {
        toSync.add(type);
    }

    /**
     * Gives the client's copy of this holder its synced attachments through their codecs, as the
     * sync payload does: all of them, or those marked by syncData since the last call.
     */
    public void sendSyncedData(AttachmentHolder copy, boolean all) {
        attachments.forEach((type, value) -> {
            if (type.syncCodec != null && (all || toSync.contains(type))) {
                copy.attachments.put(type, carry(type, value));
            }
        });
        toSync.clear();
    }

    @SuppressWarnings("unchecked")
    private static <T> T carry(AttachmentType<T> type, Object value) {
        // Encoded with no registries; the game's sync buffer carries the connection's registry
        // access.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        type.syncCodec.encode(buf, (T) value);
        return type.syncCodec.decode(buf);
    }

    public void serializeAttachments(ValueOutput output) {
        Registry<AttachmentType<?>> registry = NeoForgeRegistries.ATTACHMENT_TYPES;
        ValueOutput child = output.child(ATTACHMENTS_KEY);
        for (var entry : attachments.entrySet()) {
            // Every attachment gets an entry, empty when it has no serializer or write returns
            // false; NeoForge leaves those out.
            write(entry.getKey(), entry.getValue(), child.child(registry.getKey(entry.getKey()).toString()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(AttachmentType<T> type, Object value, ValueOutput output) {
        if (type.serializer != null) {
            type.serializer.write((T) value, output);
        }
    }

    public void deserializeAttachments(ValueInput input) {
        Registry<AttachmentType<?>> registry = NeoForgeRegistries.ATTACHMENT_TYPES;
        input.child(ATTACHMENTS_KEY).ifPresent(saved -> {
            for (Identifier id : registry.keySet()) {
                saved.child(id.toString()).ifPresent(data -> read(registry.getValue(id), data));
            }
        });
    }

    private <T> void read(AttachmentType<T> type, ValueInput input) {
        if (type.serializer != null) {
            setData(type, type.serializer.read(this, input));
        }
    }
}
