/*
 * Gathers the details of one lesson. It holds course and lesson ids, name, sequence and
 * description, the table's price and status, and the lesson's free flag and status. It also holds
 * the next step as a SpecialTrainStartData and the lesson's contents as a list of
 * SpecialContentDetails. The class computes nothing from these fields, so price, free flag and
 * statuses agree only as far as the code that fills them makes them agree.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;
import java.util.List;

/**
 * 课时详情
 */
public class SpecialTrainDetails implements Serializable {

    private int courseId;

    private int lessonId;

    private String lessonName;

    private int lessonSequence;

    private String description;

    /**
     * Kept as a binary float, so a price such as 0.1 is not stored exactly. Round the value when
     * comparing or displaying it.
     */
    private float tablePrice;

    private int tableStatus;

    private int lessonFree;

    private int lessonStatus;

    private SpecialTrainStartData currentOperator;

    /**
     * Null until set. The getter hands back this same list rather than a copy.
     */
    private List<SpecialContentDetails> contents;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getLessonSequence() {
        return lessonSequence;
    }

    public void setLessonSequence(int lessonSequence) {
        this.lessonSequence = lessonSequence;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getTablePrice() {
        return tablePrice;
    }

    public void setTablePrice(float tablePrice) {
        this.tablePrice = tablePrice;
    }

    public int getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(int tableStatus) {
        this.tableStatus = tableStatus;
    }

    public int getLessonFree() {
        return lessonFree;
    }

    public void setLessonFree(int lessonFree) {
        this.lessonFree = lessonFree;
    }

    public int getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(int lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public SpecialTrainStartData getCurrentOperator() {
        return currentOperator;
    }

    public void setCurrentOperator(SpecialTrainStartData currentOperator) {
        this.currentOperator = currentOperator;
    }

    public List<SpecialContentDetails> getContents() {
        return contents;
    }

    public void setContents(List<SpecialContentDetails> contents) {
        this.contents = contents;
    }
}
