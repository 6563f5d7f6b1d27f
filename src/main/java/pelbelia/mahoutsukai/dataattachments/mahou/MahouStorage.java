/*
 * Saves and loads an IMahou through the game's ValueOutput and ValueInput, one codec-encoded entry
 * per property under the key constants below. writeNBT always stores the primitive properties and
 * stores a reference property only when it is non-null. readNBT first calls clearBuffs, then sets
 * each primitive from its key or a fixed fallback and sets each reference property only when its
 * key is present. Both methods use only IMahou getters and setters, and for each property the key
 * and codec must be the same on both sides.
 */
package pelbelia.mahoutsukai.dataattachments.mahou;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.config.MandatoryFun;
import pelbelia.mahoutsukai.util.BlockDim;
import pelbelia.mahoutsukai.util.Codecs;
import pelbelia.mahoutsukai.util.UnorderedList;

public class MahouStorage {


        /**
         * These strings are the keys held in the save; renaming one leaves data saved under the
         * old name unread, so that property loads as if absent.
         */
        private static final String STORED_MANA = "stored_mana";
        private static final String MAX_MANA = "max_mana";
        private static final String CHARGE_RATE = "charge_rate";
        private static final String MANA_TO_USE_COUNTER = "mana_to_use_counter";
        private static final String MANA_FULL = "mana_full";
        private static final String ENEMY = "enemy";
        private static final String SAVED_SPAWN = "saved_spawn";
        private static final String MARBLE_SPAWN = "marble_spawn";
        private static final String OLD_DIMENSION = "old_dimension";
        private static final String MEMORIZED_EDMTE = "memorized_edmte";
        private static final String LAST_ARROW = "last_arrow";
        private static final String MENTAL_DISPLACEMENT = "mental_displacement";
        private static final String PROTECTIVE_DISPLACEMENT_USES = "protective_displacement_uses";
        private static final String DAMAGE_EXCHANGE_USES = "damage_exchange_uses";
        private static final String DEATH_COLLECTION_USES_LEFT = "death_collection_uses_left";
        private static final String IS_POSSESSING = "is_possessing";
        private static final String DAMAGE_REPLICATION_TARGET = "damage_replication_target";
        private static final String HAS_MAGIC = "has_magic";
        private static final String PREV_YAW = "prev_yaw";
        private static final String PREV_PITCH = "prev_pitch";
        private static final String LAST_RECIPE_CLOTH = "last_recipe_cloth";
        private static final String LAST_RECIPE = "last_recipe";
        private static final String PREV_EYE = "prev_eye";
        private static final String INTERESTING = "interesting";
        private static final String CANCEL_TIME = "cancel_time";
        private static final String IMMUNITY_DAMAGE_TYPE = "immunity_damage_type";
        private static final String VISIBLE = "visible";
        private static final String FAE_SPAWN = "fae_spawn";
        private static final String GEAS = "geas";
        private static final String PAGE = "page";
        private static final String MANDATORY_FUN = "mandatory_fun";



