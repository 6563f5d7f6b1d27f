package pelbelia.mahoutsukai.entity.fae;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

/**
 * Flies a fae straight at the point it is sent to: each wish turns half its motion toward the
 * point at the fae's flying speed times the wanted speed, slowing within the last block.
 */
public class FaeMoveControl extends MoveControl {
    private final FaeEntity fae;
    private boolean flying;

    public FaeMoveControl(FaeEntity fae) {
        super(fae);
        this.fae = fae;
    }

    @Override
    public void setWantedPosition(double x, double y, double z, double speed) {
        super.setWantedPosition(x, y, z, speed);
        this.flying = true;
    }

    @Override
    public void tick() {
        if (!this.flying) {
            return;
        }
        // A wish steers for one tick only, so the goal must set a position again each tick to keep
        // flying.
        this.flying = false;
        Vec3 to = new Vec3(this.wantedX - this.fae.getX(), this.wantedY - this.fae.getY(), this.wantedZ - this.fae.getZ());
        double distance = to.length();
        // This guards the divide by distance below.
        if (distance < 1.0E-4) {
            return;
        }
        // Flying speed 0.8 at speed 1 gives 0.24 blocks a tick, the follow goal's chase speed.
        double speed = this.fae.getAttributeValue(Attributes.FLYING_SPEED) * this.speedModifier * 0.3 * Math.min(1, distance);
        // Repeated wishes settle at the full speed, since v = 0.5v + 0.5s holds when v = s.
        this.fae.setDeltaMovement(this.fae.getDeltaMovement().scale(0.5).add(to.scale(speed * 0.5 / distance)));
        // Minecraft yaw 0 faces +Z. Heading +Z gives atan2(1, 0) = 90, and minus 90 gives 0.
        this.fae.setYRot((float) Math.toDegrees(Math.atan2(to.z, to.x)) - 90f);
    }
}
