package com.fentera.maxrian.model.account;

import java.io.Serializable;

/**
 * 家长控制设置, 上传时整体转成 JSON
 */
public class ControlStrModel implements Serializable {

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
