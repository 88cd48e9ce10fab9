/*
 * Serializable bean with two time strings and an int flag; ControlStrModel extends it without
 * changes.
 */
package com.fentera.maxrian.model;

import java.io.Serializable;

/**
 * 家长控制: 可训练时段 (startTime-endTime) 及是否允许自由练习
 */
public class ParentControlModel implements Serializable {

	/**
	 * Kept as the server's text; no parsing or range check is done here.
	 */
	private String startTime;

	private String endTime;

	private int freePlay;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getFreePlay() {
		return freePlay;
	}

	public void setFreePlay(int freePlay) {
		this.freePlay = freePlay;
	}
}
