/*
 * Carries one task's id, text, icon, award type and amount, two progress counts, a status, an
 * action code with its value, and a button label; nothing here checks or relates the values.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

/**
 * 任务
 */
public class Task implements Serializable {

	private int id;

	private String name;

	private String description;

	private String icon;

	private int awardType;

	/**
	 * awardType and award are two bare ints with no codes defined in this class; both stay 0 until
	 * set.
	 */
	private int award;

	/**
	 * No check keeps complete at or below count; either can be any int, including negative.
	 */
	private int count;

	private int complete;

	/**
	 * An int code with no values named here; an unset status reads as 0.
	 */
	private int status;

	// 1 跳转到APP内
	private int action;

	/**
	 * Stored as text beside action; this class interprets neither.
	 */
	private String actionValue;

	private String buttonText;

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

	public int getAwardType() {
		return awardType;
	}

	public void setAwardType(int awardType) {
		this.awardType = awardType;
	}

	public int getAward() {
		return award;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
