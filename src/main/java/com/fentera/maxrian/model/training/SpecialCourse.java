/*
 * One special course: id, name, description, an int status and an embedded LessonTable, each
 * behind a getter and setter.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 专项课程
 */
public class SpecialCourse implements Serializable {

    private int id;

    private String name;

    private String description;

    private int status;

    /**
     * Null until set. Because LessonTable is Serializable, a SpecialCourse serializes together
     * with its table. The getter returns this same object, so edits made to it show up here.
     */
    private LessonTable lessonTable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LessonTable getLessonTable() {
        return lessonTable;
    }

    public void setLessonTable(LessonTable lessonTable) {
        this.lessonTable = lessonTable;
    }
}
