/*
 * Fixes BaseJson's type parameter to TrainingPlanDetails, giving a concrete class for response
 * parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.TrainingPlanDetails;

public class TrainingPlanDetailsJson extends BaseJson<TrainingPlanDetails> {
}
