package pelbelia.mahoutsukai.networking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import pelbelia.mahoutsukai.block.BlockBase;
import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.block.spells.MahoujinRecipeRegistrar;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.util.UnorderedList;
import pelbelia.mahoutsukai.util.Utils;

/**
 * A mod key was pressed on the client (its index among the Keybinds fields); the server acts on
 * drawMahoujin (0) only.
 */
public record KeyPressPacket(int key) implements CustomPacketPayload {
    /**
     * The key index travels as a var int; any value is decoded.
     */
    public static final StreamCodec<ByteBuf, KeyPressPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, KeyPressPacket::key,
            KeyPressPacket::new);

    public static void handle(KeyPressPacket message, IPayloadContext context) {
        // Only index 0 has a server action, and every other index does nothing here.
        if (message.key == 0) {
            draw(context.player());
        }
    }

    /**
     * The catalysts lying on the blank circle the player looks at, each item counting once, turn
     * it into their recipe's circle with the player as its caster and are used up; a cloth recipe
     * needs spell cloth under the circle.
     */
    private static void draw(Player player) {
        Level level = player.level();
        // Nothing happens unless the look ray within GLOBAL_LOOK_RANGE ends on a blank mahoujin
        // block.
        if (!(Utils.rayTraceEyes(player, MTConfig.GLOBAL_LOOK_RANGE) instanceof BlockHitResult hit)
                || level.getBlockState(hit.getBlockPos()).getBlock() != ModBlocks.mahoujin.get()) {
            return;
        }
        BlockPos pos = hit.getBlockPos();
        // Only item entities inside the circle's one-block box whose item is a registered
        // ingredient are counted.
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos),
                e -> MahoujinRecipeRegistrar.ingredients.containsValue(e.getItem().getItem()));
        List<String> names = new ArrayList<>();
        // Each stack adds its ingredient name once per item in it, so a stack of 3 adds the name
        // three times.
        MahoujinRecipeRegistrar.ingredients.forEach((name, item) -> items.stream().filter(e -> e.getItem().getItem() == item)
                .forEach(e -> names.addAll(Collections.nCopies(e.getItem().getCount(), name))));
        // The key ignores order, so the same catalysts match however they are lying.
        UnorderedList recipe = new UnorderedList(names);
        BlockBase circle = MahoujinRecipeRegistrar.recipes.get(recipe);
        // If no recipe matches this exact set, nothing changes and no item is used up. needsCloth
        // is only read once a recipe was found.
        if (circle == null || MahoujinRecipeRegistrar.needsCloth.get(recipe)
                && level.getBlockState(pos.below()).getBlock() != ModBlocks.spellCloth.get()) {
            return;
        }
        // The block is replaced before setPlacedBy, so the caster is recorded on the new circle.
        level.setBlockAndUpdate(pos, circle.defaultBlockState());
        circle.setPlacedBy(level, pos, circle.defaultBlockState(), player, ItemStack.EMPTY);
        // The counted item entities are removed only after the circle has been placed.
        items.forEach(Entity::discard);
    }

    @Override
    public Type<KeyPressPacket> type() {
        return MahouPackets.KEY_PRESS_TYPE;
    }
}
