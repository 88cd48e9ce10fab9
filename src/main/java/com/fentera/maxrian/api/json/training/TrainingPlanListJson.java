/*
 * Fixes BaseJson's type parameter to a List of TrainingDaily, giving a concrete class for list
 * responses.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.TrainingDaily;

import java.util.List;

public class TrainingPlanListJson extends BaseJson<List<TrainingDaily>> {
}
