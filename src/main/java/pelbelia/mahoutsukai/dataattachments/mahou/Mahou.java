/*
 * Holds one player's state in plain mutable fields behind the IMahou getters and setters, with no
 * validation, clamping or synchronization, so any value passed in, including null or a negative
 * count, is stored as it is. A new instance starts with 100 of 100 mana, a charge rate of 0.1, the
 * visible and fae spawn flags set to true and every reference field null. copyMahou and clearBuffs
 * go through the public setters instead of the fields, and MahouStorage loads and saves through
 * the same setters and getters, so an override of a setter also changes copying, resetting and
 * loading.
 */
package pelbelia.mahoutsukai.dataattachments.mahou;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import pelbelia.mahoutsukai.util.BlockDim;
import pelbelia.mahoutsukai.util.UnorderedList;

public class Mahou implements IMahou{

	/**
	 * These values only hold for a freshly built instance; MahouStorage.readNBT uses other
	 * fallbacks for missing keys, e.g. a save without stored_mana or charge_rate loads 0 mana and
	 * a rate of 1.0 rather than 100 and 0.1.
	 */
	private int storedMana = 100;
	private int maxMana = 100;
	private double chargeRate = .1;
	private int manaToUseCounter = 100;
	private boolean manaFull = true;
	/**
	 * Nullable fields such as this one start as null, and MahouStorage writes each of them only
	 * when it is non-null.
	 */
	private UUID enemy = null;
	private BlockPos savedSpawn = null;
	private BlockPos marbleSpawn = null;
	private UUID arrowUUID = null;
	private String dimension = null;
	private BlockDim blockDim = null;
	private int protectiveDisplacementUses = 0;
	/**
	 * Has no initializer, so Java leaves it null like the other reference fields; clearBuffs does
	 * not reset it.
	 */
	private BlockPos mentalDisplacementPos;
	private int damageExchangeUses = 0;
	private float deathCollectionUsesLeft = 0.0f;
	private UUID damageReplication = null;
	private boolean possessing = false;
	private boolean hasMagic = false;
	private float prevYaw = 0.0f;
	private float prevPitch = 0.0f;
	private Vec3 prevEye = null;
	private boolean lastRecipeCloth = false;
	private UnorderedList lastRecipe = null;
	private BlockPos interestingBlockPos = null;
	private long cancelTime = 0;
	private String immunityDamageType = null;
	private boolean visible = true;
	private boolean faespawn = true;
	/**
	 * Stays null until setGeas or a load supplies a set, so readers must handle null.
	 */
	private HashSet<String> geas = null;
	private int page = 0;
	/**
	 * Null until set; once loaded from a save it holds an entry for every MandatoryFun.FUN_REQS
	 * name.
	 */
	private HashMap<String, Boolean> mandatoryFun = null;

	@Override
	public int getStoredMana() {
		return storedMana;
	}

	@Override
	public void setStoredMana(int storedMana) {
		this.storedMana = storedMana;
	}

	@Override
	public int getMaxMana() {
		return maxMana;
	}

	@Override
	public void setMaxMana(int maxMana) {
		this.maxMana = maxMana;
	}

	@Override
	public double getChargeRate() {
		return chargeRate;
	}

	@Override
	public void setChargeRate(double chargeRate) {
		this.chargeRate = chargeRate;
	}

	@Override
	public int getManaToUseCounter() {
		return manaToUseCounter;
	}

	@Override
	public void setManaToUseCounter(int manaToUseCounter) {
		this.manaToUseCounter = manaToUseCounter;
	}

	@Override
	public void setManaFull(boolean full) {
		this.manaFull = full;
	}

	@Override
	public boolean isManaFull() {
		return manaFull;
	}

	@Override
	public UUID getEnemy() {
		return enemy;
	}

	@Override
	public void setEnemy(UUID enemyUUID) {
		this.enemy = enemyUUID;
	}

	@Override
	public BlockPos getPlayerSavedSpawn() {
		return savedSpawn;
	}

	@Override
	public void setPlayerSavedSpawn(BlockPos pos) {
		this.savedSpawn = pos;
	}

