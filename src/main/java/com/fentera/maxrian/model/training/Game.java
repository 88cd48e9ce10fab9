/*
 * One training game: two int ids, display text, icon and cover, three url variants, a mission
 * value and a status code, as plain fields.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 训练游戏
 */
public class Game implements Serializable {

    private int id;

    /**
     * A separate int from id; nothing here links it to a GameDetail object.
     */
    private int gameDetailId;

    private String name;

    private String description;

    private String icon;

    private String cover;

    /**
     * url, urlLow and urlWide are stored independently; any of them may be null, and this class
     * doesn't choose one for the caller.
     */
    private String url;

    private String urlLow;

    private String urlWide;

    // 关卡
    private int mission;

    // 1 可用
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameDetailId() {
        return gameDetailId;
    }

    public void setGameDetailId(int gameDetailId) {
        this.gameDetailId = gameDetailId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlLow() {
        return urlLow;
    }

    public void setUrlLow(String urlLow) {
        this.urlLow = urlLow;
    }

    public String getUrlWide() {
        return urlWide;
    }

    public void setUrlWide(String urlWide) {
        this.urlWide = urlWide;
    }

    /**
     * Returns 0 when no mission was set.
     */
    public int getMission() {
        return mission;
    }

    public void setMission(int mission) {
        this.mission = mission;
    }

    /**
     * An unset status reads as 0, so a Game built without one does not carry the value 1.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
