/*
 * Holds the report for one ability: id, name, score and avg, text descriptions, a score history,
 * an optional certificate and a list of child reports of the same type, so reports nest into a
 * tree of any depth. EvaluationReport holds the top-level list of these.
 */
package com.fentera.maxrian.model.evaluation;

import java.io.Serializable;
import java.util.List;

/**
 * 单项能力的报告
 */
public class AblityReport implements Serializable {

	private int id;

	private String name;

	/**
	 * score and avg are separate stored ints; nothing here derives avg from children or history.
	 */
	private int score;

	private int avg;

	private String description;

	private String levelStr;

	private String abilityLevelDesc;

	/**
	 * Points keep the order in which the list was filled; no sorting by time happens here.
	 */
	private List<AbilityHistory> abilityScoreHistory;

	/**
	 * Null when no certificate was set, so read it only after a null check.
	 */
	private CertificateModel certificate;

	// 子能力
	private List<AblityReport> children;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getAvg() {
		return avg;
	}

	public void setAvg(int avg) {
		this.avg = avg;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLevelStr() {
		return levelStr;
	}

	public void setLevelStr(String levelStr) {
		this.levelStr = levelStr;
	}

	public String getAbilityLevelDesc() {
		return abilityLevelDesc;
	}

	public void setAbilityLevelDesc(String abilityLevelDesc) {
		this.abilityLevelDesc = abilityLevelDesc;
	}

	public List<AbilityHistory> getAbilityScoreHistory() {
		return abilityScoreHistory;
	}

	public void setAbilityScoreHistory(List<AbilityHistory> abilityScoreHistory) {
		this.abilityScoreHistory = abilityScoreHistory;
	}

	public CertificateModel getCertificate() {
		return certificate;
	}

	public void setCertificate(CertificateModel certificate) {
		this.certificate = certificate;
	}

	public List<AblityReport> getChildren() {
		return children;
	}

	public void setChildren(List<AblityReport> children) {
		this.children = children;
	}

	/**
	 * A certificate's name, int level and long creation time;
	 * SimpleEvaluationReport.certificateModel extends it without adding fields, so both carry the
	 * same data.
	 */
	public static class CertificateModel implements Serializable {

		private String name;

		private int level;

		private long createTime;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
	}
}
