package pelbelia.mahoutsukai.tile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The block entity of a placed magic circle: it keeps the UUID of the player who cast it. The
 * constructor does not touch the level, so the recipe viewer can build one with none.
 */
public abstract class MahoujinTileEntity extends BlockEntity {
    /**
     * The save key. Renaming it loses the casters stored in existing worlds.
     */
    public static final String CASTER = "MAHOUTSUKAI_CASTER";
    @Nullable
    private UUID casterUUID;

    public MahoujinTileEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Nullable
    public UUID getCasterUUID() {
        return casterUUID;
    }

    public void setCasterUUID(@Nullable UUID casterUUID) {
        this.casterUUID = casterUUID;
        // Marks the chunk for saving; a null caster writes no key at all.
        setChanged();
    }

    /**
     * The caster while online in this level's server (or this level on a client), else null.
     */
    @Nullable
    public Player getCaster() {
        if (casterUUID == null || level == null) {
            return null;
        }
        MinecraftServer server = level.getServer();
        // On a server the player list spans every level, so a caster in another dimension still
        // counts. A client only knows the players in its own level.
        return server != null ? server.getPlayerList().getPlayer(casterUUID) : level.getPlayerByUUID(casterUUID);
    }

    @Override
    public void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // With no caster no key is written, and that loads back as null.
        if (casterUUID != null) {
            output.store(CASTER, UUIDUtil.CODEC, casterUUID);
        }
    }

    @Override
    public void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Always overwritten, so a save without the key clears any earlier caster.
        casterUUID = input.read(CASTER, UUIDUtil.CODEC).orElse(null);
    }
}
