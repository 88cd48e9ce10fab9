/*
 * Fixes BaseJson's type parameter to a List of Grade, giving a concrete response class.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.Grade;

import java.util.List;

public class GradeJson extends BaseJson<List<Grade>> {
}
