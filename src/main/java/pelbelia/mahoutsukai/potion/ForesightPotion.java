/*
 * While a player has FORESIGHT, block placing, block breaking and hits are turned into a butterfly
 * entity that carries the action. Each handler builds a butterfly with a random int below 6000000
 * and a random float in [0.2, 0.7). It then sets the place, break or hit data, and asks
 * checkBlockAndChunk whether the configured per-block and per-chunk butterfly limits leave room.
 * Only if they do is the butterfly spawned and the BUTTERFLY trigger fired. The original place or
 * break event is also canceled. If single use is configured, FORESIGHT is then removed.
 */
package pelbelia.mahoutsukai.potion;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import pelbelia.mahoutsukai.advancements.ModTriggers;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.entity.ModEntities;
import pelbelia.mahoutsukai.entity.butterfly.ButterflyEntity;
import pelbelia.mahoutsukai.util.EffectUtil;

public class ForesightPotion extends MobEffect {

    protected ForesightPotion() {
        super(MobEffectCategory.NEUTRAL, ModEffects.getColorNumber(252,45,45));

    }

    /**
     * Returns false, meaning no room, when either limit is 0. Otherwise it counts butterflies in
     * the chunk column holding p: numChunk counts all of them, and numBlock counts those whose
     * origPos equals p. The result is false as soon as either count reaches its limit. Example
     * with a block limit of 2: one butterfly already at p still passes, but two do not.
     */
    public static boolean checkBlockAndChunk(BlockPos p, Level level) {
        if (MTConfig.BUTTERFLY_EFFECT_BLOCK_LIMIT == 0 || MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT == 0) {
            return false;
        } else {
            LevelChunk c = (LevelChunk) level.getChunk(p);
            ChunkPos cp = c.getPos();
            // Covers the whole chunk column, from the world bottom to the top. The max corner is
            // one past the last block column, so butterflies on the east and south edge count too.
            AABB aabb = new AABB(cp.getMinBlockX(),level.getMinY(),cp.getMinBlockZ(),cp.getMaxBlockX() + 1,level.getMaxY(),cp.getMaxBlockZ() + 1);
            // Objects::nonNull admits every butterfly in the box.
            List<ButterflyEntity> lst = level.getEntities(ModEntities.BUTTERFLY.get(), aabb, Objects::nonNull);
            int numBlock = 0;
            int numChunk = 0;
            for (ButterflyEntity butterfly : lst) {
                if (butterfly.origPos.equals(p)) {
                    numBlock++;
                }
                numChunk++;
                if (numBlock >= MTConfig.BUTTERFLY_EFFECT_BLOCK_LIMIT) {
                    return false;
                }
                if (numChunk >= MTConfig.BUTTERFLY_EFFECT_CHUNK_LIMIT) {

                    return false;
                }
            }
            return true;
        }
    }

    public static void butterflyPlaceBlock(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Blocks that have a block entity are skipped. The main hand must hold a BlockItem,
            // because one of that item is copied into the butterfly and one is removed from the
            // stack.
            if (!player.level().isClientSide() && EffectUtil.hasBuff(player, ModEffects.FORESIGHT)&&!event.getPlacedBlock().hasBlockEntity() &&player.getMainHandItem().getItem() instanceof BlockItem){
                ButterflyEntity butterfly = new ButterflyEntity(event.getEntity().level(), player, player.getRandom().nextInt(6000000),player.getRandom().nextFloat()*0.5F+0.2F);
                // The face comes from a fresh 8-block ray that ignores fluids. If the ray does not
                // hit a block, nothing happens and the placement goes ahead as usual.
                HitResult result = player.pick(8.0, 1.0F, false);
                if (result instanceof BlockHitResult r) {
                    // copyWithCount(1) gives the butterfly its own single item, separate from the
                    // stack that is shrunk below.
                    butterfly.setPlaceEffect(event.getPos(),r.getDirection(),event.getPlacedBlock(),player.getMainHandItem().copyWithCount(1));
                    if (checkBlockAndChunk(butterfly.origPos, player.level())) {
                        player.getMainHandItem().shrink(1);
                        player.level().addFreshEntity(butterfly);
                        ModTriggers.BUTTERFLY.get().trigger((ServerPlayer) player);
                        // Canceling keeps the block from being placed, so the butterfly stands in
                        // for it.
                        event.setCanceled(true);
                        if (MTConfig.BUTTERFLY_EFFECT_SINGLE_USE) {
                            EffectUtil.debuff(player, ModEffects.FORESIGHT);
                        }
                    }
                }
            }
        }
    }

    public static void butterflyBreakBlock(BreakBlockEvent event) {
        // Air and blocks that have a block entity are left to break normally.
        if (!event.getPlayer().level().isClientSide() && event.getPlayer() != null && !event.getState().isAir() && !event.getState().hasBlockEntity() && EffectUtil.hasBuff(event.getPlayer(), ModEffects.FORESIGHT)) {
            HitResult result = event.getPlayer().pick(8.0, 1.0F, false);
            if (result instanceof BlockHitResult r) {

                ButterflyEntity butterfly = new ButterflyEntity(event.getPlayer().level(), event.getPlayer(), event.getPlayer().getRandom().nextInt(6000000),event.getPlayer().getRandom().nextFloat()*0.5F+0.2F);
                butterfly.setBreakEffect(event.getPos(),r.getDirection(),event.getState());
                if (checkBlockAndChunk(butterfly.origPos, event.getPlayer().level())) {
                    ModTriggers.BUTTERFLY.get().trigger((ServerPlayer) event.getPlayer());
                    event.getPlayer().level().addFreshEntity(butterfly);
                    // Canceling stops the break, and the butterfly carries the broken state
                    // instead.
                    event.setCanceled(true);
                    if (MTConfig.BUTTERFLY_EFFECT_SINGLE_USE) {
                        EffectUtil.debuff(event.getPlayer(), ModEffects.FORESIGHT);
                    }
                }
            }
        }
    }

    /**
     * Unlike placing and breaking, a hit has no event to cancel here, so the hit goes ahead. The
     * butterfly only records both held items through setHitEffect.
     */
    public static void butterflyHit(Player player) {
        if (player != null && !player.level().isClientSide() && EffectUtil.hasBuff(player, ModEffects.FORESIGHT)) {
            ButterflyEntity butterfly = new ButterflyEntity(player.level(), player, player.getRandom().nextInt(6000000), player.getRandom().nextFloat()*0.5F+0.2F);
            butterfly.setHitEffect(player,player.getMainHandItem(),player.getOffhandItem());
            if (checkBlockAndChunk(butterfly.origPos,player.level())) {
                player.level().addFreshEntity(butterfly);
                ModTriggers.BUTTERFLY.get().trigger((ServerPlayer) player);
                if (MTConfig.BUTTERFLY_EFFECT_SINGLE_USE) {
                    EffectUtil.debuff(player, ModEffects.FORESIGHT);
                }
            }

        }
    }


}
