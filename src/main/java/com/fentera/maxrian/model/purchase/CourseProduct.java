/*
 * Pairs one SpecialCourse with its list of LessonTableDTO entries, each of which bundles a Grade,
 * a Product and a checked flag. Both fields are null until set.
 */
package com.fentera.maxrian.model.purchase;

import com.fentera.maxrian.model.training.SpecialCourse;

import java.io.Serializable;
import java.util.List;

public class CourseProduct implements Serializable {

	private SpecialCourse course;

	private List<LessonTableDTO> lessonTableDTOs;//课时列表

	public SpecialCourse getCourse() {
		return course;
	}

	public void setCourse(SpecialCourse course) {
		this.course = course;
	}

	public List<LessonTableDTO> getLessonTableDTOs() {
		return lessonTableDTOs;
	}

	public void setLessonTableDTOs(List<LessonTableDTO> lessonTableDTOs) {
		this.lessonTableDTOs = lessonTableDTOs;
	}
}
