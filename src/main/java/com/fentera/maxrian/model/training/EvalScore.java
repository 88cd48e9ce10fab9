/*
 * A name paired with an int score; it has the same two fields as SimpleEvaluationReport.scoreModel
 * but is a separate type.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

public class EvalScore implements Serializable {

    private String name;

    private int score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
