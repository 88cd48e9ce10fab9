/*
 * One row of a ranking: userId, name and head, an int ranking, a score and a win count.
 */
package com.fentera.maxrian.model.ring;

import java.io.Serializable;

public class UserRank implements Serializable {

	private int userId;

	private String name;

	private String head;

	/**
	 * Stored as given; the class neither computes it from score nor checks for duplicate ranks
	 * across rows.
	 */
	private int ranking;

	private int score;

	private int winCount;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getWinCount() {
		return winCount;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
}
