/*
 * Serializable result of DrawAwardRequestJson: two gold numbers and a next Task, which is null
 * when the reply omits it.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

/**
 * 领取奖励/消费栗子的结果
 */
public class Award implements Serializable {

	private int changeGold;

	private int userGold;

	/**
	 * The same Task type that the user task list returns.
	 */
	private Task nextTask;

	public int getChangeGold() {
		return changeGold;
	}

	public void setChangeGold(int changeGold) {
		this.changeGold = changeGold;
	}

	public int getUserGold() {
		return userGold;
	}

	public void setUserGold(int userGold) {
		this.userGold = userGold;
	}

	public Task getNextTask() {
		return nextTask;
	}

	public void setNextTask(Task nextTask) {
		this.nextTask = nextTask;
	}
}
