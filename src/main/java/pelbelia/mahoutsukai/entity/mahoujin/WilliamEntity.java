/*
 * A floating book entity that drifts near the point where it first ticked, bobs up and down and
 * syncs a book-opening animation to clients. Each server tick it picks wander targets, runs a
 * periodic "theater" that buffs living entities in range, and moves mana between its caster and
 * nearby batteries or players. The held item stack's fiction component supplies the style and fame
 * that drive both the theater and the mana exchange. Its stack, start point, openness values and
 * theater flag travel as synced entity data. A right-click handler lets the caster toggle the
 * theater or lets anyone turn the entity back into its item.
 */
package pelbelia.mahoutsukai.entity.mahoujin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.dataattachments.livingmahou.ILivingMahou;
import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.datacomponents.DataComponents;
import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.item.FaeEssence;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.mana.PlayerManaManager;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.item.BookRender;
import pelbelia.mahoutsukai.tile.circuits.ManaCircuitTileEntity;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.PlayerHelp;
import pelbelia.mahoutsukai.util.Utils;

public class WilliamEntity extends MahoujinEntity {
    private static final String TAG_STACK = "MAHOUTSUKAI_STACK";
    private static final float DEFAULT_ROTATION_PITCH = -45.0F;
    private static final AABB ZERO_AABB = new AABB(0, 0, 0, 0, 0, 0);

    public static final AABB bb = new AABB(-64, Double.NEGATIVE_INFINITY, -64, 64, Double.POSITIVE_INFINITY, 64);

    /**
     * Synced entity data: the held stack, the anchor point the wandering returns toward, the cover
     * angle and page fraction for the book animation, and whether the theater is running.
     */
    private static final EntityDataAccessor<ItemStack> STACK;
    private static final EntityDataAccessor<Vector3fc> STARTING_POINT;
    private static final EntityDataAccessor<Float> COVER_OPENNESS;
    private static final EntityDataAccessor<Float> PAGE_OPENNESS;
    private static final EntityDataAccessor<Boolean> THEATER_RUNNING;
    static {
        STACK = SynchedEntityData.defineId(WilliamEntity.class, EntityDataSerializers.ITEM_STACK);
        STARTING_POINT = SynchedEntityData.defineId(WilliamEntity.class, EntityDataSerializers.VECTOR3);
        COVER_OPENNESS = SynchedEntityData.defineId(WilliamEntity.class, EntityDataSerializers.FLOAT);
        PAGE_OPENNESS = SynchedEntityData.defineId(WilliamEntity.class, EntityDataSerializers.FLOAT);
        THEATER_RUNNING = SynchedEntityData.defineId(WilliamEntity.class, EntityDataSerializers.BOOLEAN);
    }

    /**
     * Copy of the render state from before this tick's animation step, kept alongside br for the
     * client.
     */
    public BookRender last_br;
    public BookRender br = new BookRender();

    /**
     * Client-side tick counter passed to the book renderer's animateTick; it is not saved or
     * synced.
     */
    public long clientTicks = 0;

    @SuppressWarnings({"rawtypes"})
    public WilliamEntity(EntityType entityType, Level world) {
        super(entityType, world);
        this.setRotationPitch(DEFAULT_ROTATION_PITCH);
    }

    public WilliamEntity(Level world) {
        super(ModEntities.WILLIAM.get(), world);
        this.setRotationPitch(DEFAULT_ROTATION_PITCH);
    }

    /**
     * Builds a book for a caster, recording only the caster's UUID, the circle size and a
     * one-count copy of the stack.
     */
    public WilliamEntity(Level world, Player caster, float size, ItemStack stack) {
        this(world);
        this.setCasterUUID(caster.getUUID());
        this.sizer(size);
        this.setStack(stack);
    }

    public float[] page_colors = null;
    public float[] cover_colors = null;
    public float[] text_colors = null;
    public float[] circle_colors = null;

