/*
 * Bundles six URL strings for different parts of the system: client, web, world, bank, game and
 * manage. Each has a plain getter and setter with no format check, and each stays null until it is
 * set.
 */
package com.fentera.maxrian.model.system;

import java.io.Serializable;

public class SystemUrl implements Serializable {

	/**
	 * 客户端url
	 * */
	private String clientUrl;
	
	/**
	 * 主站网站
	 * */
	private String webUrl;
	
	/**
	 * worldUrl, bankUrl, gameUrl and manageUrl carry no description here; they are plain strings,
	 * like the two documented above.
	 */
	private String worldUrl;
	
	private String bankUrl;
	
	private String gameUrl;
	
	private String manageUrl;

	public String getBankUrl() {
		return bankUrl;
	}

	public void setBankUrl(String bankUrl) {
		this.bankUrl = bankUrl;
	}

	public String getClientUrl() {
		return clientUrl;
	}

	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getManageUrl() {
		return manageUrl;
	}

	public void setManageUrl(String manageUrl) {
		this.manageUrl = manageUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getWorldUrl() {
		return worldUrl;
	}

	public void setWorldUrl(String worldUrl) {
		this.worldUrl = worldUrl;
	}
	
}
