/*
 * Serializable item of the certificate list in CertificateRequestJson: a name plus two public
 * fields.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

/**
 * 证书; level 与 createTime 由调用方直接读取
 */
public class Certificate implements Serializable {

	private String name;

	public int level;

	public long createTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
