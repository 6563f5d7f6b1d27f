// Stand-in for NeoForge's IAttachmentSerializer: not the loader's class; only what this mod uses.
package net.neoforged.neoforge.attachment;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public interface IAttachmentSerializer<T> {
    T read(IAttachmentHolder holder, ValueInput input);

    /** Returns false when nothing was written. */
    boolean write(T attachment, ValueOutput output);
}
