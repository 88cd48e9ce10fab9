/*
 * Wraps a single newHead string, set and read with no checks.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

public class UploadHead implements Serializable {
	private String newHead;

	public String getNewHead() {
		return newHead;
	}

	public void setNewHead(String newHead) {
		this.newHead = newHead;
	}

}
