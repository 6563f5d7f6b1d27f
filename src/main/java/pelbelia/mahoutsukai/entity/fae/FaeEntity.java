/*
 * A flying, breedable animal that is invisible to players without FAY_SIGHT_EYES, carries a synced
 * RGB color, uses its own flight physics, and sends its sounds only to nearby players who have
 * magic. Both constructors install FaeMoveControl and roll one of eleven palette colors. The color
 * lives in three synced floats and is saved with the entity; aiStep rerolls it on the server
 * whenever all three parts are equal. The breeding goal has priority 0, following has 1 and
 * wandering has 2. Natural spawns are thinned by a random check whose odds depend on the ley-line
 * shapes found in the spawn chunk.
 */
package pelbelia.mahoutsukai.entity.fae;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.effects.Leylines;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.networking.FaeNoisePacket;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.sounds.ModSounds;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

public class FaeEntity extends Animal
    implements FlyingAnimal {
    public static final String entityName = "fae";

    public static final AABB bb = new AABB(-64,Double.NEGATIVE_INFINITY,-64,64,Double.POSITIVE_INFINITY,64);
    /**
     * Palette colors put values from 0 to 255 in these components; the 1.0 defaults make all three
     * equal, which aiStep treats as unset.
     */
    private static final EntityDataAccessor<Float> COLOR_R = SynchedEntityData.defineId(FaeEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> COLOR_G = SynchedEntityData.defineId(FaeEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> COLOR_B = SynchedEntityData.defineId(FaeEntity.class, EntityDataSerializers.FLOAT);
    private static final String TAG_COLOR_R = "MAHOUTSUKAI_COLOR_R";
    private static final String TAG_COLOR_G = "MAHOUTSUKAI_COLOR_G";
    private static final String TAG_COLOR_B = "MAHOUTSUKAI_COLOR_B";

    public FaeEntity(Level worldIn) {
        super(ModEntities.FAE.get(), worldIn);
        this.moveControl = new FaeMoveControl(this);
        this.randomColor();
    }

    public FaeEntity(EntityType entityType, Level worldIn) {
        super(entityType, worldIn);
        this.moveControl = new FaeMoveControl(this);
        this.randomColor();
    }

    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel worldIn, AgeableMob ageable) {
        // The child uses the FAE type and gets its own random color from the constructor, not the
        // parents' color.
        return new FaeEntity(worldIn);
    }

    protected void registerGoals() {
        // Arguments are speed 1, farDistance 8, areaSize 7 and nearDistance 2. BreedGoal's
        // priority 0 ranks ahead of both movement goals.
        this.goalSelector.addGoal(1, new FaeAIFollow(this, 1.0D, 8.0F, 7.0f, 2));
        this.goalSelector.addGoal(2, new FaeAIWander(this, 1.0D, 1));
        this.goalSelector.addGoal(0, new BreedGoal(this, 1.0D));
    }

    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide()) {
            // re-roll the color if r, g and b are all equal
            float[] c = this.getColor();
            // No palette entry has three equal parts, so this only fires for the 1.0 defaults, for
            // example after loading data that lacks the color tags.
            if (c[0] == c[1] && c[1] == c[2]) {
                this.randomColor();
            }
        }
    }

    /**
     * Creates a flying navigator
     */
    protected PathNavigation createNavigation(Level worldIn) {
        FlyingPathNavigation flyingpathnavigation = new FlyingPathNavigation(this, worldIn){

        };
        // Paths may go through doors, but the fae will not open them.
        flyingpathnavigation.setCanOpenDoors(false);
        flyingpathnavigation.setCanPassDoors(true);
        return flyingpathnavigation;
    }

    /**
     * This and the two empty overrides below remove fall damage, fall tracking and pushing of
     * other entities.
     */
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
    }

    protected void pushEntities() {
    }

    @Override
    public boolean isPickable() {
        // Keeps the fae hittable by clicks and ray traces even though isInvisible always returns
        // true.
        return true;
    }

    /**
     * Checks if the parameter is an item which this animal can be fed to breed it (one of the
     * powdered items)
     */
    public boolean isFood(ItemStack stack) {
        // Matching is by item identity against the seven powdered items; the array is rebuilt on
        // every call.
        Item[] tasty = new Item[] {
                ModItems.powderedEye.get(),
                ModItems.powderedEmerald.get(),
                ModItems.powderedIron.get(),
                ModItems.powderedDiamond.get(),
                ModItems.powderedEnder.get(),
                ModItems.powderedQuartz.get(),
                ModItems.powderedGold.get()
        };
        for (Item i : tasty) {
            if (i == stack.getItem()) {
                return true;
            }
        }
        return false;
    }

    public void travel(Vec3 input) {
        Vec3 motion = this.getDeltaMovement();
        double motionX = motion.x;
        double motionY = motion.y;
        double motionZ = motion.z;
        float ascendSpeed = 0.008F;
        // Adds 0.008 of upward speed each tick while the block below is not air, so the fae rises
        // away from solid ground.
        BlockPos pos = this.blockPosition().below();
        if (!Utils.isBlockAir(this.level(), pos)) {
            motionY = motionY + ascendSpeed;
        }
        this.setDeltaMovement(motionX, motionY, motionZ);
        // In water and lava, input is applied at 0.02 and motion is damped by 0.8 or 0.5 per tick.
        if (this.isInWater()) {
            this.moveRelative(0.02F, input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.800000011920929F));
        } else if (this.isInLava()) {
            this.moveRelative(0.02F, input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.5F));
        } else {
            float friction = 0.91F;
            // 0.91 cubed is about 0.7536, so groundFactor is about 0.216 and ground input becomes
            // about 0.0216, close to the airborne 0.02.
            float groundFactor = 0.16277136F / (friction * friction * friction);

            this.moveRelative(this.onGround() ? 0.1F*groundFactor : 0.02F, input);

            this.move(MoverType.SELF, this.getDeltaMovement());

            this.setDeltaMovement(this.getDeltaMovement().scale(friction));
        }
        double dx = this.getX()-this.xo;
        double dz = this.getZ()-this.zo;
        // Horizontal distance moved this tick, times 4 and capped at 1; moving 0.1 blocks gives
        // 0.4.
        float speed = Mth.sqrt((float)((dx * dx) + (dz * dz))) * 4;
        if (speed > 1.0F)
            speed = 1.0F;
        // Eases the animation speed 40% of the way toward the new value each tick, then advances
        // the animation position by it.
        this.walkAnimation.setSpeed(this.walkAnimation.speed() + (speed - this.walkAnimation.speed()) * 0.4F);
        this.walkAnimation.position += this.walkAnimation.speed();
    }

    public boolean isFlying() {
        return !this.onGround();
    }

    public void randomColor() {
        // 11 colors
        int r = this.getRandom().nextInt(11);
        float R,G,B;
        if (r == 0) {
            R = 140; G = 0; B = 255;
        } else if (r == 1) {
            R = 51; G = 241; B = 255;
        } else if (r == 2) {
            R = 255; G = 94; B = 0;
        } else if (r == 3) {
            R = 0; G = 222; B = 18;
        } else if (r == 4) {
            R = 255; G = 0; B = 0;
        } else if (r == 5) {
            R = 255; G = 209; B = 41;
        } else if (r == 6) {
            R = 26; G = 5; B = 255;
        } else if (r == 7) {
            R = 68; G = 5; B = 255;
        } else if (r == 8) {
            R = 255; G = 150; B = 201;
        } else if (r == 9) {
            R = 172; G = 255; B = 28;
        } else { // r == 10
            R = 255; G = 28; B = 77;
        }
        this.setColor(R, G, B);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(COLOR_R, 1.0f);
        builder.define(COLOR_G, 1.0f);
        builder.define(COLOR_B, 1.0f);
    }
    public void setColor(float r, float g, float b) {
        this.entityData.set(COLOR_R, r);
        this.entityData.set(COLOR_G, g);
        this.entityData.set(COLOR_B, b);
        // Every color change, including one made while loading, also clears the silent flag that
        // playSound checks.
        this.setSilent(false);
    }

    public float[] getColor() {
        // Returns a new array each call, so changing it does not affect the entity.
        return new float[] {this.entityData.get(COLOR_R), this.entityData.get(COLOR_G), this.entityData.get(COLOR_B)};
    }

    @Nullable
    protected SoundEvent getAmbientSound() {
        // Sound requires both the config flag and the proxy check; otherwise null is returned and
        // playAmbientSound plays nothing.
        boolean faesound = MTConfig.FAE_NOISE && MahouTsukaiMod.proxy.isMahouTsukai();
        if (faesound) {
            int index = this.getRandom().nextInt(4);
            SoundEvent[] sounds = new SoundEvent[]{
                    ModSounds.FAE_CHIME_1.get(),
                    ModSounds.FAE_CHIME_2.get(),
                    ModSounds.FAE_CHIME_3.get(),
                    ModSounds.FAE_CHIME_4.get()
            };
            return sounds[index];
        }
        return null;
    }

    @Override
    public void playAmbientSound() {
        SoundEvent soundevent = this.getAmbientSound();
        if (soundevent != null) {
            this.playSound(soundevent, this.getSoundVolume(), this.getVoicePitch());
        }
    }

    @Override
    public void playSound(SoundEvent soundIn, float volume, float pitch) {
        // Sound is produced only on a non-silent server-side entity and sent as packets through
        // the overload below, not played locally.
        if (!this.isSilent() && !this.level().isClientSide())
            this.playSound(this.getX(), this.getY(), this.getZ(), soundIn, this.getSoundSource(), volume, pitch);
    }

    public void playSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        // Sound, source and volume are taken from the event result, and pitch is kept as passed. A
        // cancelled event or a null sound drops the sound entirely.
        var soundEvent = EventHooks.onPlaySoundAtEntity(this, Holder.direct(sound), category, volume, pitch);
        if (soundEvent.isCanceled() || soundEvent.getSound() == null)
            return;
        sound = soundEvent.getSound().value();
        category = soundEvent.getSource();
        volume = soundEvent.getNewVolume();
        // The hearing radius is 16 blocks, or 16 times the volume above 1; volume 2 gives 32.
        // Packet coordinates are cast to int.
        sendToAllNear(this.level().getServer().getPlayerList(), x, y, z, volume > 1.0F ? 16.0F * volume : 16.0D, EffectUtil.getDimension(this.level()), new FaeNoisePacket((int)x, (int)y, (int)z, sound, category, volume, pitch));
    }

    public void sendToAllNear(PlayerList list, double x, double y, double z, final double radius, Identifier dimension, FaeNoisePacket packetIn) {

        if (list != null) {
            // Each player is checked in turn: only players with mahou data that has magic, in the
            // same dimension and strictly within the radius (by squared distance) are sent the
            // packet. A null list sends nothing.
            for(int i = 0; i < list.getPlayers().size(); ++i) {
                ServerPlayer serverplayer = list.getPlayers().get(i);
                IMahou mahou = Utils.getPlayerMahou(serverplayer);
                if (mahou != null && mahou.hasMagic()) {
                    if (EffectUtil.compareDimensions(EffectUtil.getDimension(serverplayer.level()), dimension)) {
                        double dx = x - serverplayer.getX();
                        double dy = y - serverplayer.getY();
                        double dz = z - serverplayer.getZ();
                        if (dx * dx + dy * dy + dz * dz < radius * radius) {
                            PacketHandler.sendTo(serverplayer, packetIn);
                        }
                    }
                }

            }

        }
    }

    public static AttributeSupplier.Builder registerAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 12.0D)
                .add(Attributes.FLYING_SPEED, 0.8F)
                .add(Attributes.MOVEMENT_SPEED, 0.4F);
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Adds immunity to suffocation, flying into walls and fall damage on top of the base
        // rules.
        return super.isInvulnerableTo(level, source) || source == damageSources().inWall() || source == damageSources().flyIntoWall() || source == damageSources().fall();
    }

    public boolean checkSpawnRules(LevelAccessor world, EntitySpawnReason spawnReason) {
        // further skew natural spawns into ley lines
        if (spawnReason != EntitySpawnReason.BREEDING && spawnReason != EntitySpawnReason.SPAWN_ITEM_USE && spawnReason != EntitySpawnReason.MOB_SUMMONED) {
            Leylines.LeyLineShape keepshape = Leylines.LeyLineShape.NONE;
            ChunkPos cp = ChunkPos.containing(this.blockPosition());
            // Checks every X/Z column of the mob's chunk at Y 0, 256 in all, and folds their
            // shapes into keepshape.
            for (int i = cp.getMinBlockX(); i <= cp.getMaxBlockX(); i++)
                for (int j = cp.getMinBlockZ(); j <= cp.getMaxBlockZ(); j++) {
                    Leylines.LeyLineShape shape = Leylines.leyOrientation(new BlockPos(i, 0, j));
                    // keepshape is overwritten by each later column while it is NONE, NED, NWD or
                    // HORIZ. While it is VERT, only a non-NONE shape replaces it. CROSS can only
                    // become STAR, and STAR is never replaced.
                    if (keepshape == Leylines.LeyLineShape.NONE)
                        keepshape = shape;
                    // disregard everything if there is a diagonal near
                    if (keepshape == Leylines.LeyLineShape.NED || keepshape == Leylines.LeyLineShape.NWD)
                        keepshape = shape;
                    // disregard everything if there is a horizontal near
                    if (keepshape == Leylines.LeyLineShape.HORIZ)
                        keepshape = shape;
                    // disregard vertical if there is a x or z near
                    if (keepshape == Leylines.LeyLineShape.VERT && shape != Leylines.LeyLineShape.NONE)
                        keepshape = shape;
                    // keep the star shape if there is one
                    if (keepshape == Leylines.LeyLineShape.CROSS && shape == Leylines.LeyLineShape.STAR)
                        keepshape = Leylines.LeyLineShape.STAR;
                }
            // Chances to pass with a spawn rate of 1: STAR almost always, CROSS 80%, other shapes
            // 60%, NONE 30%.
            float thresh = 1;
            if (keepshape == Leylines.LeyLineShape.CROSS)
                thresh = 0.2F;
            else if (keepshape == Leylines.LeyLineShape.STAR)
                thresh = 0.0F;
            else if (keepshape == Leylines.LeyLineShape.NONE)
                thresh = 0.7F;
            else
                thresh = 0.4F;

            // The rate multiplies the threshold, so a larger rate means fewer spawns. With NONE
            // and a rate of 2, the threshold is 1.4 and nothing passes, since Math.random() is
            // below 1.
            thresh = (float)(thresh*MTConfig.FAE_SPAWN_RATE);
            // Base spawn rules are checked only after the random roll succeeds.
            return Math.random() > thresh && super.checkSpawnRules(world, spawnReason);
        }

        return true;
    }

    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        float[] colors = this.getColor();
        output.putFloat(TAG_COLOR_R, colors[0]);
        output.putFloat(TAG_COLOR_G, colors[1]);
        output.putFloat(TAG_COLOR_B, colors[2]);
    }

    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing tags default to 1.0, which aiStep later rerolls into a palette color.
        this.setColor(input.getFloatOr(TAG_COLOR_R, 1.0f), input.getFloatOr(TAG_COLOR_G, 1.0f), input.getFloatOr(TAG_COLOR_B, 1.0f));
    }

    @Override
    public boolean isInvisibleTo(Player player) {
        // Players see the fae only while they have the FAY_SIGHT_EYES effect.
        return !EffectUtil.hasBuff(player, ModEffects.FAY_SIGHT_EYES);
    }

    @Override
    public boolean isInvisible() {
        // Because FaeAIFollow skips invisible entities, this stops faes from following one
        // another.
        return true;
    }
}
