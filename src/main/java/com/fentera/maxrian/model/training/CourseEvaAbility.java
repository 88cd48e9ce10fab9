/*
 * One ability's result in a course evaluation: an id, a name, a score and an avg, with ab-prefixed
 * names.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 课程测评中单项能力的成绩
 */
public class CourseEvaAbility implements Serializable {

    private int abId;

    private String abName;

    private int abScore;

    /**
     * Stored, not computed, and independent of abScore.
     */
    private int abAvg;

    public int getAbId() {
        return abId;
    }

    public void setAbId(int abId) {
        this.abId = abId;
    }

    public String getAbName() {
        return abName;
    }

    public void setAbName(String abName) {
        this.abName = abName;
    }

    public int getAbScore() {
        return abScore;
    }

    public void setAbScore(int abScore) {
        this.abScore = abScore;
    }

    public int getAbAvg() {
        return abAvg;
    }

    public void setAbAvg(int abAvg) {
        this.abAvg = abAvg;
    }
}
