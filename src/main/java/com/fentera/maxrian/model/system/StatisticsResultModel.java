/*
 * Carries a single int interval for statistics through plain accessors; the interval is zero until
 * the setter runs.
 */
package com.fentera.maxrian.model.system;

import java.io.Serializable;

public class StatisticsResultModel implements Serializable {

	/**
	 * 统计时间间隔
	 * */
	private int statisticInterval;

	public int getStatisticInterval() {
		return statisticInterval;
	}

	public void setStatisticInterval(int statisticInterval) {
		this.statisticInterval = statisticInterval;
	}
	
}
