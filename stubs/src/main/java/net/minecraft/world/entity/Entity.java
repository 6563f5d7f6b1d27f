// Stand-in for Minecraft's Entity: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    public double xo;
    public double yo;
    public double zo;
    public float yRot;
    public float xRot;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    /** Set when the motion changed on the server, so it is sent to the client. */
    public boolean hurtMarked;
    /** Set when the entity's state must be sent to the clients. */
    public boolean needsSync;
    private boolean invisible;
    private boolean onGround;
    private boolean removed;
    private boolean silent;
    private boolean shiftKeyDown;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    /** Called for each synched value the client receives. */
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    public void tick() {
    }

    /** Called by the level before each tick. */
    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public void setPos(Vec3 pos) {
        this.position = pos;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public RandomSource getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    /**
     * Only position, UUID, attachments and subclass data are saved here; the game also saves
     * Motion, Rotation and flags.
     */
    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", Vec3.CODEC, position);
        output.store("UUID", UUIDUtil.CODEC, uuid);
        serializeAttachments(output);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.read("Pos", Vec3.CODEC).ifPresent(this::setPos);
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        deserializeAttachments(input);
        readAdditionalSaveData(input);
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean onGround() {
        return onGround;
    }

    /** The box of the entity's type, standing on its position. */
    public AABB getBoundingBox() {
        double w = getType().getWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getType().getHeight(), getZ() + w);
    }

    /**
     * Eyes are at 0.85 of the height for every type here; in the game a type may set its own.
     */
    public Vec3 getEyePosition() {
        return position().add(0, getType().getHeight() * 0.85, 0);
    }

    /** The eyes between the last tick's position and this tick's. */
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick)
                .add(0, getType().getHeight() * 0.85, 0);
    }

    /** The unit look vector: yaw 0 faces +z (south), yaw 90 faces -x; pitch 90 faces down. */
    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored here; the game interpolates the rotation with it.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Follows the look from the eyes for up to distance blocks and returns the first non-air block
     * with the face the ray entered through, or a plain HitResult when it meets none.
     */
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        // The fluids flag is ignored and the ray steps 0.01 blocks; the game clips exactly and
        // returns a miss result.
        Vec3 eye = getEyePosition();
        Vec3 look = getViewVector(partialTick);
        BlockPos prev = BlockPos.containing(eye.x, eye.y, eye.z);
        for (double t = 0; t <= distance; t += 0.01) {
            Vec3 at = eye.add(look.scale(t));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (!pos.equals(prev) && !level.getBlockState(pos).isAir()) {
                return new BlockHitResult(at, Direction.fromDelta(Integer.signum(prev.getX() - pos.getX()),
                        Integer.signum(prev.getY() - pos.getY()), Integer.signum(prev.getZ() - pos.getZ())), pos, false);
            }
            prev = pos;
        }
        return new HitResult();
    }

    /**
     * Moves by the given motion. Only falls are stopped: the entity lands on top of the first
     * non-air block its column passes and is then on the ground.
     */
    public void move(MoverType type, Vec3 motion) {
        double x = getX() + motion.x;
        double y = getY() + motion.y;
        double z = getZ() + motion.z;
        boolean landed = false;
        if (motion.y < 0) {
            for (int by = (int) Math.ceil(getY()) - 1; by >= (int) Math.floor(y); by--) {
                if (!level.getBlockState(BlockPos.containing(x, by, z)).isAir()) {
                    y = by + 1;
                    landed = true;
                    break;
                }
            }
        }
        setPos(x, y, z);
        onGround = landed;
        if (landed) {
            setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
        }
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    /** Damage is dealt on the server only. */
    public boolean hurt(DamageSource source, float amount) {
        return !level.isClientSide() && hurtServer((ServerLevel) level, source, amount);
    }

    /** Only living entities take damage. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isInvulnerable() {
        return false;
    }

    /** A removed entity takes no damage. */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Only removal counts here; the game also weighs isInvulnerable, fire immunity and
        // fall-immune types.
        return isRemoved();
    }

    public void markHurt() {
        hurtMarked = true;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** The sound at the entity, for everyone near. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) {
            level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
        }
    }

    /**
     * The game also shows it to spectators and to teammates who see invisible friends.
     */
    public boolean isInvisibleTo(Player player) {
        return isInvisible();
    }

    public boolean isPickable() {
        return false;
    }

    public void playerTouch(Player player) {
    }

    /** A right-click by the player; entities that react override it. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isDiscrete() {
        return shiftKeyDown;
    }

    /** Adds the input, turned by the yaw and scaled to speed, to the motion. */
    public void moveRelative(float speed, Vec3 input) {
        double len = input.length();
        if (len < 1.0E-7) {
            return;
        }
        Vec3 v = (len > 1 ? input.normalize() : input).scale(speed);
        double sin = Math.sin(Math.toRadians(yRot));
        double cos = Math.cos(Math.toRadians(yRot));
        setDeltaMovement(deltaMovement.add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    /**
     * Only the block at the feet counts here; the game checks for fluid in the whole box.
     */
    public boolean isInWater() {
        return level.getBlockState(blockPosition()).getBlock() == Blocks.WATER;
    }

    public boolean isInLava() {
        return level.getBlockState(blockPosition()).getBlock() == Blocks.LAVA;
    }

    /**
     * The motion cut short on each axis where the point it leads to (x, then y, then z) is
     * inside a block.
     */
    protected Vec3 collide(Vec3 motion) {
        Vec3 p = position();
        double x = blocked(p.add(motion.x, 0, 0)) ? 0 : motion.x;
        double y = blocked(p.add(x, motion.y, 0)) ? 0 : motion.y;
        double z = blocked(p.add(x, y, motion.z)) ? 0 : motion.z;
        return new Vec3(x, y, z);
    }

    private boolean blocked(Vec3 at) {
        return !level.getBlockState(BlockPos.containing(at.x, at.y, at.z)).isAir();
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public float getBbHeight() {
        return getType().getHeight();
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot % 360f;
        this.xRot = xRot % 360f;
    }
}
