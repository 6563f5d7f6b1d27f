/*
 * Draws a lightning beam from a caster's view point to a target and applies its damage. Colour,
 * size, zap flag and the two entity ids live in synced data, while the caster and target
 * references are set by the constructor on the server and looked up from the ids on the client. On
 * the server each tick checks range, liveness and, in focused mode, the held staff; it then deals
 * damage once per 20 counter ticks, or once for a zap, and discards the beam. On the client the
 * bolt is rolled once by rerollLightningShape. After that, each tick runs copyPrevSegments,
 * randomLightningMovement, shrink, correct and calculateLightningAnglesAndLengths in that order.
 */
package pelbelia.mahoutsukai.entity.mahoujin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.config.MandatoryFun;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.handlers.ServerHandler;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.item.emrys.StaffEmrys;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;

public class LightningEntity extends Entity {
    private static final String TAG_BEAM_SIZE = "MAHOUTSUKAI_BEAM_SIZE";
    private static final String TAG_COLOR_R = "MAHOUTSUKAI_COLOR_R";
    private static final String TAG_COLOR_G = "MAHOUTSUKAI_COLOR_G";
    private static final String TAG_COLOR_B = "MAHOUTSUKAI_COLOR_B";
    private static final String TAG_COLOR_A = "MAHOUTSUKAI_COLOR_A";
    private static final String TAG_CASTER = "MAHOUTSUKAI_CASTER";
    private static final String TAG_TARGET = "MAHOUTSUKAI_TARGET";
    private static final String TAG_HAS_BALL = "MAHOUTSUKAI_HAS_BALL";
    private static final String TAG_ZAP = "MAHOUTSUKAI_ZAP";

    /**
     * Set once rerollLightningShape has run, so the client builds the bolt shape only once and
     * then only animates it.
     */
    public boolean rolled = false;

