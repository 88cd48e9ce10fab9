/*
 * Plain bean for one lesson: id, order number, name, and int-valued finish, score, hideScore and
 * selected fields. Each field has a getter and setter with no validation.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 课时
 */
public class Lesson implements Serializable {

    private int id;

    private int sequence;

    private String name;

    private int finish;

    private int score;

    /**
     * Stored as an int rather than a boolean, as are finish and selected. The class gives no
     * meaning to their values, and each starts at 0.
     */
    private int hideScore;

    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getHideScore() {
        return hideScore;
    }

    public void setHideScore(int hideScore) {
        this.hideScore = hideScore;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