    /**
     * Set only from saved data; when true, peopleToSee skips the operate check.
     */
    boolean nocaster = false;

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STACK, ItemStack.EMPTY);
        builder.define(STARTING_POINT, new Vector3f());
        builder.define(COVER_OPENNESS, 90f);
        builder.define(PAGE_OPENNESS, 0.5f);
        builder.define(THEATER_RUNNING, true);
    }

    /**
     * Entity-interact handler that acts only on the server and for the main hand, so a click that
     * fires for both hands is handled once.
     */
    public static void williamRightClick(PlayerInteractEvent.EntityInteract event) {
        Entity e = event.getTarget();
        if (e instanceof WilliamEntity w) {
            if (!e.level().isClientSide()) {
                if (event.getHand() == InteractionHand.MAIN_HAND) {
                    if (event.getEntity() instanceof Player p &&
                    p.isDiscrete() && p.getUUID().equals(w.getCasterUUID())) {
                        w.setTheaterRunning(!w.getTheaterRunning());
                        if (!w.getTheaterRunning()) {
                            PlayerHelp.sendHelpMessage(p, PlayerHelp.Message.THEATER_OFF);
                        } else {
                            PlayerHelp.sendHelpMessage(p, PlayerHelp.Message.THEATER_ON);
                        }
                    } else {
                        // The drop is deferred through Utils.schedule; the isAlive check means
                        // that if several clicks were queued, only the first to run drops an item,
                        // because discard leaves the entity no longer alive.
                        Utils.schedule(w.level(), () -> {
                            if (w.getStack() != null && w.isAlive()) {
                                ItemStack drop = w.getStack().copyWithCount(1);
                                w.level().addFreshEntity(
                                        new ItemEntity(w.level(), w.getX(), w.getY(), w.getZ(), drop));
                                w.discard();
                            } else {
                                w.discard();
                            }
                        });
                    }
                }

            }
        }
    }

    public float py = 0;
    public float yy = 0;

    /**
     * Returns null for a missing, nil or fae caster UUID; on the server it searches the online
     * player list, on the client only the players in this level.
     */
    public Player getCaster() {
        UUID casterUUID = this.getCasterUUID();
        if (casterUUID != null && !casterUUID.equals(Util.NIL_UUID)
                && !casterUUID.equals(FaeEssence.faeID)) {
            if (level() instanceof ServerLevel server) {
                return server.getServer().getPlayerList().getPlayer(casterUUID);
            } else {
                return level().getPlayerByUUID(casterUUID);
            }
        }
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        this.py = this.yy;
        // Captures the spawn position as the wander anchor on the first tick, while the synced
        // value still equals its zero-vector default.
        if (this.entityData.get(STARTING_POINT).equals(new Vector3f())) {
            this.entityData.set(STARTING_POINT, this.position().toVector3f());
        }

        // Previous yaw values are wrapped to be non-negative before the yaw advances by the
        // rotation speed.
        this.yRotO = this.yRot;
        if (this.yRotO < 0) this.yRotO += 360;
        if (this.py < 0) this.py += 360;
        this.setRotationYaw(this.getRotationYaw() + this.getRotationSpeed());

        // Previous coordinates are stored before moving so renderers can interpolate between the
        // old and new positions.
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();

        // With no fiction component both stay 0, so plethora computes zero mana and peopleToSee
        // applies no effect.
        int style = 0;
        int fame = 0;

        ItemStack stack = this.getStack();
        if (stack != null && !stack.isEmpty()) {
            if (stack.has(DataComponents.FICTION_COMPONENT)) {
                FictionMahou mahou = Utils.getFictionMahou(stack);
                style = mahou.getStyle();
                fame = mahou.getFame();
            }
        }

        this.placesToBe();
        this.peopleToSee(style, fame);
        this.thingsToDo();
        this.plethora(style, fame);

        // Visible yaw follows the roll that placesToBe turns toward the current wander target.
        this.yRot = this.getRotationRoll();

        this.xRot = this.getRotationPitch();
        this.setRot(this.yRot, this.xRot);

        // Velocity set by placesToBe and hover is applied here; hover runs after the move, so its
        // change takes effect on the next tick.
        move(MoverType.SELF, this.getDeltaMovement());

        if (!this.level().isClientSide()) {
            this.hover();
        } else {
            this.last_br = this.br.clone();
            this.br.animateTick(clientTicks);
            clientTicks++;
        }

    }

    /**
     * Moves by the collision-adjusted vector only, ignoring the mover type and leaving velocity
     * untouched, so there is no gravity or friction.
     */
    public void move(MoverType type, Vec3 v) {
        v = this.collide(v);
        Vec3 go = this.position().add(v);
        this.setPos(go);
    }

    boolean down = true;

    /**
     * Bobbing: vertical speed changes by 0.001 per tick (0.05 × 0.02) and reverses direction once
     * it passes ±0.02. Starting from 0 going down, it reaches -0.021 after 21 ticks, then starts
     * rising.
     */
    public void hover() {
        Vec3 curr = this.getDeltaMovement();
        double factor = 0.05;
        double mult = 0.02;
        if (curr.y < -1 * mult && down) {
            down = false;
        } else if (curr.y > 1 * mult && !down) {
            down = true;
        }
        this.setDeltaMovement(this.getDeltaMovement().x, curr.y + (factor * mult * (down ? -1 : 1)), this.getDeltaMovement().z);
    }

    public float goToYaw = -1;
    public Vec3 goToPlace = null;
    public int unreachable = 0;
    /**
     * Server-only wander state machine: turn toward the target yaw, then walk to the target, and
     * now and then choose a new target when idle.
     */
    public void placesToBe() {
        if (!this.level().isClientSide()) {
            float roll = this.getRotationRoll();
            this.goToYaw = Utils.mod(this.goToYaw, 360);

            boolean spin = false;
            if (this.goToPlace != null) {
                // More than 11 degrees away it turns 10 degrees per tick; between 1 and 11 it
                // snaps straight to the target yaw.
                spin = Math.abs(this.goToYaw - roll) > 11;
                if (!spin && Math.abs(this.goToYaw - roll) > 1) {
                    this.setRotationRoll(this.goToYaw);
                }
            }
            if (spin) { //rotate by a little bit until we get there
                float spinspeed = 10;
                boolean goUp = Utils.yawUp(roll, this.goToYaw);
                if (!goUp) {
                    spinspeed *= -1;
                }
                float newroll = Utils.mod(roll + spinspeed, 360);
                this.setRotationRoll(newroll);
            } else { //roll is set, find new placetobe
                // Marks the tick on which a target was chosen, so the book turns first and does
                // not start moving in the same tick.
                boolean just = false;
                // On about 0.5% of idle ticks a new target is picked, and only when none is
                // active.
                if (this.random.nextFloat() < 0.005f) {
                    if (this.goToPlace == null) {
                        just = true;
                        Vector3fc start = this.entityData.get(STARTING_POINT);
                        Vec3 startv = new Vec3(start);
                        Vec3 towards = startv.subtract(this.position());
                        // Aims flat toward the anchor; the small jitter keeps the vector from
                        // being zero-length when the book sits exactly on the anchor, so normalize
                        // has a direction to use.
                        towards = new Vec3(towards.x + (this.random.nextDouble() * 0.01), 0, towards.z + (this.random.nextDouble() * 0.01));
                        double min = towards.length() + 1;
                        // Rotated by a random -90 to 89 degrees and scaled to at least the
                        // distance to the anchor plus 1. Four blocks from the anchor gives a
                        // minimum of 5, which beats the random 1–3, so the target lies 5 blocks
                        // away.
                        towards = towards.normalize().yRot(EffectUtil.toRad(this.random.nextInt(-90, 90))).scale(Math.max(min, this.random.nextDouble() * 2 + 1));
                        // Heading from the step vector via atan2(x, z), shifted by 180 degrees to
                        // match the roll the entity uses for yaw.
                        this.goToYaw = EffectUtil.toDegrees((float) Math.atan2(towards.x, towards.z)) + 180;
                        this.goToPlace = this.position().add(towards);
                        this.unreachable = 0;
                    }
                }

                if (this.goToPlace != null && !just) {
                    float speed = 0.1F;
                    Vec3 direction = this.goToPlace.subtract(this.position());
                    direction = new Vec3(direction.x, 0, direction.z);
                    // Horizontal speed is 0.1 per tick, and the target counts as reached within
                    // 0.5 blocks, at which point horizontal motion stops.
                    if (direction.length() < speed * 5) {
                        this.goToPlace = null;
                        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
                    } else {
                        direction = direction.normalize().scale(speed);
                        this.setDeltaMovement(direction.x, this.getDeltaMovement().y, direction.z);
                    }
                    // Counts moving ticks and drops the target after 51 of them, about 5 blocks of
                    // travel at this speed, so farther targets are given up.
                    this.unreachable++;
                    if (this.unreachable > 50) {
                        this.goToPlace = null;
                    }
                }
            }
        }
    }

    /**
     * The server picks random animation targets and the client animates the book toward the synced
     * values.
     */
    public void thingsToDo() {
        if (!this.level().isClientSide()) {
            // Each tick has a 0.3% chance of a new cover angle between 10 and 59, and one is
            // always chosen while the value is still the 90 default.
            if (this.random.nextDouble() < 0.003 || Math.abs(this.entityData.get(COVER_OPENNESS) - 90f) < 0.01) { //some things about the animation
                this.entityData.set(COVER_OPENNESS, (float) this.random.nextInt(10, 60));
            }
            if (this.random.nextDouble() < 0.1) { //some things about the animation
                // About one tick in ten picks a new page openness between 0.3 and 0.7.
                this.entityData.set(PAGE_OPENNESS, (this.random.nextFloat() * 0.4f) + 0.3f);
            }
        } else {
            float open = this.entityData.get(COVER_OPENNESS);
            this.br.startAnimation(BookRender.TRANSFORMABLE.open_angle, this.br.front_cover_open_angle, open, 2.0d);
            // The page animation is started only when none is running, so one in progress is not
            // restarted each tick.
            if (!this.br.animations.containsKey(BookRender.TRANSFORMABLE.open_percentage)) {
                this.br.startAnimation(BookRender.TRANSFORMABLE.open_percentage, this.br.percentage_page_open, this.entityData.get(PAGE_OPENNESS), 0.05f);
            }
        }
    }

    /**
     * Mana exchange whose amount is style × |max(0, fame) × factor|, truncated to int, so its sign
     * follows style and negative fame counts as zero. For example, style 2, fame 5 and factor 10
     * give 100 to hand out.
     */
    public void plethora(int style, int fame) {
        int range = MTConfig.WILLIAM_NEARBY_MANA_RANGE;
        int remainingManaToGive = (int)(style*Math.abs((Math.max(0, fame)*MTConfig.WILLIAM_NEARBY_MANA_FACTOR)));
        // Runs only on the server, on ticks where game time is a multiple of the configured
        // frequency, which therefore must not be zero.
        if (level().isClientSide() || level().getGameTime()%MTConfig.WILLIAM_PLETHORA_FREQUENCY!=0) {
            return;
        }
        if (remainingManaToGive>0) {
            Set<BlockEntity> bes = PlayerManaManager.nearbyBatteries(Utils.toBlockPos(this.position()), this.level(), range, false);
            ArrayList<BlockEntity> be_list = new ArrayList<>(bes);
            // Batteries are filled in shuffled order so no single one is always served first.
            Collections.shuffle(be_list);

            if (!be_list.isEmpty()) {
                for (BlockEntity be : be_list) {
                    // Only batteries whose owner matches the caster are filled; with 100 to give,
                    // a battery with 30 free is filled and 70 passes on to the next.
                    if (be instanceof ManaCircuitTileEntity mte && mte.getOwnerUUID().equals(this.getCasterUUID())) {
                        if (remainingManaToGive>0 && mte.getMana() < mte.getMaxMana()) {
                            int space = mte.getMaxMana() - mte.getMana();
                            if (remainingManaToGive>space) {
                                mte.setMana(mte.getMaxMana());
                                remainingManaToGive -= space;
                            }
                            else {
                                mte.setMana(Math.min(mte.getMaxMana(),mte.getMana() + remainingManaToGive));
                                remainingManaToGive = 0;
                            }
                        }
                    }
                }
            }
        } else if (remainingManaToGive<0) {
            // The query passes this entity as the excluded one and keeps only players inside a
            // cube of half-size range.
            List<Entity> players = this.level().getEntities(this, new AABB(this.position().add(-range,-range,-range),
                    this.position().add(range,range,range)), (entity)->entity instanceof Player);
            if (!players.isEmpty()) {
                // The drain is split evenly with integer division that truncates toward zero, so
                // -100 among 3 players takes 33 from each.
                remainingManaToGive = remainingManaToGive/players.size();
                // handle mana taking from players
                for (Entity e : players) {
                    if (e instanceof ServerPlayer p) {
                        // skip players still on cooldown, otherwise drain and apply a short cooldown
                        if (!EffectUtil.hasBuff(p,ModEffects.MANA_TAKEN_COOLDOWN)) {
                            IMahou mahou = Utils.getPlayerMahou(p);
                            int mana = mahou.getStoredMana();
                            if (mana>0) {
                                // Stored mana is clamped at 0; players with no mana are skipped
                                // and get no cooldown, and drained players get a 100-tick cooldown
                                // before they can be drained again.
                                mahou.setStoredMana(Math.max(mana+remainingManaToGive,0));
                                EffectUtil.buff(p,ModEffects.MANA_TAKEN_COOLDOWN,false,100,false);
                                PlayerManaManager.updateClientMahou(p,mahou);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Server-only theater pulse: life rises each tick and the effect runs every 40 ticks while the
     * theater is running.
     */
    public void peopleToSee(int style, int fame) {
        if (!this.level().isClientSide()) {
            this.setLife(this.getLife() + 1);
            if (this.getLife() % 40 == 0 && this.getTheaterRunning()) {
                float range = MTConfig.WILLIAM_THEATER_RANGE;
                // text is distributed among people within the theater range periodically
                if (nocaster || WilliamEntity.operate(this.level(), this.getCasterUUID(), this.blockPosition())) {
                    AABB aabb = new AABB(this.getX() - range, this.getY() - range, this.getZ() - range, this.getX() + range, this.getY() + range, this.getZ() + range);
                    List<LivingEntity> lst = this.level().getEntitiesOfClass(LivingEntity.class, aabb);
                    Player player = this.getCaster();
                    boolean includeCaster = lst.contains(player);
                    if (player != null) {
                        // The caster is moved to the front, and added even when out of range, so
                        // they can be picked as an acting target; when out of range they are
                        // skipped as a recipient below.
                        lst.remove(player);
                        lst.addFirst(player);
                    }
                    // Needs at least two entries, so a lone entity gets nothing.
                    if (lst.size() > 1) {
                        RandomSource rand;
                        if (player != null) {
                            rand = player.getRandom();
                        } else {
                            rand = this.getRandom();
                        }
                        // One random index into the list per entry, drawn from the caster's random
                        // source when the caster is online.
                        List<Integer> ints = new ArrayList<>();
                        for (int m = 0; m < lst.size(); m++) {
                            ints.add(rand.nextInt(lst.size()));
                        }
                        for (int n = 0; n < lst.size(); n++) {
                            LivingEntity l = lst.get(n);
                            if (!includeCaster && l == player) {
                                continue;
                            }
                            if (style > 0) {
                                ILivingMahou mahou = Utils.getLivingMahou(l);
                                Entity e = this.level().getEntity(mahou.getActing());
                                // Positive style gives each entity whose acting target is missing,
                                // not living or dead a new random target from the list, which can
                                // be itself, and refreshes a 200-tick ACTING effect. Negative
                                // style applies ABYSS instead, and zero applies nothing.
                                if ((!(e instanceof LivingEntity) || !e.isAlive())) {
                                    LivingEntity m = lst.get(ints.get(n));
                                    mahou.setActing(m.getId());
                                }
                                EffectUtil.buff(l, ModEffects.ACTING, false, 200, true);
                            } else if (style < 0) {
                                EffectUtil.buff(l, ModEffects.ABYSS, false, 200, true);
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean operate(Level world, UUID uuid, BlockPos pos) {
        return true;
    }


    @Override
    public boolean isPickable() {
        return true;
    }

    public void playerTouch(Player entityIn) {}

    /**
     * Refuses all damage, so the book cannot be hurt.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    public void sizer(float s) {
        this.setCircleSize(s);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A loaded stack is forced to count 1; with none saved, a rhongomyniad stack is used when
        // that item is registered.
        ItemStack stack = input.read(TAG_STACK, ItemStack.CODEC).orElse(ItemStack.EMPTY);
        if (!stack.isEmpty()) {
            stack.setCount(1);
            this.setStack(stack);
        } else {
            if (ModItems.rhongomyniad != null) {
                this.setStack(new ItemStack(ModItems.rhongomyniad));
            }
        }
        // Missing keys default to a normal caster check and a running theater.
        nocaster = input.getBooleanOr("NO_CASTER",false);
        this.setTheaterRunning(input.getBooleanOr("THEATER_RUNNING",true));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store(TAG_STACK, ItemStack.CODEC, this.getStack());
        output.putBoolean("NO_CASTER",nocaster);
        output.putBoolean("THEATER_RUNNING",this.getTheaterRunning());
    }

    @Override
    public AABB getBoundingBox() {
        Vec3 v = this.position();
        float height = 0.5F;
        float width = 0.75F;
        return new AABB(v.x - width, v.y - height, v.z - width,v.x + width, v.y + height, v.z + width);
    }

    public ItemStack getStack() {
        return this.entityData.get(STACK);
    }

    public void setStack(ItemStack s) {
        // Stores a one-count copy, mapping null to the empty stack so getStack never returns null.
        this.entityData.set(STACK, s==null?ItemStack.EMPTY:s.copyWithCount(1));
    }

    public void setTheaterRunning(boolean b) {
        this.entityData.set(THEATER_RUNNING, b);
    }

    public boolean getTheaterRunning() {
        return this.entityData.get(THEATER_RUNNING);
    }
}