    private static final EntityDataAccessor<Float> BEAM_SIZE = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.FLOAT);

    private static final EntityDataAccessor<Float> COLOR_R = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> COLOR_G = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> COLOR_B = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> COLOR_A = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CASTER_ID = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> HAS_BALL = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> ZAP = SynchedEntityData.defineId(LightningEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Not synced; the client fills these from TARGET_ID and CASTER_ID in tick, and until both are
     * found the client does no beam work.
     */
    public LivingEntity target;
    public LivingEntity caster;
    public double prev_x;
    public double prev_y;
    public double prev_z;
    /**
     * Per-segment lengths along the beam axis; offshootlengths holds the sideways offset of each
     * joint, with the last one kept at 0.
     */
    public float[] segmentlengths;
    public float[] offshootlengths;
    /**
     * Derived from the two arrays above by calculateLightningAnglesAndLengths; the prev arrays
     * hold the previous tick's copies.
     */
    public float[] pitchs;
    public float[] reallengths;
    public float[] prevpitchs;
    public float[] prevreallengths;
    /**
     * Between 6 and 9 once rolled; 0 means no shape yet.
     */
    public int segments = 0;
    public float yaw = 0;
    public float pitch = 0;
    public static final String entityName = "lightning_entity";

    public LightningEntity(EntityType entityType, Level world) {
        super(entityType, world);
    }

    public LightningEntity(Level world) {
        super(ModEntities.LIGHTNING.get(), world);
    }

    /**
     * Caster and target must be non-null because their ids are read here. setLookPos then places
     * the entity at the beam start on the server.
     */
    public LightningEntity(Level world, LivingEntity caster, LivingEntity target, float r, float g, float b, float a, float size, boolean zap) {
        this(world);
        setColor(r, g, b, a);
        sizer(size);
        this.caster = caster;
        this.target = target;
        this.entityData.set(TARGET_ID, target.getId());
        this.entityData.set(CASTER_ID, caster.getId());
        this.setZap(zap);
        this.setLookPos(world.isClientSide());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(BEAM_SIZE, 0.0f);
        builder.define(COLOR_R, 1.0f);
        builder.define(COLOR_G, 1.0f);
        builder.define(COLOR_B, 1.0f);
        builder.define(COLOR_A, 0.0f);
        builder.define(CASTER_ID, -1);
        builder.define(TARGET_ID, -1);
        builder.define(HAS_BALL, false);
        builder.define(ZAP, false);
    }

    public boolean displayFireAnimation(){return false;}

    @Override
    public void tick() {
        if(caster != null && target != null) {
            // In zap mode the aim point drops half the target's height below its eyes, for example
            // 0.9 for a 1.8-tall target.
            Vec3 targeteye = target.getEyePosition(1F).add(0,this.getZap() ? -target.getBbHeight()/2 : 0,0);
            Vec3 start = this.setLookPos(level().isClientSide());
            if (!level().isClientSide()) {
                if(target.isAlive() && caster.isAlive()) {
                    // The beam ends if the aim point is more than twice EMRYS_MAX_RANGE from the
                    // start, or if a focused beam's caster is no longer using the Emrys staff.
                    if (targeteye.subtract(start).length() > MTConfig.EMRYS_MAX_RANGE*2 || !(this.getZap() || caster.getUseItem().getItem() == ModItems.emrysStaff.get())) {
                        this.discard();
                    } else if (!this.getZap() && ServerHandler.tickCounter%20==0) {
                        if(caster instanceof Player p && target instanceof Phantom) {
                            MandatoryFun.completeFunReq(p, MandatoryFun.FUN_REQS.EMRYS_HIT_PHANTOM);
                        }
                        target.hurt(caster.damageSources().lightningBolt(), (float) MTConfig.EMRYS_DAMAGE_FOCUSED_PER_SECOND);
                        // Sets the hurt-by-player timer to 100 ticks, so the target treats the hit
                        // as recent player damage for that span.
                        target.lastHurtByPlayerMemoryTime = 100;
                        if(caster instanceof Player player) {
                            StaffEmrys.zap(this.target, false, player);
                        }
                    }
                    // Zap mode deals a single hit after more than 8 ticks, adds a 60-tick cooldown
                    // effect and removes the beam. A beam just ended for range deals none.
                    if(this.getZap() && this.tickCount > 8 && !this.isRemoved()) {
                        EffectUtil.magicAttack(target, (float) MTConfig.EMRYS_DAMAGE_ZAP, caster);
                        EffectUtil.buff(target, ModEffects.ZAP_COOLDOWN, false, 60);
                        StaffEmrys.zap(this.target, false, null);
                        this.discard();
                    }
                } else {
                    this.discard();
                }
            } else {
                // Client side: records the position, then aims and animates the bolt toward the
                // current aim point.
                prev_x = this.getX();
                prev_y = this.getY();
                prev_z = this.getZ();
                Vec3 toTarget = targeteye.subtract(start);
                Vec3 direction = toTarget.normalize();
                // For a direction straight down, (0,-1,0), asin(1) gives 90°, so pitch is 0; for a
                // level direction pitch is 90.
                pitch = 90.0f - EffectUtil.toDegrees((float)Math.asin(-direction.y));
                // For a direction of (0,0,1), atan2(0,1) is 0, so yaw is 180.
                yaw = 180.0f + EffectUtil.toDegrees((float)Math.atan2(direction.x, direction.z));
                float len = (float)toTarget.length();


                if(!rolled) {
                    // The shape is sized from the distance on the first client tick only; correct
                    // later trims it as the distance changes.
                    this.rerollLightningShape(len);
                }
                if(segments > 0) {
                    this.copyPrevSegments();
                    this.randomLightningMovement();
                    this.shrink();
                    this.correct(len);
                    this.calculateLightningAnglesAndLengths();
                }

            }
        } else if(level().isClientSide()){
            Entity t = level().getEntity(this.entityData.get(TARGET_ID));
            Entity c = level().getEntity(this.entityData.get(CASTER_ID));
            if(t instanceof LivingEntity living) {
                this.target = living;
            }
            if(c instanceof LivingEntity living) {
                this.caster = living;
            }
        } else {
            // Loaded from a save: the saved ids were the last session's, so the beam ends.
            this.discard();
        }
    }

    public void randomLightningMovement() {
        // With 8 segments sidegrowth is 0.125, so each offshoot grows by up to 0.125 per tick and
        // then wraps below 0.4.
        float sidegrowth = 1.0f/segments;
        for (int i = 0; i < offshootlengths.length - 2; i++) { //the minus two is to ensure the end of the lightning is always attached and to the end
            offshootlengths[i] += random.nextFloat()*sidegrowth;
            offshootlengths[i] %= 0.4f;
        }
        for (int i = 0; i < segmentlengths.length - 1; i++) {
            // The growth is max(0, r*0.375 - 0.083) for 8 segments, so about 22% of draws add
            // nothing. The last segment is left for shrink to manage.
            segmentlengths[i] += Math.max(0.0f,(random.nextFloat()*sidegrowth*3)-sidegrowth/(1.5f));
        }
    }

    public void shrink() {
        // Only once the last segment is shorter than 0.7 does the bolt shift: first the
        // second-to-last offshoot is pulled in by 0.1 to 0.2 per tick, and once it is also under
        // 0.7 every joint moves one place toward the target.
        if (segmentlengths[segmentlengths.length - 1] < 0.7f) {
            if (offshootlengths[offshootlengths.length - 2] < 0.7f) {
                for (int i = segmentlengths.length - 1; i > 0; i--) {
                    segmentlengths[i] = segmentlengths[i - 1];
                }
                // A tiny nonzero length at the start keeps the hypotenuse in
                // calculateLightningAnglesAndLengths above zero for the new segment.
                segmentlengths[0] = 0.0001f;

                // Stops at length-2 so the final offshoot stays 0 and the bolt still ends on the
                // target.
                for (int i = offshootlengths.length - 2; i > 0; i--) {
                    offshootlengths[i] = offshootlengths[i - 1];
                }
                offshootlengths[0] = 0.0001f;
            } else {
                offshootlengths[offshootlengths.length - 2] -= 0.1f + (random.nextFloat() * 0.1f);

            }
        }
    }

    /**
     * Only shortens, never lengthens. It trims from the last segment backward until the sum fits
     * totallen; for example [2,3,1] with a length of 5 becomes [2,3,0].
     */
    public void correct(float totallen) {
        float sum = 0;
        for (int i = 0; i < segmentlengths.length; i++) {
            sum += segmentlengths[i];
        }
        int i = segmentlengths.length-1;
        float overflow = sum - totallen;
        while(i >= 0 && (overflow > 0)) {
            float t = segmentlengths[i];
            if(t > overflow) {
                segmentlengths[i] = t - overflow;
            } else {
                segmentlengths[i] = 0.0f;
            }
            overflow -= t;
            i--;
        }
    }


    /**
     * Copies into fresh arrays, since calculateLightningAnglesAndLengths replaces pitchs and
     * reallengths right after. This needs a rolled shape, because pitchs must be non-null.
     */
    public void copyPrevSegments() {
        prevpitchs = new float[pitchs.length];
        for(int i = 0; i< prevpitchs.length; i++) {
            prevpitchs[i] = pitchs[i];
        }
        prevreallengths = new float[reallengths.length];
        for(int i = 0; i< prevreallengths.length; i++) {
            prevreallengths[i] = reallengths[i];
        }
    }



    //method to set look position and return start point
    public Vec3 setLookPos(boolean client) {
        Vec3 look = caster.getViewVector(1);
        Vec3 oldlook = look.normalize();
        look = oldlook.scale(1.9f);
        // The start lies 1.9 along the look vector plus 0.3 along the look rotated -90° about Y
        // and 0.3 along it rotated -90° about X.
        look = look.add(oldlook.yRot(EffectUtil.toRad(-90.0f)).scale(0.3f)).add(oldlook.xRot(EffectUtil.toRad(-90.0f)).scale(0.3f));
        if(this.getZap()) {
            look = new Vec3(0,-caster.getBbHeight()/2,0); // zap starts half the caster's height below the eyes
        }
        Vec3 start = look.add(caster.getEyePosition(1));
        // Only the server moves the entity; the client just uses the returned start point.
        if (!client) {
            this.setPos(start.x, start.y, start.z);
        }
        return start;
    }

    public void rerollLightningShape(float totalLenToTarget) {
        float remaining = totalLenToTarget;
        // Gives 6 to 9 segments.
        segments = random.nextInt(4) + 6;
        segmentlengths = new float[segments];
        offshootlengths = new float[segments];
        for (int i = 0; i < segments; i++) {
            if (i == segments - 1) {
                segmentlengths[i] = remaining;
            }
            else {
                // Each segment before the last takes a random share of at most remaining/segments.
                // The last takes whatever is left, so the lengths always add up to the full
                // distance.
                segmentlengths[i] = random.nextFloat() * remaining * 1f / segments;
            }
            // Zap bolts jut out at most 0.9, focused bolts at most 1.5.
            offshootlengths[i] = random.nextFloat()*(this.getZap() ? 0.9f : 1.5f);
            remaining -= segmentlengths[i];
        }
        offshootlengths[segments-1] = 0; // ensures ending touches target

        calculateLightningAnglesAndLengths();
        this.rolled = true;
    }

    public void calculateLightningAnglesAndLengths() {
        pitchs = new float[segments];
        reallengths = new float[segments];
        for (int i = 0; i < segments; i++) {
            float a;
            float b;
            float c;
            float prevb;
            if (i == 0) {
                prevb = 0;
            } else {
                prevb = offshootlengths[i - 1];
            }

            // a is the segment's axial length and b is the sideways step from the previous joint;
            // for a=3 and b=4, c is 5 and the pitch is asin(0.8), about 53.13°.
            a = segmentlengths[i];
            b = offshootlengths[i] - prevb;
            c = (float) Math.sqrt(a * a + b * b);
            reallengths[i] = c;
            pitchs[i] = EffectUtil.toDegrees((float) Math.asin(b / c));
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public void playerTouch(Player entityIn) {
    }

    /**
     * Always returns false, so nothing can damage the beam.
     */
    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float f) {
        return false;
    }


    public void setColor(float r, float g, float b, float a) {
        entityData.set(COLOR_R, r);
        entityData.set(COLOR_G, g);
        entityData.set(COLOR_B, b);
        entityData.set(COLOR_A, a);
    }



    protected void onInsideBlock(BlockState state) {
    }

    /**
     * Returns a new array in R, G, B, A order, which addAdditionalSaveData indexes as 0 to 3.
     */
    public float[] getColor() {
        return new float[]{entityData.get(COLOR_R), entityData.get(COLOR_G), entityData.get(COLOR_B), entityData.get(COLOR_A)};
    }

    public void sizer(float s) {
        this.setBeamSize(s);
    }


    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Defaults match defineSynchedData. Only ids are restored here; the caster and target
        // references are set just by the constructor or the client lookup in tick, so on the
        // server a loaded beam ends on its first tick.
        this.setBeamSize(input.getFloatOr(TAG_BEAM_SIZE, 0));
        this.setColor(input.getFloatOr(TAG_COLOR_R , 1), input.getFloatOr(TAG_COLOR_G , 1), input.getFloatOr(TAG_COLOR_B , 1), input.getFloatOr(TAG_COLOR_A , 0));
        this.setHasBall(input.getBooleanOr(TAG_HAS_BALL , false));
        this.setTargetId(input.getIntOr(TAG_TARGET , -1));
        this.setCasterId(input.getIntOr(TAG_CASTER , -1));
        this.setZap(input.getBooleanOr(TAG_ZAP , false));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Uses the same keys that readAdditionalSaveData reads back.
        output.putFloat(TAG_BEAM_SIZE, this.getBeamSize());
        var cols = this.getColor();
        output.putFloat(TAG_COLOR_R, cols[0]);
        output.putFloat(TAG_COLOR_G, cols[1]);
        output.putFloat(TAG_COLOR_B, cols[2]);
        output.putFloat(TAG_COLOR_A, cols[3]);
        output.putBoolean(TAG_HAS_BALL, this.entityData.get(HAS_BALL));
        output.putInt(TAG_CASTER, this.getCasterId());
        output.putInt(TAG_TARGET, this.getTargetId());
        output.putBoolean(TAG_ZAP, this.getZap());
    }

    public float getBeamSize() {
        return this.entityData.get(BEAM_SIZE);
    }

    public void setBeamSize(float s) {
        this.entityData.set(BEAM_SIZE, s);
    }

    public boolean getHasBall() {
        return this.entityData.get(HAS_BALL);
    }

    public void setHasBall(boolean s) {
        this.entityData.set(HAS_BALL, s);
    }

    public boolean getZap() {
        return this.entityData.get(ZAP);
    }

    public void setZap(boolean s) {
        this.entityData.set(ZAP, s);
    }

    public int getTargetId() {
        return this.entityData.get(TARGET_ID);
    }

    public void setTargetId(int id) {
        this.entityData.set(TARGET_ID, id);
    }

    public int getCasterId() {
        return this.entityData.get(CASTER_ID);
    }

    public void setCasterId(int id) {
        this.entityData.set(CASTER_ID, id);
    }
}
