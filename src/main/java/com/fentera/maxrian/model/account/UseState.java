/*
 * Carries two int status values, feedGoldFull and todayTrainingFinish, through plain accessors;
 * both are zero when never set, and no range is enforced.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

public class UseState implements Serializable{
	private int feedGoldFull;
	private int todayTrainingFinish;
	public int getFeedGoldFull() {
		return feedGoldFull;
	}
	public void setFeedGoldFull(int feedGoldFull) {
		this.feedGoldFull = feedGoldFull;
	}
	public int getTodayTrainingFinish() {
		return todayTrainingFinish;
	}
	public void setTodayTrainingFinish(int todayTrainingFinish) {
		this.todayTrainingFinish = todayTrainingFinish;
	}
	
}
