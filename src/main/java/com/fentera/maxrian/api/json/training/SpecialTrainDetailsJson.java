/*
 * Fixes BaseJson's type parameter to SpecialTrainDetails, giving a concrete class for response
 * parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.SpecialTrainDetails;

public class SpecialTrainDetailsJson extends BaseJson<SpecialTrainDetails> {
}
