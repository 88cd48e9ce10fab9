/*
 * Describes one training plan: its name, cycle, completed and expiry day counts, two integer
 * flags, an AbilityTrainTime block of time totals and a per-day list of completion percentages.
 * Both nested types are inner classes, not static ones, so each instance belongs to an enclosing
 * PCenterTrainModel and must be created through one. The accessors store and return the references
 * they are given without copying, so editing a returned list edits the model's own list.
 */
package com.fentera.maxrian.model;

import java.io.Serializable;
import java.util.List;

public class PCenterTrainModel implements Serializable {

	private AbilityTrainTime abilityTrainingTime;
	
	/**
	 * The field name is spelled as it stands, and both accessors use the same spelling; renaming
	 * only one of the three breaks the getter and setter pair's shared property name.
	 */
	private int compelteDays;
	
	private int cycle;
	
	private String name;

	/**
	 * finish and judgeExpiredFlag are plain ints with no range check, and both are zero until set.
	 */
	private int finish;

	private int expireDays;
	
	private int judgeExpiredFlag; 
	
	private List<DailyCompleteList> dailyCompleteList;
	
	
	public AbilityTrainTime getAbilityTrainingTime() {
		return abilityTrainingTime;
	}

	public void setAbilityTrainingTime(AbilityTrainTime abilityTrainingTime) {
		this.abilityTrainingTime = abilityTrainingTime;
	}

	public int getCompelteDays() {
		return compelteDays;
	}

	public void setCompelteDays(int compelteDays) {
		this.compelteDays = compelteDays;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getExpireDays() {
		return expireDays;
	}

	public void setExpireDays(int expireDays) {
		this.expireDays = expireDays;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public int getJudgeExpiredFlag() {
		return judgeExpiredFlag;
	}

	public void setJudgeExpiredFlag(int judgeExpiredFlag) {
		this.judgeExpiredFlag = judgeExpiredFlag;
	}

	public List<DailyCompleteList> getDailyCompleteList() {
		return dailyCompleteList;
	}

	public void setDailyCompleteList(List<DailyCompleteList> dailyCompleteList) {
		this.dailyCompleteList = dailyCompleteList;
	}

	/**
	 * Time totals for ability training: a finished plan count, a maximum time, a total time and a
	 * TrainTimeList list, all set and read without validation or copying.
	 */
	public class AbilityTrainTime implements Serializable {
		private int finishedPlanCount;

		private int maxAbilityTrainingTime;
		
		private int totalAbilityTrainingTime;
		
		private List<TrainTimeList> trainingTimeList;

		public int getFinishedPlanCount() {
			return finishedPlanCount;
		}

		public void setFinishedPlanCount(int finishedPlanCount) {
			this.finishedPlanCount = finishedPlanCount;
		}

		public int getMaxAbilityTrainingTime() {
			return maxAbilityTrainingTime;
		}

		public void setMaxAbilityTrainingTime(int maxAbilityTrainingTime) {
			this.maxAbilityTrainingTime = maxAbilityTrainingTime;
		}

		public int getTotalAbilityTrainingTime() {
			return totalAbilityTrainingTime;
		}

		public void setTotalAbilityTrainingTime(int totalAbilityTrainingTime) {
			this.totalAbilityTrainingTime = totalAbilityTrainingTime;
		}

		public List<TrainTimeList> getTrainingTimeList() {
			return trainingTimeList;
		}

		public void setTrainingTimeList(List<TrainTimeList> trainingTimeList) {
			this.trainingTimeList = trainingTimeList;
		}
	}
	
	/**
	 * One entry of the daily completion list, pairing a long creation time with an int percent;
	 * nothing here limits percent to the range 0 to 100.
	 */
	public class DailyCompleteList implements Serializable {
		private long createTime;
		
		private int percent;

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public int getPercent() {
			return percent;
		}

		public void setPercent(int percent) {
			this.percent = percent;
		}
	}
}
