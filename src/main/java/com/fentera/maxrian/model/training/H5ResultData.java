/*
 * Carries a finished game's result as three ints (log id, score, star) behind getter/setter pairs
 * with no checks. Unset values read 0.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * H5 游戏结束时回传的结果
 */
public class H5ResultData implements Serializable {

    private int logId;

    private int score;

    private int star;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
