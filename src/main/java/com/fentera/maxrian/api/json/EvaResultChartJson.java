/*
 * Reply envelope whose result binds to the evaluation score chart model.
 */
package com.fentera.maxrian.api.json;

import com.fentera.maxrian.model.EvaResultChartModel;

public class EvaResultChartJson extends BaseJson<EvaResultChartModel> {
}
