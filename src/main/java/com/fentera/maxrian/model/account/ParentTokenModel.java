/*
 * Holds one parent token string; unlike its neighbouring models it does not implement
 * Serializable.
 */
package com.fentera.maxrian.model.account;

public class ParentTokenModel {
	private String parentToken;

	public String getParentToken() {
		return parentToken;
	}

	public void setParentToken(String parentToken) {
		this.parentToken = parentToken;
	}
}
