package pelbelia.mahoutsukai.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import pelbelia.mahoutsukai.render.enchant.ProjectorValues;
import pelbelia.mahoutsukai.util.Codecs;

/**
 * The projector block's entity: the one magic circle it shows, described by pv. The projector
 * screen reads the client's copy of pv and sends new values with MahoujinProjectorUpdatePacket;
 * block updates bring the client the server's values.
 */
public class MahoujinProjectorTileEntity extends BlockEntity {
    /**
     * Public and replaced whole on load, so a reference to it held across a load goes stale.
     */
    public ProjectorValues pv = new ProjectorValues();

    public MahoujinProjectorTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.mahoujinProjector.get(), pos, state);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("pv", Codecs.PROJECTOR_VALUES_CODEC, pv);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing or undecodable pv keeps the current values instead of resetting them.
        input.read("pv", Codecs.PROJECTOR_VALUES_CODEC).ifPresent(values -> pv = values);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data, so a client loading the chunk sees pv as the server has it.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Carries the update tag on block updates. Without it, the client keeps its old pv after a
        // change.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
