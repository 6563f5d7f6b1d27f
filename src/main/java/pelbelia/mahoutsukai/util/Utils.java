package pelbelia.mahoutsukai.util;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.containers.MysticCodeItemAccessItemHandler;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.chunks.IChunkMahou;
import pelbelia.mahoutsukai.dataattachments.livingmahou.ILivingMahou;
import pelbelia.mahoutsukai.dataattachments.mahou.IMahou;
import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.datacomponents.projectorenchant.ProjectorEnchant;
import pelbelia.mahoutsukai.item.mysticcode.MysticCode;

/**
 * Lookups of the mod's attachments and stack data, and small conversions, shared by the whole mod.
 */
public class Utils {
    public static IMahou getPlayerMahou(Player player) {
        return player.getData(DataAttachments.PLAYER_ATTACHMENTS);
    }

    /**
     * The stack's own fiction component, set on it first when absent, so changes to the result
     * change the stack.
     */
    public static FictionMahou getFictionMahou(ItemStack stack) {
        FictionMahou mahou = stack.get(pelbelia.mahoutsukai.datacomponents.DataComponents.FICTION_COMPONENT.get());
        if (mahou == null) {
            mahou = new FictionMahou();
            stack.set(pelbelia.mahoutsukai.datacomponents.DataComponents.FICTION_COMPONENT, mahou);
        }
        return mahou;
    }

    /** The items the tag holds as the loaded data binds it; none for an unknown tag. */
    public static Iterable<Holder<Item>> getItemsFromTag(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.getTagOrEmpty(tag);
    }

    /**
     * The three scroll slots of a mystic code stack, read from and written to the stack; null for
     * any other item.
     */
    public static MysticCodeItemAccessItemHandler getMCInventory(ItemStack stack) {
        // Three slots backed by the stack's CONTAINER component, so changes through the handler
        // land on the stack.
        return stack.getItem() instanceof MysticCode
                ? new MysticCodeItemAccessItemHandler(ItemAccess.forStack(stack), DataComponents.CONTAINER, 3) : null;
    }

    /**
     * Takes current out of the slot and puts replacement in, both or neither; true when done.
     */
    public static boolean replaceItem(ResourceHandler<ItemResource> handler, int slot, ItemStack current, ItemStack replacement) {
        // A root transaction that is closed without commit rolls back, so when the insert fails
        // the extracted items go back into the slot.
        try (Transaction transaction = Transaction.openRoot()) {
            // Both counts must match exactly. Extracting 2 of a 3-stack, or inserting only part of
            // the replacement, fails the whole swap.
            if (handler.extract(slot, ItemResource.of(current), current.getCount(), transaction) == current.getCount()
                    && handler.insert(slot, ItemResource.of(replacement), replacement.getCount(), transaction) == replacement.getCount()) {
                transaction.commit();
                return true;
            }
        }
        return false;
    }

    /** Every living entity, players included, has one; it is created on first use. */
    public static ILivingMahou getLivingMahou(LivingEntity entity) {
        return entity.getData(DataAttachments.LIVING_ATTACHMENTS);
    }

    /** What the weapon-projection bow holds to shoot: the first stack of its contents; null when it holds nothing. */
    public static ItemStack getAmmoStack(ItemStack bow) {
        ItemContainerContents contents = bow.get(DataComponents.CONTAINER);
        return contents == null ? null : contents.getStackInSlot(0);
    }

    /**
     * Red, green and blue (0..255) of each projector enchant on the stack, in order: two enchants
     * give the six channels the weapon-projection bow tints its spirals and circles with. Null
     * without any.
     */
    public static float[] getColor(ItemStack stack) {
        ProjectorEnchant enchant = stack.get(pelbelia.mahoutsukai.datacomponents.DataComponents.PROJECTOR_ENCHANT_COMPONENT.get());
        if (enchant == null) {
            return null;
        }
        // Three floats per enchant. Two enchants give r1, g1, b1, r2, g2, b2.
        float[] colors = new float[enchant.getPv().size() * 3];
        for (int i = 0; i < enchant.getPv().size(); i++) {
            colors[i * 3] = enchant.getPv().get(i).getCr();
            colors[i * 3 + 1] = enchant.getPv().get(i).getCg();
            colors[i * 3 + 2] = enchant.getPv().get(i).getCb();
        }
        return colors;
    }

    /** The block that contains the point. */
    public static BlockPos toBlockPos(Vec3 v) {
        // containing floors each coordinate, so -0.5 falls in block -1, not 0.
        return BlockPos.containing(v.x, v.y, v.z);
    }

    public static IChunkMahou getChunkMahou(LevelChunk chunk) {
        return chunk.getData(DataAttachments.CHUNK_ATTACHMENTS);
    }

