/*
 * Serializable container for course statistics that bundles a grade name, a list of evaluation
 * scores, a course schedule and a list of per-ability evaluation items, with plain accessors only.
 * Every field reads null until set, and each list is kept as the caller's own instance.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;
import java.util.List;

public class CourseStatistics implements Serializable {

    private String gradeName;
    private List<EvalScore> evalScoreList;
    /**
     * Single schedule object, held by reference rather than copied.
     */
    private CourseSchedule schedule;
    private List<CourseEvaAbility> courseEvalAbilityList;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public List<EvalScore> getEvalScoreList() {
        return evalScoreList;
    }

    public void setEvalScoreList(List<EvalScore> evalScoreList) {
        this.evalScoreList = evalScoreList;
    }

    public CourseSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(CourseSchedule schedule) {
        this.schedule = schedule;
    }

    public List<CourseEvaAbility> getCourseEvalAbilityList() {
        return courseEvalAbilityList;
    }

    public void setCourseEvalAbilityList(List<CourseEvaAbility> courseEvalAbilityList) {
        this.courseEvalAbilityList = courseEvalAbilityList;
    }
}
