/*
 * Reply envelope whose result is bound to an UploadHead object.
 */
package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.UploadHead;

public class UploadHeadJson extends BaseJson<UploadHead> {
}
