// Stand-in for Minecraft's LivingEntity: not the game's class; only what this mod uses.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/** Keeps its status effects, health and last attacker; ticks effects, AI and movement. */
public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health = 20f;
    private LivingEntity lastHurtByMob;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private float absorption;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    /** The damage being dealt, innermost last, while a hit is under way. */
    protected final Stack<DamageContainer> damageContainers = new Stack<>();
    protected int noActionTime;
    protected float lastHurt;
    public int invulnerableTime;
    public int hurtDuration;
    public int hurtTime;
    protected EntityReference<Player> lastHurtByPlayer;
    public int lastHurtByPlayerMemoryTime;

    /** Starts at the max health of its type's attributes (20 for a type without any). */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier attributes = DefaultAttributes.getSupplier(type);
        if (attributes != null) {
            health = (float) attributes.getValue(Attributes.MAX_HEALTH);
        }
    }

    /** No non-air block stands on the straight line from its eyes to the other's eyes. */
    public boolean hasLineOfSight(Entity entity) {
        // Any non-air block blocks here; the game ignores blocks without collision, such as grass.
        Vec3 eye = getEyePosition();
        Vec3 line = entity.getEyePosition().subtract(eye);
        for (double t = 0; t <= line.length(); t += 0.01) {
            Vec3 at = eye.add(line.normalize().scale(t));
            if (!level().getBlockState(BlockPos.containing(at.x, at.y, at.z)).isAir()) {
                return false;
            }
        }
        return true;
    }

    /** The value its type's attributes give (the attribute creation event sets them). */
    public double getAttributeValue(Holder<Attribute> attribute) {
        // Modifiers are not applied here; the game reads the entity's own attribute map.
        AttributeSupplier attributes = DefaultAttributes.getSupplier(getType());
        if (attributes == null) {
            throw new IllegalStateException("No attributes for " + getType());
        }
        return attributes.getValue(attribute);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    /** Effects count down first, then the entity thinks and moves. */
    @Override
    public void tick() {
        activeEffects.values().removeIf(e -> !e.tick());
        updateUsingItem();
        aiStep();
    }

    public void aiStep() {
        travel(Vec3.ZERO);
    }

    /** Moves by the current motion, then gravity pulls; on the ground, horizontal motion stops. */
    public void travel(Vec3 input) {
        // The input is ignored and there is no drag; the game also scales y by 0.98 each tick.
        move(MoverType.SELF, getDeltaMovement());
        Vec3 m = getDeltaMovement();
        setDeltaMovement(onGround() ? 0 : m.x, m.y - 0.08, onGround() ? 0 : m.z);
    }

    /** A new effect replaces the one of the same kind. */
    public boolean addEffect(MobEffectInstance effect) {
        // In the game a weaker effect does not replace a stronger one.
        activeEffects.put(effect.getEffect().value(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value()) != null;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public float getHealth() {
        return health;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
    }

    /**
     * Posts the incoming-damage event; unless it is cancelled, actuallyHurt deals what it leaves
     * and a living attacker is remembered.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) {
            return false;
        }
        DamageContainer container = new DamageContainer(source, amount);
        damageContainers.push(container);
        try {
            if (CommonHooks.onEntityIncomingDamage(this, container)) {
                return false;
            }
            actuallyHurt(level, source, container.getNewDamage());
            if (source.getEntity() instanceof LivingEntity attacker) {
                setLastHurtByMob(attacker);
            }
            return true;
        } finally {
            damageContainers.pop();
        }
    }

    /** Health loses what the damage events leave of the hit. */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Armor, magic and absorption take nothing here; the game subtracts them before health.
        DamageContainer container = damageContainers.peek();
        health = Math.max(0f, health - CommonHooks.onLivingDamagePre(this, container));
        CommonHooks.onLivingDamagePost(this, container);
    }

    public boolean isDeadOrDying() {
        return health <= 0f;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0f, absorption);
    }

    /** No armor is worn in the stand-in, so nothing is taken off. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        return amount;
    }

    /** No resistance or enchantment protects in the stand-in. */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        return amount;
    }

    public void setLastHurtByPlayer(Player player, int memoryTime) {
        lastHurtByPlayer = EntityReference.of(player);
        lastHurtByPlayerMemoryTime = memoryTime;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    /** Starts using (drawing, eating) the stack in hand for its use duration; a stack with none is not used. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem() && stack.getUseDuration(this) > 0) {
            useItem = stack;
            usedItemHand = hand;
            useItemRemaining = stack.getUseDuration(this);
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** One tick of use; it stops when the stack leaves the hand or its time runs out. */
    private void updateUsingItem() {
        // Running out only stops the use here; the game completes it, so food is eaten.
        if (isUsingItem()) {
            if (getItemInHand(usedItemHand) != useItem || --useItemRemaining <= 0) {
                stopUsingItem();
            }
        }
    }
}