    /** Whether the entity's eyes are in murky fluid; no entity is in none. */
    public static boolean isInMurkyWater(Entity entity) {
        // Tested at the eye block, so standing in the fluid with the head above it is false.
        return entity != null && entity.level().getBlockState(toBlockPos(entity.getEyePosition())).getBlock() == ModBlocks.murkyFluid.get();
    }

    /** What a spell may pick by looking at it. */
    public enum MAHOU_SELECTION {
        INSIGHT
    }

    /** Insight reads any living thing but the looker. */
    public static boolean getPredicate(MAHOU_SELECTION selection, Entity entity, Player player) {
        // selection is not read; every selection uses this predicate.
        return entity != player && entity.isAlive();
    }

    /** Whether an entity merely near the cursor, not under it, may be picked. */
    public static boolean nearAllowed(MAHOU_SELECTION selection) {
        return selection == MAHOU_SELECTION.INSIGHT;
    }

    /**
     * The entity within range whose box the look ray passes closest to: through the box, or, when
     * near is allowed, within one block of it. Null when there is none.
     */
    @Nullable
    public static Entity selectEntityNearCursor(Player player, double range, Level level, Predicate<Entity> predicate, boolean near) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1f);
        Entity best = null;
        double bestMiss = Double.MAX_VALUE;
        for (Entity e : level.getAllEntities()) {
            AABB box = e.getBoundingBox();
            Vec3 centre = new Vec3((box.minX + box.maxX) / 2, (box.minY + box.maxY) / 2, (box.minZ + box.maxZ) / 2);
            // The look vector has unit length, so this is the distance along the look to the point
            // nearest the box centre. Entities behind the eye, or whose centre lies beyond range,
            // are skipped even when part of their box is within it.
            double along = centre.subtract(eye).dot(look);
            if (along <= 0 || along > range || !predicate.test(e)) {
                continue;
            }
            // How far the ray's nearest point lies outside the box.
            Vec3 p = eye.add(look.scale(along));
            // The per-axis distance of that point outside the box, 0 on an axis where it lies
            // inside. miss is 0 when the ray point is inside the box.
            double dx = Math.max(0, Math.max(box.minX - p.x, p.x - box.maxX));
            double dy = Math.max(0, Math.max(box.minY - p.y, p.y - box.maxY));
            double dz = Math.max(0, Math.max(box.minZ - p.z, p.z - box.maxZ));
            double miss = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Without near only a miss of 0, a hit, qualifies. The strict < leaves ties with the
            // entity met first.
            if (miss <= (near ? 1 : 0) && miss < bestMiss) {
                best = e;
                bestMiss = miss;
            }
        }
        return best;
    }

    /** The first block on the player's look within range, or where the look ends. */
    public static HitResult rayTraceEyes(Player player, double range) {
        // false: fluids do not stop the ray.
        return player.pick(range, 1f, false);
    }

    /** A player's inventory; other living entities have none to show. */
    @Nullable
    public static ResourceHandler<ItemResource> getInventory(LivingEntity entity) {
        return entity instanceof Player player ? VanillaContainerWrapper.of(player.getInventory()) : null;
    }

    /** The slots of the block entity at pos, or null when it holds none. */
    @Nullable
    public static ResourceHandler<ItemResource> getInventory(Level level, BlockPos pos) {
        // Only block entities that implement Container are wrapped; others give null.
        return level.getBlockEntity(pos) instanceof Container container ? VanillaContainerWrapper.of(container) : null;
    }

    public static boolean isBlockAir(Level level, BlockPos pos) {
        return level.getBlockState(pos).isAir();
    }

    /** Runs the task on the server thread at the start of the next tick, after any queued before it. */
    public static void schedule(Level level, Runnable task) {
        MinecraftServer server = level.getServer();
        // Server levels only. A client level has no server, and this call would throw.
        server.tell(new TickTask(server.getTickCount(), task));
    }

    /** The remainder of x by m, in [0, m) also for negative x. */
    public static float mod(float x, int m) {
        // Java's % keeps the sign of x. mod(-30, 360) is (-30 + 360) % 360 = 330, and mod(370,
        // 360) is 10.
        return ((x % m) + m) % m;
    }

    /** Whether turning from current to target (degrees) is shorter the increasing way. */
    public static boolean yawUp(float current, float target) {
        // Exactly 180 counts as increasing. From 350 to 10, mod(-340, 360) = 20, so the answer is
        // true.
        return mod(target - current, 360) <= 180;
    }

    /** The angle partial of the way from previous to current along the shorter arc. */
    public static float yawPartial(float previous, float current, float partialTick) {
        // From 350 to 10 at 0.5: mod(-160, 360) - 180 = 20, giving 350 + 10 = 360. The result can
        // lie outside [0, 360).
        return previous + (mod(current - previous + 180, 360) - 180) * partialTick;
    }
}