	/**
	 * Changes instance in place. Properties read with orElse are always overwritten, but
	 * properties read with ifPresent keep their prior value when the key is missing, so for those
	 * the result depends on the instance's earlier state.
	 */
	public static void readNBT(IMahou instance, ValueInput input)
	{
            // Must come before the reads: it nulls prevEye, the replication target, the familiar
            // block and the immunity type, which are read only if present, so a save without them
            // leaves them cleared; calling it after the reads would wipe values just loaded.
            instance.clearBuffs();

            // Fallbacks here differ from Mahou's initializers: storedMana 0 instead of 100,
            // chargeRate 1.0 instead of 0.1, manaToUseCounter 0 instead of 100, manaFull false
            // instead of true; only maxMana matches at 100.
            instance.setStoredMana(input.read(STORED_MANA, Codec.INT).orElse(0));
            instance.setMaxMana(input.read(MAX_MANA, Codec.INT).orElse(100));
            instance.setChargeRate(input.read(CHARGE_RATE, Codec.DOUBLE).orElse(1.0));
            instance.setManaToUseCounter(input.read(MANA_TO_USE_COUNTER, Codec.INT).orElse(0));
            instance.setManaFull(input.read(MANA_FULL, Codec.BOOL).orElse(false));

            input.read(IMMUNITY_DAMAGE_TYPE, Codec.STRING).ifPresent(instance::setImmunityDamageType);

            // Enemy, both spawn points, old dimension, memorized location, last arrow and mental
            // displacement position are not reset by clearBuffs, so a missing key leaves the
            // earlier value in place.
            input.read(ENEMY, UUIDUtil.CODEC).ifPresent(instance::setEnemy);

            input.read(SAVED_SPAWN, BlockPos.CODEC).ifPresent(instance::setPlayerSavedSpawn);

            input.read(MARBLE_SPAWN, BlockPos.CODEC).ifPresent(instance::setPlayerMarbleSpawn);

            input.read(OLD_DIMENSION, Codec.STRING).ifPresent(instance::setPlayerOldDimension);

            input.read(MEMORIZED_EDMTE, BlockDim.CODEC).ifPresent(instance::setMemorizedEDMTE);

            input.read(LAST_ARROW, UUIDUtil.CODEC).ifPresent(instance::setLastArrowShot);


            input.read(MENTAL_DISPLACEMENT, BlockPos.CODEC).ifPresent(instance::setMentalDisplacementPos);

            input.read(PREV_EYE, Vec3.CODEC).ifPresent(instance::setPlayerPrevEyePos);

            input.read(DAMAGE_REPLICATION_TARGET, UUIDUtil.CODEC).ifPresent(instance::setDamageReplicationTarget);

            instance.setProtectiveDisplacement(input.read(PROTECTIVE_DISPLACEMENT_USES, Codec.INT).orElse(0));

            instance.setDamageExchangeUses(input.read(DAMAGE_EXCHANGE_USES, Codec.INT).orElse(0));

            instance.setDeathCollectionUsesLeft(input.read(DEATH_COLLECTION_USES_LEFT, Codec.FLOAT).orElse(0.0f));

            instance.setPossessing(input.read(IS_POSSESSING, Codec.BOOL).orElse(false));

            instance.setHasMagic(input.read(HAS_MAGIC, Codec.BOOL).orElse(false));

            instance.setPlayerPrevPitch(input.read(PREV_PITCH, Codec.FLOAT).orElse(0.0f));

            instance.setPlayerPrevYaw(input.read(PREV_YAW, Codec.FLOAT).orElse(0.0f));

            instance.setLastRecipeCloth(input.read(LAST_RECIPE_CLOTH, Codec.BOOL).orElse(false));

            instance.setCancelTime(input.read(CANCEL_TIME, Codec.LONG).orElse(0L));

            instance.setGuidePage(input.read(PAGE, Codec.INT).orElse(0));

            // OPTIONALS
            {
                // lastRecipe and geas also keep their earlier value when absent; since writeNBT
                // skips an empty geas set, an empty set saved and reloaded into a new Mahou comes
                // back as null.
                input.read(LAST_RECIPE, UnorderedList.CODEC).ifPresent(instance::setLastRecipe);

                input.read(INTERESTING, BlockPos.CODEC).ifPresent(instance::setFamiliarInterestingBlock);

                input.read(GEAS, Codecs.STRING_HASHSET_CODEC).ifPresent(instance::setGeas);

                // Before storing the decoded map, adds false for each FUN_REQS constant the map
                // lacks. For example, a map holding one constant's name set to true keeps that
                // entry and gains every other constant's name set to false. Matching is by enum
                // name, so after a constant is renamed its saved value is ignored and the new name
                // starts as false, while stored names that match no constant stay in the map.
                input.read(MANDATORY_FUN, Codecs.HASHMAP_STRING_BOOL_CODEC).ifPresent(f -> {
                    for(MandatoryFun.FUN_REQS reqs : MandatoryFun.FUN_REQS.values()){
                        if(!f.containsKey(reqs.name())){
                            f.put(reqs.name(), false);
                        }
                    }
                    instance.setMandatoryFun(f);
                });
            }


            // Fall back to true when missing, matching the Mahou field initializers.
            instance.setVisible(input.read(VISIBLE, Codec.BOOL).orElse(true));
            instance.setFaeSpawn(input.read(FAE_SPAWN, Codec.BOOL).orElse(true));
    }

