// Stand-in for Minecraft's DamageTypeTags: not the game's class; only what this mod uses.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("is_fire"));
    public static final TagKey<DamageType> IS_DROWNING = TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("is_drowning"));

    /** The message ids of the damage types each tag holds, as the game's data fills them. */
    public static final Map<TagKey<DamageType>, Set<String>> MEMBERS = Map.of(
            IS_FIRE, Set.of("inFire", "onFire", "lava", "hotFloor"),
            IS_DROWNING, Set.of("drown"));
}
