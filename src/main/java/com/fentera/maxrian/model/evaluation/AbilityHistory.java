/*
 * One point of an ability's score history, a long time with an int score; AblityReport keeps a
 * list of these.
 */
package com.fentera.maxrian.model.evaluation;

import java.io.Serializable;

public class AbilityHistory implements Serializable {

	private long time;

	private int score;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
