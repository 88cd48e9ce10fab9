/*
 * Reply envelope carrying a list of Certificate items as its result.
 */
package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.Certificate;

import java.util.List;

public class CertificateRequestJson extends BaseJson<List<Certificate>> {
}