    /**
     * Writes each value with the codec readNBT uses for the same key, e.g. cancel_time as
     * Codec.LONG on both sides, so a codec change has to be made in both methods together.
     */
    public static void writeNBT(IMahou instance, ValueOutput OutPut)
	{

        // MAIN
        OutPut.store(STORED_MANA, Codec.INT, instance.getStoredMana());
        OutPut.store(MAX_MANA, Codec.INT, instance.getMaxMana());
        OutPut.store(CHARGE_RATE, Codec.DOUBLE, instance.getChargeRate());
        OutPut.store(MANA_TO_USE_COUNTER, Codec.INT, instance.getManaToUseCounter());
        OutPut.store(MANA_FULL, Codec.BOOL, instance.isManaFull());

        OutPut.store(PROTECTIVE_DISPLACEMENT_USES, Codec.INT, instance.getProtectiveDisplacement());
        OutPut.store(DAMAGE_EXCHANGE_USES, Codec.INT, instance.getDamageExchangeUses());
        OutPut.store(DEATH_COLLECTION_USES_LEFT, Codec.FLOAT, instance.getDeathCollectionUsesLeft());
        OutPut.store(IS_POSSESSING, Codec.BOOL, instance.isPossessing());
        OutPut.store(HAS_MAGIC, Codec.BOOL, instance.hasMagic());

        OutPut.store(PREV_PITCH, Codec.FLOAT, instance.getPlayerPrevPitch());
        OutPut.store(PREV_YAW, Codec.FLOAT, instance.getPlayerPrevYaw());
        OutPut.store(LAST_RECIPE_CLOTH, Codec.BOOL, instance.getLastRecipeCloth());
        OutPut.store(CANCEL_TIME, Codec.LONG, instance.getCancelTime());

        OutPut.store(VISIBLE, Codec.BOOL, instance.getVisible());
        OutPut.store(FAE_SPAWN, Codec.BOOL, instance.getFaeSpawn());

        OutPut.store(PAGE, Codec.INT, instance.getGuidePage());


        // OPTIONAL
        {
            // Each nullable property is skipped when null, so its key is absent and readNBT leaves
            // that field as it was or as clearBuffs set it.
            if (instance.getImmunityDamageType() != null) {
                OutPut.store(IMMUNITY_DAMAGE_TYPE, Codec.STRING, instance.getImmunityDamageType());
            }

            if (instance.getEnemy() != null) {
                OutPut.store(ENEMY, UUIDUtil.CODEC, instance.getEnemy());
            }

            if (instance.getPlayerSavedSpawn() != null) {
                OutPut.store(SAVED_SPAWN, BlockPos.CODEC, instance.getPlayerSavedSpawn());
            }

            if (instance.getPlayerMarbleSpawn() != null) {
                OutPut.store(MARBLE_SPAWN, BlockPos.CODEC, instance.getPlayerMarbleSpawn());
            }

            if (instance.getPlayerOldDimension() != null) {
                OutPut.store(OLD_DIMENSION, Codec.STRING, instance.getPlayerOldDimension());
            }

            if (instance.getMemorizedEDMTE() != null) {
                OutPut.store(MEMORIZED_EDMTE, BlockDim.CODEC, instance.getMemorizedEDMTE());
            }

            if (instance.getLastArrowShot() != null) {
                OutPut.store(LAST_ARROW, UUIDUtil.CODEC, instance.getLastArrowShot());
            }

            if (instance.getMentalDisplacementPos() != null) {
                OutPut.store(MENTAL_DISPLACEMENT, BlockPos.CODEC, instance.getMentalDisplacementPos());
            }

            if(instance.getPlayerPrevEyePos() != null) {
                OutPut.store(PREV_EYE, Vec3.CODEC, instance.getPlayerPrevEyePos());
            }

            if (instance.getDamageReplicationTarget() != null) {
                OutPut.store(DAMAGE_REPLICATION_TARGET, UUIDUtil.CODEC, instance.getDamageReplicationTarget());
            }
            if (instance.getFamiliarInterestingBlock() != null) {
                OutPut.store(INTERESTING, BlockPos.CODEC, instance.getFamiliarInterestingBlock());
            }
            if (instance.getLastRecipe() != null) {
                OutPut.store(LAST_RECIPE, UnorderedList.CODEC, instance.getLastRecipe());
            }

            // An empty set is not written either, so after a reload it cannot be told apart from
            // null.
            if (instance.getGeas() != null) {
                if (!instance.getGeas().isEmpty()) {
                    OutPut.store(GEAS, Codecs.STRING_HASHSET_CODEC, instance.getGeas());
                }
            }

            // Written even when empty; readNBT then adds every FUN_REQS name with the value false.
            if (instance.getMandatoryFun() != null) {
                OutPut.store(MANDATORY_FUN, Codecs.HASHMAP_STRING_BOOL_CODEC, instance.getMandatoryFun());
            }
        }
	}
}
