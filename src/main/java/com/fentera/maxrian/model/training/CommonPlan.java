/*
 * Serializable plan record made only of fields and plain accessors, with no validation or derived
 * values. Counters, flags and expiry values are ints that read 0 until set, price and percent read
 * 0f, and the name, icon and ability-id array read null. A getter returns exactly what the last
 * matching setter stored. One field is reachable through two accessor pairs, so a write through
 * either pair is seen by both.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 普通计划类
 */
public class CommonPlan implements Serializable {
    private int cycle;

    private int id;

    private String name;

    private int dailyFinish;

    private int dailySequnce;

    private int trainingFinish;

    private int finish;


    private int openFlag;

    private float price;

    /**
     * Backing field for both getCompletePercent/setCompletePercent and
     * getFinishPercent/setFinishPercent; whichever setter ran last decides what both getters
     * return.
     */
    private float completePercent;

    /**
     * Stored by reference: the setter keeps the caller's array itself, so later edits to that
     * array show through getDailyAbilityId, and a null array stays null.
     */
    private int[] dailyAbilityId;

    private int evaluationId;


    private String icon;

    private int judgeExpiredFlag;

    private int expireDays;


    public float getCompletePercent() {
        return completePercent;
    }

    public void setCompletePercent(float completePercent) {
        this.completePercent = completePercent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int[] getDailyAbilityId() {
        return dailyAbilityId;
    }

    public void setDailyAbilityId(int[] dailyAbilityId) {
        this.dailyAbilityId = dailyAbilityId;
    }

    public int getDailySequnce() {
        return dailySequnce;
    }

    public void setDailySequnce(int dailySequnce) {
        this.dailySequnce = dailySequnce;
    }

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

    public int getDailyFinish() {
        return dailyFinish;
    }

    public void setDailyFinish(int dailyFinish) {
        this.dailyFinish = dailyFinish;
    }

    public int getTrainingFinish() {
        return trainingFinish;
    }

    public void setTrainingFinish(int trainingFinish) {
        this.trainingFinish = trainingFinish;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    /**
     * Reads the same field as getCompletePercent, so after setCompletePercent(0.5f) this returns
     * 0.5f too.
     */
    public float getFinishPercent() {
        return completePercent;
    }

    /**
     * Writes completePercent, overwriting any value set through setCompletePercent.
     */
    public void setFinishPercent(float finishPercent) {
        this.completePercent = finishPercent;
    }

    public int getJudgeExpiredFlag() {
        return judgeExpiredFlag;
    }

    public void setJudgeExpiredFlag(int judgeExpiredFlag) {
        this.judgeExpiredFlag = judgeExpiredFlag;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
