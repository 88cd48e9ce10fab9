/*
 * Holds one pet's level, experience, next-level target, picture, ability list, feed outcome values
 * and a gold count, as plain fields with getters and setters; no method checks or links one value
 * to another.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * 宠物; 喂养接口也返回此对象
 */
public class Pet implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class's fields; adding or
	 * removing a field makes earlier serialized copies fail to read back.
	 */
	private int level;

	private int exp;

	/**
	 * Nothing here keeps exp below nextLevelExp or recomputes level; whoever fills the object sets
	 * all three.
	 */
	private int nextLevelExp;

	private String image;

	/**
	 * The getter hands back the stored list itself, not a copy, so a caller's changes are seen by
	 * every holder; it is null until set.
	 */
	private List<PetAbility> petAbilityList;

	// 喂养结果: 1 升级
	private int upgrade;

	/**
	 * Stays 0 unless set, the same default as upgrade.
	 */
	private int identityUpgrade;

	private int lastGold;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getNextLevelExp() {
		return nextLevelExp;
	}

	public void setNextLevelExp(int nextLevelExp) {
		this.nextLevelExp = nextLevelExp;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<PetAbility> getPetAbilityList() {
		return petAbilityList;
	}

	public void setPetAbilityList(List<PetAbility> petAbilityList) {
		this.petAbilityList = petAbilityList;
	}

	public int getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(int upgrade) {
		this.upgrade = upgrade;
	}

	public int getIdentityUpgrade() {
		return identityUpgrade;
	}

	public void setIdentityUpgrade(int identityUpgrade) {
		this.identityUpgrade = identityUpgrade;
	}

	public int getLastGold() {
		return lastGold;
	}

	public void setLastGold(int lastGold) {
		this.lastGold = lastGold;
	}
}
