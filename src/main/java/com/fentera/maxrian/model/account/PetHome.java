/*
 * Groups a Pet with a list of PetFood entries; each PetFood carries only an int id.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;
import java.util.List;

public class PetHome implements Serializable {

	private Pet pet;

	private List<PetFood> foodList;

	public Pet getPet() {
		return pet;
	}

	public void setPet(Pet pet) {
		this.pet = pet;
	}

	public List<PetFood> getFoodList() {
		return foodList;
	}

	public void setFoodList(List<PetFood> foodList) {
		this.foodList = foodList;
	}

	/**
	 * Holds the id alone; no name, picture or count for a food is kept here.
	 */
	public static class PetFood implements Serializable {

		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
