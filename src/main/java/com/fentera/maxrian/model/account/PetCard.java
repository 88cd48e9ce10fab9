/*
 * Stores one card's name, description, image, an int own value with its time as text, and a list
 * of ability increases; plain fields with accessors.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * 宠物卡片
 */
public class PetCard implements Serializable {

	private String name;

	private String description;

	private String image;

	private int own;

	/**
	 * Kept as a String, so its format is whatever the source supplied; no parsing happens here.
	 */
	private String ownTime;

	/**
	 * Returned and stored by reference, not copied; null until set.
	 */
	private List<IncreaseAbility> increaseAbilityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getOwn() {
		return own;
	}

	public void setOwn(int own) {
		this.own = own;
	}

	public String getOwnTime() {
		return ownTime;
	}

	public void setOwnTime(String ownTime) {
		this.ownTime = ownTime;
	}

	public List<IncreaseAbility> getIncreaseAbilityList() {
		return increaseAbilityList;
	}

	public void setIncreaseAbilityList(List<IncreaseAbility> increaseAbilityList) {
		this.increaseAbilityList = increaseAbilityList;
	}

	/**
	 * Same shape as PetAbility (a name and an int) but a separate type, so one can't be passed
	 * where the other is expected without copying the values across.
	 */
	public static class IncreaseAbility implements Serializable {

		private String name;

		private int value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}
}
