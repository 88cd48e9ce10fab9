/*
 * Holds the outcome of one game: a gold change and a gold balance, operator, mission and
 * evaluation ids as ints, and a list of Ablity entries. Fields are only stored and returned. No
 * arithmetic here links changeGold to userGold, so the code that fills the object must keep them
 * consistent.
 */
package com.fentera.maxrian.model.training;

import com.fentera.maxrian.model.Ablity;

import java.io.Serializable;
import java.util.List;

/**
 * 单个游戏的训练结果
 */
public class SingleGame implements Serializable {

    private int changeGold;

    private int userGold;

    private int operator;

    private int mission;

    private int evaluationId;

    /**
     * Null until set. Java serialization of a SingleGame succeeds only if the list implementation
     * and every element in it are serializable as well.
     */
    private List<Ablity> abilityTrainingDetailList;

    public int getChangeGold() {
        return changeGold;
    }

    public void setChangeGold(int changeGold) {
        this.changeGold = changeGold;
    }

    public int getUserGold() {
        return userGold;
    }

    public void setUserGold(int userGold) {
        this.userGold = userGold;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getMission() {
        return mission;
    }

    public void setMission(int mission) {
        this.mission = mission;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Ablity> getAbilityTrainingDetailList() {
        return abilityTrainingDetailList;
    }

    public void setAbilityTrainingDetailList(List<Ablity> abilityTrainingDetailList) {
        this.abilityTrainingDetailList = abilityTrainingDetailList;
    }
}
