/*
 * Fixes BaseJson's type parameter to a List of SpecialTrain, giving a concrete class for list
 * responses.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.SpecialTrain;

import java.util.List;

public class SpecialTrainJson extends BaseJson<List<SpecialTrain>> {
}
