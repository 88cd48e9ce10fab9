/*
 * Six progress counters stored as plain ints with getters and setters.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 课程进度: 总课时、已完成课时及各评级的课时数
 */
public class CourseSchedule implements Serializable {

    /**
     * A caller dividing complete by total must guard against total being 0; with ints, 5/0 throws
     * ArithmeticException and 5/8 gives 0.
     */
    private int total;

    /**
     * Not checked against total, and the four rating counts below aren't checked to add up to it;
     * every setter takes any int.
     */
    private int complete;

    private int excellent;

    private int good;

    private int pass;

    private int fail;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getExcellent() {
        return excellent;
    }

    public void setExcellent(int excellent) {
        this.excellent = excellent;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }
}
