// Stand-in for Minecraft's NaturalSpawner: not the game's class; it makes one natural spawn attempt where it is told.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.ModFiles;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;

public final class NaturalSpawner {
    private record Spawner(EntityType<?> type, int weight) {
    }

    private static List<Spawner> spawners;

    private NaturalSpawner() {
    }

    /**
     * One natural spawn of the category at pos, as the game tries them in loaded chunks: a spawner
     * that the mods' "neoforge:add_spawns" biome modifiers give is picked by weight (the stand-in
     * has one biome), and its mob spawns when the type's spawn rule and the mob's own
     * checkSpawnRules agree. The mob, or null.
     */
    public static Mob spawnCategoryForPosition(MobCategory category, ServerLevel level, BlockPos pos) {
        List<Spawner> candidates = spawners().stream().filter(s -> s.type().getCategory() == category).toList();
        int roll = level.random.nextInt(Math.max(1, candidates.stream().mapToInt(Spawner::weight).sum()));
        for (Spawner spawner : candidates) {
            roll -= spawner.weight();
            if (roll < 0) {
                // One mob per call here, with no player-distance check; the game tries groups of
                // several near the position.
                return spawn(spawner.type(), level, pos);
            }
        }
        return null;
    }

    private static <T extends Entity> Mob spawn(EntityType<T> type, ServerLevel level, BlockPos pos) {
        if (!SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, level.random)
                || !(type.create(level) instanceof Mob mob)) {
            return null;
        }
        mob.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        if (!mob.checkSpawnRules(level, EntitySpawnReason.NATURAL)) {
            return null;
        }
        level.addFreshEntity(mob);
        return mob;
    }

    private static synchronized List<Spawner> spawners() {
        if (spawners == null) {
            spawners = new ArrayList<>();
            for (String modId : ModFiles.values("modId")) {
                for (JsonObject modifier : ModFiles.jsonFolder("data/" + modId + "/neoforge/biome_modifier")) {
                    if ("neoforge:add_spawns".equals(modifier.get("type").getAsString())) {
                        JsonElement list = modifier.get("spawners");
                        for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray().asList() : List.of(list)) {
                            JsonObject s = e.getAsJsonObject();
                            spawners.add(new Spawner(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(s.get("type").getAsString())), s.get("weight").getAsInt()));
                        }
                    }
                }
            }
        }
        return spawners;
    }
}
