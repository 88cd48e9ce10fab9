package com.fentera.maxrian.api.json.purchase;

import java.io.Serializable;

/**
 * A push message's payload, parsed straight from the pushed text (not a server envelope) and
 * passed on to the notification's click intent.
 */
public class PushJson implements Serializable {

    private String title;

    private String content;

    /**
     * 2 means tapping the notification runs the action below; anything else only shows it.
     */
    private int showType;

    /**
     * 1 启动应用, 2 启动APP内活动, 3 启动WEB网页
     */
    private int actionType;

    private String actionValue;

    private int accountId;

    private int userId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
