/*
 * Reply envelope whose result is bound to a StatisticsResultModel.
 */
package com.fentera.maxrian.api.json.system;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.system.StatisticsResultModel;

public class StatisticsJson extends BaseJson<StatisticsResultModel> {
}
