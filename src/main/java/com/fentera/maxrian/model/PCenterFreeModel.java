/*
 * Holds a free-plan summary: a count of training days plus one list of TrainingGameList and one
 * list of TrainTimeList entries, each reached through a plain getter and setter.
 */
package com.fentera.maxrian.model;

import java.io.Serializable;
import java.util.List;

public class PCenterFreeModel implements Serializable {
	private int totalTrainingDays;
	/**
	 * Both lists start out null until their setter runs, so check for null before iterating them.
	 */
	private List<TrainingGameList> gameList;
	private List<TrainTimeList> abilityTrainingList;
	public int getTotalTrainingDays() {
		return totalTrainingDays;
	}
	public void setTotalTrainingDays(int totalTrainingDays) {
		this.totalTrainingDays = totalTrainingDays;
	}
	public List<TrainingGameList> getGameList() {
		return gameList;
	}
	public void setGameList(List<TrainingGameList> gameList) {
		this.gameList = gameList;
	}
	public List<TrainTimeList> getAbilityTrainingList() {
		return abilityTrainingList;
	}
	public void setAbilityTrainingList(List<TrainTimeList> abilityTrainingList) {
		this.abilityTrainingList = abilityTrainingList;
	}
}
