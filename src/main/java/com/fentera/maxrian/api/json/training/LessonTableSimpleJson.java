/*
 * Fixes BaseJson's type parameter to LessonTableSimple, giving a concrete class for response
 * parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.LessonTableSimple;

public class LessonTableSimpleJson extends BaseJson<LessonTableSimple> {
}
