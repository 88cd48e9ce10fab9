/*
 * Fixes BaseJson's type parameter to BasicAbilityPlan, giving a concrete class for response
 * parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.BasicAbilityPlan;

public class BasicAbilityPlanJson extends BaseJson<BasicAbilityPlan> {
}
