/*
 * Reply envelope whose result is a list of AZYMessage user messages.
 */
package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.AZYMessage;

import java.util.List;

public class UserMessageResultJson extends BaseJson<List<AZYMessage>> {
}
