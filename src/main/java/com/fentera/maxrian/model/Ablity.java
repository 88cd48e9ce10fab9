/*
 * Serializable bean, one entry per ability in a training result: the ability's id, the stars
 * earned and the stars required to pass; it holds no logic.
 */
package com.fentera.maxrian.model;

import java.io.Serializable;

/**
 * 一次训练中某项能力得到的星数和通过所需星数
 */
public class Ablity implements Serializable {

	private int abilityId;

	private int star;

	private int passStar;

	public int getAbilityId() {
		return abilityId;
	}

	public void setAbilityId(int abilityId) {
		this.abilityId = abilityId;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getPassStar() {
		return passStar;
	}

	public void setPassStar(int passStar) {
		this.passStar = passStar;
	}
}
