/*
 * ORMLite row for a locally scheduled push, kept in table local_push_msg, which DatabaseHelper
 * creates. Each row gets its own generated tableId, and the server id column is not unique, so one
 * server message can appear in several rows.
 */
package com.fentera.maxrian.model.account;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地定时推送的消息
 */
@DatabaseTable(tableName = "local_push_msg")
public class LocalPushMsg implements Serializable {

	// 本地行号
	@DatabaseField(generatedId = true, columnName = "tableId")
	private int tableId;

	// 服务器消息 id
	@DatabaseField(columnName = "id")
	private int id;

	/**
	 * Every column name is spelled out, so renaming a Java field leaves the stored schema
	 * unchanged.
	 */
	@DatabaseField(columnName = "userId")
	private int userId;

	@DatabaseField(columnName = "type")
	private int type;

	@DatabaseField(columnName = "title")
	private String title;

	@DatabaseField(columnName = "content")
	private String content;

	// 推送时间(毫秒); 0 或 -1 表示不再推送
	@DatabaseField(columnName = "pushTime")
	private long pushTime;

	public int getTableId() {
		return tableId;
	}

	/**
	 * Normally left to ORMLite, which fills in the generated key when the row is inserted.
	 */
	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public long getPushTime() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}
}
