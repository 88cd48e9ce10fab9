/*
 * Today's state of one challenge: name, description and icon, an int todayFinish, today's score,
 * the highest score and a challenge count, as plain values.
 */
package com.fentera.maxrian.model.ring;

import java.io.Serializable;

/**
 * 今日擂台
 */
public class TodayRing implements Serializable {

	private String name;

	private String description;

	private String icon;

	/**
	 * An int, not a boolean; no codes for it are defined here.
	 */
	private int todayFinish;

	/**
	 * No rule here keeps todayScore at or below highestScore; both are set independently.
	 */
	private int todayScore;

	private int highestScore;

	/**
	 * Any int is accepted, so zero or negative values aren't rejected.
	 */
	private int challengeNumber;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getTodayFinish() {
		return todayFinish;
	}

	public void setTodayFinish(int todayFinish) {
		this.todayFinish = todayFinish;
	}

	public int getTodayScore() {
		return todayScore;
	}

	public void setTodayScore(int todayScore) {
		this.todayScore = todayScore;
	}

	public int getHighestScore() {
		return highestScore;
	}

	public void setHighestScore(int highestScore) {
		this.highestScore = highestScore;
	}

	public int getChallengeNumber() {
		return challengeNumber;
	}

	public void setChallengeNumber(int challengeNumber) {
		this.challengeNumber = challengeNumber;
	}
}
