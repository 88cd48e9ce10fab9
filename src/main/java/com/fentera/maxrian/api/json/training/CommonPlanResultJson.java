/*
 * Fixes BaseJson's type parameter to CommonPlanResult, giving a concrete class for response
 * parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.CommonPlanResult;

public class CommonPlanResultJson extends BaseJson<CommonPlanResult> {
}
