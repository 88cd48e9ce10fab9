/*
 * Holds a course's list of Grade entries and nothing else; the list is null until set.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;
import java.util.List;

/**
 * 课程及其年级课表
 */
public class Course implements Serializable {

    private List<Grade> grades;

    public List<Grade> getGrades() {
        return grades;
    }

    public void setGrades(List<Grade> grades) {
        this.grades = grades;
    }
}
