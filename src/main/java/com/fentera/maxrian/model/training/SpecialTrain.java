/*
 * Serializable record of a special training plan with identity, name, completion counters, flags,
 * price, completion percent and two evaluation ids. It holds only fields and plain accessors with
 * no checks or derived values; ints read 0, floats 0f and the name null until set. Unlike
 * CommonPlan, its completion percent has a single accessor pair.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 专项计划类
 */
public class SpecialTrain implements Serializable {

    private int id;

    private String name;

    private int dailyFinish;

    private int dailySequnce;

    private int trainingFinish;

    private int finish;


    private int openFlag;

    private float price;

    /**
     * Only reachable through getCompletePercent/setCompletePercent; no other accessor writes it.
     */
    private float completePercent;

    /**
     * Evaluation id kept separately from preEvaluationId; the two are set independently, and
     * nothing ties them together.
     */
    private int evaluationId;

    /**
     * Pre-evaluation completion value paired with preEvaluationId below; both are plain ints
     * defaulting to 0, so an unset record cannot be told apart from one explicitly set to 0.
     */
    private int preEvaluationFinish;
    private int preEvaluationId;

    public int getPreEvaluationFinish() {
        return preEvaluationFinish;
    }

    public void setPreEvaluationFinish(int preEvaluationFinish) {
        this.preEvaluationFinish = preEvaluationFinish;
    }

    public int getPreEvaluationId() {
        return preEvaluationId;
    }

    public void setPreEvaluationId(int preEvaluationId) {
        this.preEvaluationId = preEvaluationId;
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

    public int getDailySequnce() {
        return dailySequnce;
    }

    public void setDailySequnce(int dailySequnce) {
        this.dailySequnce = dailySequnce;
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

    public float getCompletePercent() {
        return completePercent;
    }

    public void setCompletePercent(float completePercent) {
        this.completePercent = completePercent;
    }
}
