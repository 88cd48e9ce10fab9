/*
 * Reply envelope whose result is a list of Task entries.
 */
package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.Task;

import java.util.List;

public class UserTaskResultJson extends BaseJson<List<Task>> {
}
