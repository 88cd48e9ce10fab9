/*
 * Result of a version check: an update code, a force code, the latest version string, a url and a
 * message.
 */
package com.fentera.maxrian.model.system;

import java.io.Serializable;

/**
 * 版本检查结果
 */
public class CheckUpdate implements Serializable {

	// 1 有新版本
	private int update;

	/**
	 * An int code like update; no values are defined for it, and nothing ties it to update.
	 */
	private int force;

	/**
	 * Kept as text, so comparing versions needs parsing; a plain string comparison puts 1.10
	 * before 1.9.
	 */
	private String latestVersion;

	private String url;

	private String msg;

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
