/*
 * Fixes BaseJson's type parameter to a List of Lesson, giving a concrete response class.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.Lesson;

import java.util.List;

public class LessonJson extends BaseJson<List<Lesson>> {
}
