/*
 * Minimal pair of ints, an id and the current lesson id, each with a getter and setter. Both read
 * 0 until set.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

public class LessonTableSimple implements Serializable {

    private int id;

    private int currentLessonId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrentLessonId() {
        return currentLessonId;
    }

    public void setCurrentLessonId(int currentLessonId) {
        this.currentLessonId = currentLessonId;
    }
}
