/*
 * Reply envelope whose result is a SpecialTrainStartData from the training package.
 */
package com.fentera.maxrian.api.json.evaluation;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.SpecialTrainStartData;

public class SpecialTrainStartDataJson extends BaseJson<SpecialTrainStartData> {
}