	@Override
	public BlockPos getPlayerMarbleSpawn() {
		return marbleSpawn;
	}

	@Override
	public void setPlayerMarbleSpawn(BlockPos pos) {
		this.marbleSpawn = pos;
	}

	@Override
	public String getPlayerOldDimension() {
		return dimension;
	}

	@Override
	public void setPlayerOldDimension(String d) {
		this.dimension = d;
	}

	@Override
	public UUID getLastArrowShot() {
		return arrowUUID;
	}

	@Override
	public void setLastArrowShot(UUID arrowUUID) {
		this.arrowUUID = arrowUUID;
	}

	@Override
	public BlockDim getMemorizedEDMTE() {
		return blockDim;
	}

	@Override
	public void setMemorizedEDMTE(BlockDim loc) {
		this.blockDim = loc;
	}

	@Override
	public int getProtectiveDisplacement() {
		return this.protectiveDisplacementUses;
	}

	@Override
	public void setProtectiveDisplacement(int u) {
		this.protectiveDisplacementUses = u;

	}

	@Override
	public int getDamageExchangeUses() {
		return this.damageExchangeUses;
	}

	@Override
	public void setDamageExchangeUses(int u) {
		this.damageExchangeUses = u;

	}

	@Override
	public BlockPos getMentalDisplacementPos() {
		return this.mentalDisplacementPos;
	}

	@Override
	public void setMentalDisplacementPos(BlockPos pos) {
		this.mentalDisplacementPos = pos;

	}

	@Override
	public float getDeathCollectionUsesLeft() {
		return this.deathCollectionUsesLeft;
	}

	@Override
	public void setDeathCollectionUsesLeft(float usesLeft) {
		this.deathCollectionUsesLeft = usesLeft;
	}

	@Override
	public boolean isPossessing() {
		return this.possessing;
	}

	@Override
	public void setPossessing(boolean b) {
		this.possessing = b;
	}

	@Override
	public UUID getDamageReplicationTarget() {
		return this.damageReplication;
	}

	@Override
	public void setDamageReplicationTarget(UUID uuid) {
		this.damageReplication = uuid;
	}

	@Override
	public boolean hasMagic() {
		return this.hasMagic;
	}

	@Override
	public void setHasMagic(boolean b) {
		this.hasMagic = b;
	}

	@Override
	public float getPlayerPrevPitch() {
		return this.prevPitch;
	}

	@Override
	public void setPlayerPrevPitch(float p) {
		this.prevPitch = p;
	}

	@Override
	public float getPlayerPrevYaw() {
		return this.prevYaw;
	}

	@Override
	public void setPlayerPrevYaw(float y) {
		this.prevYaw = y;

	}

	@Override
	public Vec3 getPlayerPrevEyePos() {
		return this.prevEye;
	}

	@Override
	public void setPlayerPrevEyePos(Vec3 v) {
		this.prevEye = v;

	}

	@Override
	public boolean getLastRecipeCloth() {
		return this.lastRecipeCloth;
	}

	@Override
	public void setLastRecipeCloth(boolean b) {
		this.lastRecipeCloth = b;
	}

	@Override
	public UnorderedList getLastRecipe() {
		return this.lastRecipe;
	}

	@Override
	public void setLastRecipe(UnorderedList u) {
		this.lastRecipe = u;
	}
	
	@Override
	public BlockPos getFamiliarInterestingBlock() {
		return this.interestingBlockPos;
	}

	@Override
	public void setFamiliarInterestingBlock(BlockPos r) {
		this.interestingBlockPos = r;
	}

	@Override
	public String getImmunityDamageType() {
		return this.immunityDamageType;
	}

	@Override
	public void setImmunityDamageType(String s) {
		immunityDamageType = s;
	}

	@Override
	public long getCancelTime() {
		return cancelTime;
	}

	@Override
	public void setCancelTime(long c) {
		this.cancelTime = c;
	}

