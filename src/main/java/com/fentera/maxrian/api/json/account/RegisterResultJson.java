/*
 * Reply envelope whose result binds to a RegisterResult object.
 */
package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.RegisterResult;

public class RegisterResultJson extends BaseJson<RegisterResult> {
}
