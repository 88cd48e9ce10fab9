/*
 * Fixes BaseJson's type parameter to Course, giving a concrete class for response parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.Course;

public class CourseJson extends BaseJson<Course> {
}
