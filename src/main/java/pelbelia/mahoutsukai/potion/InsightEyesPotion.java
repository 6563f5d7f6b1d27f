/*
 * Shows a player with INSIGHT, on the server, the contents of what they look at. Each call takes
 * an entity near the cursor and the block hit by the eye ray, and keeps whichever is nearer. For a
 * living entity it sends the inventory, active effects, main-hand item, entity id and the held
 * item's index. For a block with an inventory it sends only that inventory. hadTargets records
 * that data was sent, so that one clearing packet follows once nothing qualifies. The write and
 * read pairs pack item lists, single items and effects into CompoundTags under numbered keys for
 * InsightPacket.
 */
package pelbelia.mahoutsukai.potion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.networking.InsightPacket;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

public class InsightEyesPotion extends EyesPotion {
    /**
     * Keyed by Player object, and only true is ever stored. An entry is removed when the clearing
     * packet is sent.
     */
    public static Map<Player, Boolean> hadTargets = new HashMap<>();
    protected InsightEyesPotion() {
        super(ModEffects.getColorNumber(204,204,140));
    }

    public static void insightEyesPlayerTick(Player player) {
        if (!player.level().isClientSide() && EffectUtil.hasBuff(player, ModEffects.INSIGHT)) {
            Entity e = Utils.selectEntityNearCursor(player, MTConfig.GLOBAL_LOOK_RANGE, player.level(), a -> Utils.getPredicate(Utils.MAHOU_SELECTION.INSIGHT,a,player), Utils.nearAllowed(Utils.MAHOU_SELECTION.INSIGHT));
            HitResult result = Utils.rayTraceEyes(player, MTConfig.GLOBAL_LOOK_RANGE);
            // When both exist, distances are measured from the player's position. The entity is
            // kept only if it is living and no farther than the block; equal distances keep the
            // entity.
            if (e != null && result instanceof BlockHitResult blockHit){
                double entityDistSqr = player.position().distanceToSqr(e.position());
                double blockDistSqr = player.position().distanceToSqr(EffectUtil.fromBlockPos(blockHit.getBlockPos()));
                if (entityDistSqr > blockDistSqr || !(e instanceof LivingEntity)) {
                    e = null;
                }else {
                    result = null;
                }
            }
            if (e instanceof LivingEntity living) {
                ResourceHandler<ItemResource> inventory = Utils.getInventory(living);
                ItemStack s = living.getMainHandItem();
                // indexmain is the held item's position among non-empty slots, which is the order
                // writeInventory uses for its indexN keys. Example: slots [empty, sword, empty,
                // apple] with the apple held give 1. If several slots match, the last one wins. It
                // stays -1 when no slot matches or there is no inventory.
                int indexmain = -1;
                int nonEmpty = 0;
                if (inventory != null) {
                    for (int slot = 0; slot < inventory.size(); slot++) {
                        if (!inventory.getResource(slot).isEmpty()) {
                            if (inventory.getResource(slot).matches(s)) {
                                indexmain = nonEmpty;
                            }
                            nonEmpty++;
                        }
                    }
                }
                PacketHandler.sendTo((ServerPlayer) player, new InsightPacket(writeInventory(inventory, player.level()), writeEffects(living.getActiveEffects(), player.level()), writeItem(s, player.level()), true, false, e.getId(),indexmain));
                hadTargets.put(player, true);
                return;
            }
            // Only blocks that expose an inventory count. Any other block falls through to the
            // clearing step.
            if (result instanceof BlockHitResult blockHit) {
                BlockPos pos = blockHit.getBlockPos();
                ResourceHandler<ItemResource> inventory = Utils.getInventory(player.level(), pos);
                if (inventory != null) {
                    PacketHandler.sendTo((ServerPlayer) player, new InsightPacket(writeInventory(inventory, player.level()), writeEffects(null, player.level()), writeItem(ItemStack.EMPTY, player.level()), true, true, -1,-1));
                    hadTargets.put(player, true);
                    return;
                }
            }
        }
        // Reached when the effect is absent or nothing qualified. Removing the entry means the
        // clearing packet is sent only once.
        if (hadTargets.containsKey(player) && hadTargets.get(player)) {
            hadTargets.remove(player);
            PacketHandler.sendTo((ServerPlayer) player, new InsightPacket(writeInventory(null, player.level()), writeEffects(null, player.level()), writeItem(ItemStack.EMPTY, player.level()), false, false,-1,-1));

        }
    }

    /**
     * Reads at most the first 54 slots. Non-empty ones are written under consecutive keys index0,
     * index1 and so on, so the reader can stop at the first gap. A null inventory gives an empty
     * tag.
     */
    public static CompoundTag writeInventory(ResourceHandler<ItemResource> inventory, Level level) {
        CompoundTag list = new CompoundTag();
        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);

        int m = 0;
        if (inventory != null) {
            for (int i = 0; i < Math.min(54, inventory.size()); i++) {
                ItemResource resource = inventory.getResource(i);
                if (!resource.isEmpty()) {
                    // The stack is rebuilt from the slot's item, amount and component changes.
                    ItemStack stack = new ItemStack(resource.typeHolder(), inventory.getAmountAsInt(i), resource.getComponentsPatch());
                    list.store("index" + m++, ItemStack.CODEC, ops, stack);
                }
            }
        }
        return list;
    }

    /**
     * Reads index0, index1 and so on until a key is missing. Entries that fail to decode or decode
     * as empty are skipped, but counting continues past them.
     */
    public static ArrayList<ItemStack> readInventory(CompoundTag nbt, Level level) {
        ArrayList<ItemStack> lst = new ArrayList<>();
        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        int i = 0;
        while (nbt.contains("index" + i)) {
            Optional<ItemStack> stack = nbt.read("index" + i++, ItemStack.CODEC, ops);
            stack.filter(s -> !s.isEmpty()).ifPresent(lst::add);
        }
        return lst;
    }

    /**
     * A null or empty stack gives an empty tag, which readItem turns back into ItemStack.EMPTY.
     */
    public static CompoundTag writeItem(ItemStack stack, Level level) {
        CompoundTag tag = new CompoundTag();
        if (stack != null && !stack.isEmpty()) {
            RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
            tag.store("stack", ItemStack.CODEC, ops, stack);
        }
        return tag;
    }

    public static ItemStack readItem(CompoundTag nbt, Level level) {
        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        return nbt.read("stack", ItemStack.CODEC, ops).orElse(ItemStack.EMPTY);
    }

    public static CompoundTag writeEffects(Collection<MobEffectInstance> es, Level level) {
        CompoundTag ret = new CompoundTag();
        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);

        if (es != null) {
            ArrayList<MobEffectInstance> effects = new ArrayList<>(es);
            int m = 0;
            for (int i = 0; i < effects.size(); i++) {
                // Only effects with positive duration are written. Effects with infinite duration
                // (-1) are therefore left out as well.
                if (effects.get(i).getDuration() > 0) {
                    ret.store("effect" + m++, MobEffectInstance.CODEC, ops, effects.get(i));
                }
            }
        }
        return ret;
    }

    /**
     * Same numbered-key walk as readInventory; effects that fail to decode are dropped.
     */
    public static ArrayList<MobEffectInstance> readEffects(CompoundTag nbt, Level level) {
        ArrayList<MobEffectInstance> lst = new ArrayList<>();
        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        int i = 0;
        while (nbt.contains("effect" + i)) {
            nbt.read("effect" + i++, MobEffectInstance.CODEC, ops).ifPresent(lst::add);
        }
        return lst;
    }
}
