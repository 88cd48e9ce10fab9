/*
 * Reply envelope whose result is bound to a CheckUpdate object.
 */
package com.fentera.maxrian.api.json.system;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.system.CheckUpdate;

public class CheckUpdateJson extends BaseJson<CheckUpdate> {
}