	@Override
	public boolean getVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean v) {
		visible = v;
	}

	@Override
	public boolean getFaeSpawn() {
		return faespawn;
	}

	@Override
	public void setFaeSpawn(boolean v) {
		faespawn = v;
	}

	/**
	 * Returns the stored set itself, so changes a caller makes to it change this instance without
	 * going through setGeas.
	 */
	@Override
	public HashSet<String> getGeas() {
		return geas;
	}

	@Override
	public void setGeas(HashSet<String> g) {
		this.geas = g;
	}

	@Override
	public void setGuidePage(int p) {
		this.page = p;
	}

	@Override
	public int getGuidePage() {
		return page;
	}

	/**
	 * Returns the stored map itself, shared with the caller in the same way as getGeas.
	 */
	@Override
	public HashMap<String, Boolean> getMandatoryFun() {
		return mandatoryFun;
	}

	@Override
	public void setMandatoryFun(HashMap<String, Boolean> f) {
		this.mandatoryFun = f;
	}

	/**
	 * Copies each of the 31 fields through its getter and setter, so afterwards this instance
	 * reports the same values as m. Primitives are copied as values, but the set, the map, the
	 * recipe list, the positions and the UUIDs are assigned by reference; when m is also a Mahou,
	 * both objects hold the same geas set and mandatoryFun map, and a change made through one
	 * shows in the other.
	 */
	@Override
	public void copyMahou(IMahou m){
		// A null source makes the call do nothing instead of resetting this instance.
		if(m != null) {
			this.setStoredMana(m.getStoredMana());
			this.setChargeRate(m.getChargeRate());
			this.setManaFull(m.isManaFull());
			this.setManaToUseCounter(m.getManaToUseCounter());
			this.setMaxMana(m.getMaxMana());
			this.setEnemy(m.getEnemy());
			this.setPlayerSavedSpawn(m.getPlayerSavedSpawn());
			this.setPlayerMarbleSpawn(m.getPlayerMarbleSpawn());
			this.setPlayerOldDimension(m.getPlayerOldDimension());
			this.setLastArrowShot(m.getLastArrowShot());
			this.setMemorizedEDMTE(m.getMemorizedEDMTE());
			this.setMentalDisplacementPos(m.getMentalDisplacementPos());
			this.setProtectiveDisplacement(m.getProtectiveDisplacement());
			this.setDamageExchangeUses(m.getDamageExchangeUses());
			this.setDamageReplicationTarget(m.getDamageReplicationTarget());
			this.setDeathCollectionUsesLeft(m.getDeathCollectionUsesLeft());
			this.setPossessing(m.isPossessing());
			this.setHasMagic(m.hasMagic());
			this.setPlayerPrevPitch(m.getPlayerPrevPitch());
			this.setPlayerPrevYaw(m.getPlayerPrevYaw());
			this.setPlayerPrevEyePos(m.getPlayerPrevEyePos());
			this.setLastRecipe(m.getLastRecipe());
			this.setLastRecipeCloth(m.getLastRecipeCloth());
			this.setFamiliarInterestingBlock(m.getFamiliarInterestingBlock());
			this.setImmunityDamageType(m.getImmunityDamageType());
			this.setVisible(m.getVisible());
			this.setFaeSpawn(m.getFaeSpawn());
			this.setGeas(m.getGeas());
			this.setMandatoryFun(m.getMandatoryFun());
			this.setGuidePage(m.getGuidePage());
			this.setCancelTime(m.getCancelTime());
		}
	}

	@Override
	public void clearBuffs() {
		// The calls go through the setters, so a subclass that overrides a setter also
		// changes what this reset does.
		this.setPlayerPrevYaw(0.0f);
		// Each of these ten fields goes back to the value a new Mahou starts with.
		this.setPlayerPrevPitch(0.0f);
		this.setPlayerPrevEyePos(null);
		this.setProtectiveDisplacement(0);
		this.setDamageExchangeUses(0);
		this.setFamiliarInterestingBlock(null);
		this.setDamageReplicationTarget(null);
		this.setPossessing(false);
		this.setDeathCollectionUsesLeft(0.0f);
		// Mana values, enemy, spawn points, old dimension, memorized location, last arrow, mental
		// displacement position, hasMagic, recipe data, cancel time, visibility, fae spawn, geas,
		// guide page and mandatoryFun keep their values.
		this.setImmunityDamageType(null);

	}





}
