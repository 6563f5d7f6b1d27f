/*
 * Keeps a block's owner and its stored mana and saves both with the block. Each setter calls
 * setChanged so the new value is written at the next save. saveAdditional writes the owner under
 * "owner" and the mana under "mana", and loadAdditional reads them back, so a tag missing either
 * key loads as the nil UUID or 0 mana. The capacity is read from the config on each call and is
 * not saved.
 */
package pelbelia.mahoutsukai.tile.circuits;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.block.entity.BlockEntity;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.tile.ModTileEntities;

/**
 * A mana battery: mana stored for the player who placed it (the nil UUID while unowned).
 */
public class ManaCircuitTileEntity extends BlockEntity {
    private UUID ownerUUID = Util.NIL_UUID;
    private int mana = 0;

    public ManaCircuitTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.manaCircuit.get(), pos, state);
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
        // Without setChanged the chunk may not be saved, and the new owner would be lost on
        // reload.
        setChanged();
    }

    public int getMana() {
        return mana;
    }

    public void setMana(int mana) {
        this.mana = mana;
        setChanged();
    }

    public int getMaxMana() {
        return MTConfig.MANA_CIRCUIT_CAPACITY;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("owner", UUIDUtil.CODEC, ownerUUID);
        output.putInt("mana", mana);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ownerUUID = input.read("owner", UUIDUtil.CODEC).orElse(Util.NIL_UUID);
        mana = input.getIntOr("mana", 0);
    }
}
