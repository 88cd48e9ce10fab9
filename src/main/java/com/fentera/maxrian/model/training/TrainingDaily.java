/*
 * Serializable daily special-training entry that names the plan it came from and carries flags,
 * sequence numbers, price, cycle, banner, a check flag and two game lists. It has only fields and
 * plain accessors. The two lists are set separately and nothing keeps their sizes or order in
 * step.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;
import java.util.List;

/**
 *  日常专项
 */
public class TrainingDaily implements Serializable {

    //由哪个计划带出的日常专项
    private int planId;
    private int openFlag;
    private String planName;
    private int dailySequnce;
    /**
     * Second sequence counter set separately from dailySequnce; neither setter touches the other.
     */
    private int gameSequnce;
    private float price;
    /**
     * Game list held by reference; null until set.
     */
    private List<Game> gameList;
    /**
     * Detail list set independently of gameList, so its length need not match gameList's.
     */
    private List<GameDetail> gameTrainingDetailList;
    private int cycle;
    private String banner;
    /**
     * Boolean flag exposed through isCheck/setCheck in bean style; defaults to false.
     */
    private boolean check;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getDailySequnce() {
        return dailySequnce;
    }

    public void setDailySequnce(int dailySequnce) {
        this.dailySequnce = dailySequnce;
    }

    public int getGameSequnce() {
        return gameSequnce;
    }

    public void setGameSequnce(int gameSequnce) {
        this.gameSequnce = gameSequnce;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public void setGameList(List<Game> gameList) {
        this.gameList = gameList;
    }

    public List<GameDetail> getGameTrainingDetailList() {
        return gameTrainingDetailList;
    }

    public void setGameTrainingDetailList(List<GameDetail> gameTrainingDetailList) {
        this.gameTrainingDetailList = gameTrainingDetailList;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
