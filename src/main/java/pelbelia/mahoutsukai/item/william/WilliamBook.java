package pelbelia.mahoutsukai.item.william;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.entity.mahoujin.WilliamEntity;

/**
 * The William book. Using it summons the book beside the user, with him as its caster and one
 * copy of the stack taken from his hand.
 */
public class WilliamBook extends Item {
    public WilliamBook(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide()) {
            ItemStack stack = player.getItemInHand(hand);
            // split(1) takes one book out of the held stack, so each use spends one; the entity
            // keeps that single copy.
            WilliamEntity william = new WilliamEntity(level, player, 1, stack.split(1));
            // One block to his side, at his eyes: yaw 0 faces +z, so +x is beside him.
            double yaw = Math.toRadians(player.getYRot());
            Vec3 eyes = player.getEyePosition();
            // Example: at yaw 90, cos is 0 and sin is 1, so the book lands one block along +z from
            // his eyes.
            william.setPos(eyes.x + Math.cos(yaw), eyes.y, eyes.z + Math.sin(yaw));
            level.addFreshEntity(william);
        }
        // SUCCESS on both sides, but only the server spawns the book.
        return InteractionResult.SUCCESS;
    }
}
