/*
 * Tints fog toward grey and shortens the fog range near murky fluid, and uses fixed murky values
 * when the camera entity is inside it. distanceToMurkyWater searches the lake blocks recorded on
 * nearby chunks for the nearest murky fluid block. The fog colour and fog distance handlers turn
 * that distance into a grey blend and nearer fog planes. The boolean handlers report whether they
 * changed the event.
 */
package pelbelia.mahoutsukai.render.overlay;

import io.netty.util.internal.ConcurrentSet;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import pelbelia.mahoutsukai.block.ModBlocks;
import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.dataattachments.chunks.IChunkMahou;
import pelbelia.mahoutsukai.fluids.MurkyFluid;
import pelbelia.mahoutsukai.render.gui.FogProjectorScreen;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.Utils;

public class RenderPowerConsolidation {
    /**
     * Returns the straight-line distance from the entity to the centre of the nearest murky fluid
     * block within r on every axis, or -1 if none is found or any exception is thrown. Only chunks
     * covering the ±r cube are read: with r=16 and entity block x=5, x spans -11..21, which is
     * chunks -1..1. A block inside the cube can lie up to about r·√3 away, so callers compare
     * against the radius again.
     */
    public static float distanceToMurkyWater(Entity entity) {
        int r = (int) MTConfig.POWER_CONSOLIDATION_FOG_RADIUS;
        BlockPos minPos = entity.blockPosition().offset(-r, -r, -r);
        BlockPos maxPos = entity.blockPosition().offset(r, r, r);
        ChunkPos minCPos = ChunkPos.containing(minPos);
        ChunkPos maxCPos = ChunkPos.containing(maxPos);
        float ret = -1;
        try {
            for (int x = minCPos.x(); x < maxCPos.x() + 1; ++x) {
                for (int z = minCPos.z(); z < maxCPos.z() + 1; ++z) {
                    LevelChunk chunk = entity.level().getChunk(x, z);
                    IChunkMahou chunkMahou = Utils.getChunkMahou(chunk);
                    ConcurrentSet<BlockPos> blocks = chunkMahou.getLakeBlocks();
                    // Positions come from the chunk's lake set, so the block state is read again
                    // to keep only positions that still hold murky fluid. The axis tests are
                    // strict, so blocks exactly r away are dropped.
                    if (blocks != null && blocks.size() > 0) {
                        for (BlockPos p : blocks) {
                            Block b = entity.level().getBlockState(p).getBlock();
                            if (b == ModBlocks.murkyFluid.get() && Math.abs(p.getX() - entity.blockPosition().getX()) < r &&
                                    Math.abs(p.getZ() - entity.blockPosition().getZ()) < r && Math.abs(p.getY() - entity.blockPosition().getY()) < r) {
                                float d = (float) entity.position().distanceTo(EffectUtil.fromBlockPos(p).add(0.5, 0.5, 0.5));
                                // -1 marks that nothing has been found yet. The first hit replaces
                                // it, and later hits keep the minimum.
                                if (ret == -1) ret = d;
                                if (ret > d) ret = d;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return -1f;
        }
        return ret;
    }


    public static boolean powerConsolidationFogColor(ViewportEvent.ComputeFogColor event) {
        double distance = distanceToMurkyWater(Minecraft.getInstance().getCameraEntity());
        // If we have arrived, set to murky color, and don't lerp
        if(Utils.isInMurkyWater(Minecraft.getInstance().getCameraEntity())) {
            event.setRed(0.0f);
            event.setGreen(40.0f / 255.0f);
            event.setBlue(0.0f);
            return true;
            // if inbetween, lerp
        } else if(distance <= MTConfig.POWER_CONSOLIDATION_FOG_RADIUS && distance >= 0) {
            // Blends grey 180 with the current fog colour, weighting grey 2·(R−d)/R against 1.
            // With R=16 and d=4 the grey weight is 1.5, so an incoming red of 0.5 becomes (180·1.5
            // + 127.5)/2.5/255 ≈ 0.62. At d=R the colour is unchanged, and at d=0 grey has weight
            // 2.
            float colorWeight = 180.0f;
            float totalWeight = 0.0f;
            float totalRed = 0.0f;
            float totalGreen = 0.0f;
            float totalBlue = 0.0f;
            double colorstrength =  (MTConfig.POWER_CONSOLIDATION_FOG_RADIUS-distance)/MTConfig.POWER_CONSOLIDATION_FOG_RADIUS;
            colorstrength = colorstrength *2;
            totalWeight += colorstrength;
            totalRed += colorWeight * colorstrength;
            totalGreen += colorWeight * colorstrength;
            totalBlue += colorWeight * colorstrength;

            //color the fog
            totalWeight += 1.0f;
            totalRed += event.getRed() * 255.0f;
            totalGreen += event.getGreen() * 255.0f;
            totalBlue += event.getBlue() * 255.0f;

            float r = totalRed / totalWeight / 255.0f;
            float g = totalGreen / totalWeight / 255.0f;
            float b = totalBlue / totalWeight / 255.0f;

            event.setRed(r);
            event.setGreen(g);
            event.setBlue(b);

            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when a camera entity exists and is in murky water.
     */
    public static boolean powerConsolidationBlockOverlay(RenderBlockScreenEffectEvent event) {
        if (Minecraft.getInstance().getCameraEntity() != null && Utils.isInMurkyWater(Minecraft.getInstance().getCameraEntity())) return true;
        return false;
    }

    public static boolean powerConsolidationRenderFog(ViewportEvent.RenderFog event) {
        return doFog(event.getNearPlaneDistance(), event.getFarPlaneDistance(), event);
    }

    /**
     * In murky water the fog runs from -8 to 5 blocks in the fluid's colour, scaled from 0..255 to
     * 0..1 with full alpha. Otherwise the event is untouched.
     */
    public static void powerConsolidationFogDensity(ViewportEvent.RenderFog event) {
        if(Utils.isInMurkyWater(Minecraft.getInstance().getCameraEntity())) {
            event.setNearPlaneDistance(-8f);
            event.setFarPlaneDistance(5f);
            event.getFogData().color.set( MurkyFluid.COLOR.getRed() / 255.0f,  MurkyFluid.COLOR.getGreen() / 255.0f,  MurkyFluid.COLOR.getBlue() / 255.0f, 1f);
        }
    }
    /**
     * The distance is capped at the radius, and strength falls linearly from 50 at distance 0 to 0
     * at the radius, for example 25 at half the radius. Distances of -1 and 0 return false with no
     * change. Strength capped at FogProjectorScreen.camera_fog_strength_max becomes a 0..1 factor
     * that RenderFogProjectors.fogScaleFormula applies to both planes.
     */
    public static boolean doFog(float nearPlane, float farPlane, ViewportEvent.RenderFog event) {
        double distance = distanceToMurkyWater(Minecraft.getInstance().getCameraEntity());
        double top = MTConfig.POWER_CONSOLIDATION_FOG_RADIUS;
        distance = Math.min(distance, top);
        if(distance > 0) {
            // Convert distance into strength and render

            double strength = 50.0 -  (50.0 / top) * distance;

            double strengthFactor = Math.min(strength, FogProjectorScreen.camera_fog_strength_max) / FogProjectorScreen.camera_fog_strength_max;
            float originalStart = nearPlane;
            double endScale = RenderFogProjectors.fogScaleFormula(farPlane, strengthFactor);
            double startScale = RenderFogProjectors.fogScaleFormula(originalStart, strengthFactor);
            // Mth.clamp bounds the new start by 1 and the original near plane, and the end by 4
            // and the original far plane. An original start of 0 stays 0.
            double fogStart = Mth.clamp(startScale, 1.0, originalStart);
            double fogEnd = Mth.clamp(endScale, 4, farPlane);
            if (originalStart == 0) fogStart = 0;
            event.setNearPlaneDistance((float) fogStart);
            event.setFarPlaneDistance((float) fogEnd);
            return true;
        } else {
            return false;
        }
    }


}
