/*
 * Fixes BaseJson's type parameter to a List of CourseStatistics, giving a concrete class for
 * parsing a list response.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.CourseStatistics;

import java.util.List;

public class CourseStatisticsJson extends BaseJson<List<CourseStatistics>> {
}
