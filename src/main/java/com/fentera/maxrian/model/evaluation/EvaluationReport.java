/*
 * Top of an evaluation report: the evaluation id, an overall score and percent, a long time, a
 * useTime string and a list of AblityReport trees.
 */
package com.fentera.maxrian.model.evaluation;

import java.io.Serializable;
import java.util.List;

/**
 * 测评报告
 */
public class EvaluationReport implements Serializable {

	private int evaluationId;

	private int score;

	/**
	 * A float whose range is not fixed by this class; 0 to 1 and 0 to 100 would both be stored as
	 * given.
	 */
	private float percent;

	private long time;

	/**
	 * Text, unlike time, and kept as given rather than derived from time.
	 */
	private String useTime;

	private List<AblityReport> abilityReportList;

	public int getEvaluationId() {
		return evaluationId;
	}

	public void setEvaluationId(int evaluationId) {
		this.evaluationId = evaluationId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public List<AblityReport> getAbilityReportList() {
		return abilityReportList;
	}

	public void setAbilityReportList(List<AblityReport> abilityReportList) {
		this.abilityReportList = abilityReportList;
	}
}
