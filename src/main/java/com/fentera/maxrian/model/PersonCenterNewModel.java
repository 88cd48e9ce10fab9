/*
 * Groups the three plans shown together: the advanced and common plans share the PCenterTrainModel
 * shape, while the free plan uses the simpler PCenterFreeModel. Each slot is null until set, and
 * each getter returns the same object its setter stored.
 */
package com.fentera.maxrian.model;

import java.io.Serializable;

public class PersonCenterNewModel implements Serializable {
	
	private PCenterTrainModel advancedPlan;
	
	private PCenterTrainModel commonPlan;
	
	private PCenterFreeModel freePlan;

	public PCenterTrainModel getAdvancedPlan() {
		return advancedPlan;
	}

	public void setAdvancedPlan(PCenterTrainModel advancedPlan) {
		this.advancedPlan = advancedPlan;
	}

	public PCenterTrainModel getCommonPlan() {
		return commonPlan;
	}

	public void setCommonPlan(PCenterTrainModel commonPlan) {
		this.commonPlan = commonPlan;
	}

	public PCenterFreeModel getFreePlan() {
		return freePlan;
	}

	public void setFreePlan(PCenterFreeModel freePlan) {
		this.freePlan = freePlan;
	}
	
}
