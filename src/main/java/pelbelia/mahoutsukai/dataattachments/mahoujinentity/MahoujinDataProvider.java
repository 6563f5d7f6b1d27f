/*
 * Connects MahoujinData to the attachment save system by handing both reading and writing to
 * MahoujinDataStorage.
 */
package pelbelia.mahoutsukai.dataattachments.mahoujinentity;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;

public class MahoujinDataProvider implements IAttachmentSerializer<MahoujinData> {

    @Override
    public MahoujinData read(IAttachmentHolder holder, ValueInput input) {
        MahoujinData data = holder.getData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS);
        MahoujinDataStorage.read(data, input);
        return data;
    }

    @Override
    public boolean write(MahoujinData attachment, ValueOutput output) {
        MahoujinDataStorage.write(attachment, output);
        // Returns true for every call, after all fields have been written.
        return true;
    }
}
