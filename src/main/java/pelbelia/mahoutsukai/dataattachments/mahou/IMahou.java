/*
 * Declares one player's stored state: a mana pool with its cap, charge rate and use counter, plus
 * positions, entity UUIDs, counters and flags used by individual spells, a remembered recipe, a
 * guide page and two string-keyed collections. Apart from copyMahou, which takes over another
 * instance's whole state, and clearBuffs, which resets part of it, every member is a plain getter
 * or setter. Mahou implements it and MahouStorage saves and loads each property under its own key,
 * so a new property needs matching code in Mahou and in both MahouStorage methods.
 */
package pelbelia.mahoutsukai.dataattachments.mahou;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.util.BlockDim;
import pelbelia.mahoutsukai.util.UnorderedList;

public interface IMahou {

	 public int getStoredMana();

	 public void setStoredMana(int storedMana);

	 public int getMaxMana();

	 public void setMaxMana (int maxMana);

	 public double getChargeRate();

	 public void setChargeRate(double chargeRate);

	 public int getManaToUseCounter();

	 public void setManaToUseCounter(int manaToUseCounter);

	 public void setManaFull(boolean full);

	 public boolean isManaFull();

	 public UUID getEnemy();

	 public void setEnemy(UUID enemyUUID);

	 public BlockPos getPlayerSavedSpawn();

	 public void setPlayerSavedSpawn(BlockPos pos);


	 public BlockPos getPlayerMarbleSpawn();
	 public void setPlayerMarbleSpawn(BlockPos pos);


	 public String getPlayerOldDimension();

	 public void setPlayerOldDimension(String d);

	 public UUID getLastArrowShot();

	 public void setLastArrowShot(UUID arrowUUID);

	 public BlockDim getMemorizedEDMTE();

	 public void setMemorizedEDMTE(BlockDim loc);

	 public int getProtectiveDisplacement();

	 public void setProtectiveDisplacement(int u);

	 public int getDamageExchangeUses();

	 public void setDamageExchangeUses(int u);

	 public BlockPos getMentalDisplacementPos();

	 public void setMentalDisplacementPos(BlockPos pos);

	 public float getDeathCollectionUsesLeft();

	 public void setDeathCollectionUsesLeft(float usesLeft);

	 public boolean isPossessing();

	 public void setPossessing(boolean b);

	 public UUID getDamageReplicationTarget();

	 public void setDamageReplicationTarget(UUID uuid);

	 public boolean hasMagic();

	 public void setHasMagic(boolean b);

	 public float getPlayerPrevPitch();

	 public void setPlayerPrevPitch(float p);

	 public float getPlayerPrevYaw();
	 public void setPlayerPrevYaw(float y);

	 public Vec3 getPlayerPrevEyePos();

	 public void setPlayerPrevEyePos(Vec3 v);

	 public boolean getLastRecipeCloth();

	 public void setLastRecipeCloth(boolean b);

	 public UnorderedList getLastRecipe();

	 public void setLastRecipe(UnorderedList u);

	 public String getImmunityDamageType();

	 public void setImmunityDamageType(String s);

	 public BlockPos getFamiliarInterestingBlock();

	 public void setFamiliarInterestingBlock(BlockPos p);

	 public long getCancelTime();

	 public void setCancelTime(long l);

	 public boolean getVisible();

	 public void setVisible(boolean v);

	 public boolean getFaeSpawn();

	 public void setFaeSpawn(boolean v);

	 /**
	  * In Mahou this returns the stored set itself and may return null; MahouStorage saves it only
	  * when it is non-null and non-empty.
	  */
	 public HashSet<String> getGeas();

	 public void setGeas(HashSet<String> g);

	 public void setGuidePage(int p);

	 public int getGuidePage();

	 /**
	  * Keys are MandatoryFun.FUN_REQS constant names; on load MahouStorage adds each missing name
	  * with the value false.
	  */
	 public HashMap<String, Boolean> getMandatoryFun();

	 public void setMandatoryFun(HashMap<String, Boolean> f);

	 /**
	  * Replaces this instance's state with the argument's; in Mahou a null argument leaves
	  * everything unchanged.
	  */
	 public void copyMahou(IMahou mahou);

	 /**
	  * Resets only part of the state; MahouStorage.readNBT calls it before loading, so those parts
	  * end up cleared when the save lacks them.
	  */
	 public void clearBuffs();

}
