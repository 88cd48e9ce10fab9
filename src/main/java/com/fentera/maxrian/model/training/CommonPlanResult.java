/*
 * Serializable result of a plan request that bundles a CommonPlan, a ParentControlModel, today's
 * task counters, pet and message status values, a challenge flag and a list of SpecialCourse. It
 * has only fields and plain accessors; no value is derived from another. Object fields and the
 * course list read null and ints read 0 until set. The petStatus accessors are declared above
 * their field, which Java allows.
 */
package com.fentera.maxrian.model.training;

import com.fentera.maxrian.model.ParentControlModel;

import java.io.Serializable;
import java.util.List;

/**
 * 请求得到的普通计划返回结果类
 */
public class CommonPlanResult implements Serializable {

    /**
     * Nested plan object; held by reference, so changes made to it after setCommonPlan are visible
     * through this result.
     */
    private CommonPlan commonPlan;
    private ParentControlModel planCtrl;

    //当天的任务总数
    private int todayTaskCount;
    //完成的任务数量
    private int finishedTaskCount;
    //是否可以自动弹窗收取任务
    private int canReceiveTask;

    public int getPetStatus() {
        return petStatus;
    }

    public void setPetStatus(int petStatus) {
        this.petStatus = petStatus;
    }

    /**
     * Backing field for getPetStatus/setPetStatus, declared after those methods; placement does
     * not change how it is read or written.
     */
    private int petStatus;

    private int quickFeedGold;

    private int autoShowMessage;

    private int autoShowTask;

    private int unreadMessages;

    private String petImage;

    //表示是否完成了闯关
    private int challengeFinish;

    public int getQuickFeedGold() {
        return quickFeedGold;
    }

    public void setQuickFeedGold(int quickFeedGold) {
        this.quickFeedGold = quickFeedGold;
    }

    public int getAutoShowMessage() {
        return autoShowMessage;
    }

    public void setAutoShowMessage(int autoShowMessage) {
        this.autoShowMessage = autoShowMessage;
    }

    public int getAutoShowTask() {
        return autoShowTask;
    }

    public void setAutoShowTask(int autoShowTask) {
        this.autoShowTask = autoShowTask;
    }

    public int getFinishedTaskCount() {
        return finishedTaskCount;
    }

    public void setFinishedTaskCount(int finishedTaskCount) {
        this.finishedTaskCount = finishedTaskCount;
    }

    public int getTodayTaskCount() {
        return todayTaskCount;
    }

    public void setTodayTaskCount(int todayTaskCount) {
        this.todayTaskCount = todayTaskCount;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public String getPetImage() {
        return petImage;
    }

    public void setPetImage(String petImage) {
        this.petImage = petImage;
    }

    public int getChallengeFinish() {
        return challengeFinish;
    }

    public void setChallengeFinish(int challengeFinish) {
        this.challengeFinish = challengeFinish;
    }

    public CommonPlan getCommonPlan() {
        return commonPlan;
    }

    public void setCommonPlan(CommonPlan commonPlan) {
        this.commonPlan = commonPlan;
    }

    public ParentControlModel getPlanCtrl() {
        return planCtrl;
    }

    public void setPlanCtrl(ParentControlModel planCtrl) {
        this.planCtrl = planCtrl;
    }

    public int getCanReceiveTask() {
        return canReceiveTask;
    }

    public void setCanReceiveTask(int canReceiveTask) {
        this.canReceiveTask = canReceiveTask;
    }

    /**
     * Held by reference and may be null if never set; callers iterating it must check for null
     * first.
     */
    private List<SpecialCourse> courses;

    public List<SpecialCourse> getCourses() {
        return courses;
    }

    public void setCourses(List<SpecialCourse> courses) {
        this.courses = courses;
    }
}
