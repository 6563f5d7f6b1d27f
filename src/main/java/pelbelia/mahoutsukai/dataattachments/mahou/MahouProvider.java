/*
 * Connects the attachment serializer to MahouStorage: read fills the Mahou that holder.getData
 * returns, in place, and returns that same object, while write saves every property through
 * MahouStorage.writeNBT and always returns true.
 */
package pelbelia.mahoutsukai.dataattachments.mahou;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;

import pelbelia.mahoutsukai.dataattachments.DataAttachments;

public class MahouProvider implements IAttachmentSerializer<Mahou>  {


    @Override
    public Mahou read(IAttachmentHolder holder, ValueInput input) {
        Mahou mahou = holder.getData(DataAttachments.PLAYER_ATTACHMENTS);
        MahouStorage.readNBT(mahou, input);
        return mahou;
    }

    @Override
    public boolean write(Mahou attachment, ValueOutput output) {
        MahouStorage.writeNBT(attachment,output);
        return true;
    }
}
