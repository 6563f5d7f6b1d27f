// Stand-in for Minecraft's Mob: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/** A living entity with an attack target and a move control that its server AI runs each tick. */
public abstract class Mob extends LivingEntity {
    protected MoveControl moveControl = new MoveControl(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() {
        return target;
    }

    /** Posts the change-target event; a cancelled change keeps the old target. */
    public void setTarget(LivingEntity target) {
        if (!NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target)).isCanceled()) {
            this.target = target;
        }
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    @Override
    public void aiStep() {
        if (!level().isClientSide()) {
            moveControl.tick();
        }
        super.aiStep();
    }
}
