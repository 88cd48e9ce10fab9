/*
 * Pairs a timetable with its current lesson. tableId and systemTableId hold two separate table
 * ids, and grade and semester place the table. lessonId and lessonName name the current lesson,
 * and completePercent holds progress. Every field is a plain getter/setter pair that the class
 * neither checks nor derives.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 用户课表及当前课时
 */
public class LessonTable implements Serializable {

    private int tableId;

    private int systemTableId;

    private String tableName;

    private int grade;

    private int semester;

    private int lessonId;

    private String lessonName;

    /**
     * Held as a whole-number int, so a value such as 37.5 percent must be rounded before it is
     * set. Nothing here keeps the value within 0 to 100.
     */
    private int completePercent;

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getSystemTableId() {
        return systemTableId;
    }

    public void setSystemTableId(int systemTableId) {
        this.systemTableId = systemTableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSemester() {
        return semester;
    }

    public void setSemester(int semester) {
        this.semester = semester;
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

    public int getCompletePercent() {
        return completePercent;
    }

    public void setCompletePercent(int completePercent) {
        this.completePercent = completePercent;
    }
}
