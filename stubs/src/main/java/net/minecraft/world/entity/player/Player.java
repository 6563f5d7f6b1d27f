// Stand-in for Minecraft's Player: not the game's class; only what this mod uses.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /** The menu the player has open (null: none but the player's own inventory). */
    public AbstractContainerMenu containerMenu;
    /** What the player was shown above the hot bar or in chat. */
    public final List<Component> clientMessages = new ArrayList<>();

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    @Override
    public void tick() {
        super.tick();
        // Only Post is fired; NeoForge also posts PlayerTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getItem(inventory.selected);
    }

    public ItemStack getOffhandItem() {
        return inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    /** A bare-handed hit: one point of player damage. */
    public void attack(Entity target) {
        target.hurt(damageSources().playerAttack(this), 1f);
    }

    /** The sweep particle in front of the player, where the game shows it. */
    public void sweepAttack() {
        double yaw = Math.toRadians(getYRot());
        level().addParticle(ParticleTypes.SWEEP_ATTACK, getX() - Math.sin(yaw), getY() + getType().getHeight() * 0.5, getZ() + Math.cos(yaw), 0, 0, 0);
    }

    /** Only the server opens menus (see ServerPlayer). */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** Throws the stack out as an item entity at the player's position. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // An empty stack still becomes an entity here, where the game returns null; the thrower
        // flag is ignored.
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        clientMessages.add(message);
    }

    /** A right-click on the entity: the interact event first, then, unless cancelled, the entity's reaction. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return CommonHooks.onInteractEntity(this, entity, hand) ? InteractionResult.PASS : entity.interact(this, hand);
    }
}
