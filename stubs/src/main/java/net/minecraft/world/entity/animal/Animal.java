// Stand-in for Minecraft's Animal: not the game's class; only what this mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An ageable mob that falls in love for 600 ticks when fed its food, and breeds with a mate in love. */
public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    /** An adult not yet in love eats one of the food and falls in love. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The game also lets a baby eat food to grow up, and keeps the item for creative players;
        // this does neither.
        if (isFood(stack) && getAge() == 0 && inLove <= 0) {
            if (!level().isClientSide()) {
                stack.shrink(1);
                inLove = 600;
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    /** The child is a baby at this parent; both parents wait 6000 ticks before breeding again. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child != null) {
            child.setAge(-24000);
            child.setPos(getX(), getY(), getZ());
            for (Animal parent : new Animal[] {this, partner}) {
                parent.setAge(6000);
                parent.inLove = 0;
            }
            level.addFreshEntity(child);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (inLove > 0) {
            inLove--;
        }
    }
}
