/*
 * Holds four int results of a ring challenge: a total score, an evaluation score and two plus
 * values, one physical and one ability. The values are stored as given: totalScore is not computed
 * from the other fields, so callers must set each one.
 */
package com.fentera.maxrian.model.ring;

import java.io.Serializable;

public class RingChallengeResult implements Serializable {

	private int totalScore;
	
	private int evalScore;

	private int physicalPlus;
	
	private int abilityPlus;
	
	public int getTotalScore() {
		return totalScore;
	}



	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getEvalScore() {
		return evalScore;
	}



	public void setEvalScore(int evalScore) {
		this.evalScore = evalScore;
	}



	public int getPhysicalPlus() {
		return physicalPlus;
	}



	public void setPhysicalPlus(int physicalPlus) {
		this.physicalPlus = physicalPlus;
	}



	public int getAbilityPlus() {
		return abilityPlus;
	}



	public void setAbilityPlus(int abilityPlus) {
		this.abilityPlus = abilityPlus;
	}
	
}
