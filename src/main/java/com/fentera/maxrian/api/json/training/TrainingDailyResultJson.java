/*
 * Fixes BaseJson's type parameter to a single TrainingDaily, giving a concrete class for response
 * parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.TrainingDaily;

public class TrainingDailyResultJson extends BaseJson<TrainingDaily> {
}
