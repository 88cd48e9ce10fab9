/*
 * Serializable bean for one entry of the list in UserMessageResultJson; being Serializable, it can
 * go into an Intent extra or a Bundle as it is.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

/**
 * 用户消息
 */
public class AZYMessage implements Serializable {

	private int id;

	/**
	 * Kind of message as a raw int; no values are defined here.
	 */
	private int type;

	private String title;

	private String content;

	private String icon;

	/**
	 * Extra text beside content, kept as an opaque string.
	 */
	private String attachment;

	/**
	 * Stored as a long number with no conversion.
	 */
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
