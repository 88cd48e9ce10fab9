/*
 * A shorter report: a total score, a list of name and score pairs, and a list of certificates
 * whose type reuses the full report's certificate fields.
 */
package com.fentera.maxrian.model.evaluation;

import java.io.Serializable;
import java.util.List;

/**
 * 简易测评报告
 */
public class SimpleEvaluationReport implements Serializable {

	/**
	 * Stored rather than summed from scoreList, so the two can disagree; scores 30 and 40 in the
	 * list do not make totalScore 70 unless it is set to 70.
	 */
	private int totalScore;

	private List<scoreModel> scoreList;

	private List<certificateModel> certificateList;

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public List<scoreModel> getScoreList() {
		return scoreList;
	}

	public void setScoreList(List<scoreModel> scoreList) {
		this.scoreList = scoreList;
	}

	public List<certificateModel> getCertificateList() {
		return certificateList;
	}

	public void setCertificateList(List<certificateModel> certificateList) {
		this.certificateList = certificateList;
	}

	/**
	 * Holds a name and an int score, the same two fields as EvalScore, but a separate type.
	 */
	public static class scoreModel implements Serializable {

		private String name;

		private int score;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
	}

	/** The same record as the full report's certificate, under the name its callers use. */
	public static class certificateModel extends AblityReport.CertificateModel {
	}
}
