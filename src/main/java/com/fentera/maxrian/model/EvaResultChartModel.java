/*
 * Serializable data for the evaluation score chart, bound as the result of EvaResultChartJson; it
 * only stores what the reply gives and computes nothing, not even the latest entry.
 */
package com.fentera.maxrian.model;

import java.io.Serializable;
import java.util.List;

/**
 * 综合测评成绩折线图: items 为历次成绩, last 为最近一次
 */
public class EvaResultChartModel implements Serializable {

	/**
	 * Stays null when the reply has no items, so check it before iterating.
	 */
	private List<ChartItem> items;

	private ChartItem last;

	public List<ChartItem> getItems() {
		return items;
	}

	public void setItems(List<ChartItem> items) {
		this.items = items;
	}

	public ChartItem getLast() {
		return last;
	}

	public void setLast(ChartItem last) {
		this.last = last;
	}

	/**
	 * Static nested class, also Serializable, so the whole chart can be serialized together.
	 */
	public static class ChartItem implements Serializable {

		private long createTime;

		private int score;

		private int increament;

		private int evaluationId;

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getIncreament() {
			return increament;
		}

		public void setIncreament(int increament) {
			this.increament = increament;
		}

		public int getEvaluationId() {
			return evaluationId;
		}

		public void setEvaluationId(int evaluationId) {
			this.evaluationId = evaluationId;
		}
	}
}
