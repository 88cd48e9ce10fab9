/*
 * Plain data holder for one grade-and-semester timetable entry, with no validation or derived
 * values. Each field is read and written only through its getter and setter pair. It keeps a
 * system timetable id and a user timetable id side by side. Unset numbers read as 0, the name as
 * null and check as false.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 年级课表(学期)
 */
public class Grade implements Serializable {

    // 系统课表 id
    private int tableId;

    // 用户课表 id
    private int userTableId;

    private String name;

    private int grade;

    private int semester;

    private int status;

    /**
     * Exposed as isCheck/setCheck rather than a get-style pair, and stays false until set.
     */
    private boolean check;

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getUserTableId() {
        return userTableId;
    }

    public void setUserTableId(int userTableId) {
        this.userTableId = userTableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
