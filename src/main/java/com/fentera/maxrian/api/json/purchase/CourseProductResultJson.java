/*
 * Reply envelope whose result is a list of CourseProduct entries, one per course.
 */
package com.fentera.maxrian.api.json.purchase;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.purchase.CourseProduct;

import java.util.List;

public class CourseProductResultJson extends BaseJson<List<CourseProduct>> {
}
