/*
 * Collects click timestamps for several app entries, plus bind-phone source codes, in one
 * StatisticsModel that is persisted as JSON in shared preferences under statistics_data.
 * getInstance stores the context before it touches the lazy holder, so the first call's context
 * builds the preferences store when the single instance is constructed; later contexts do not
 * change that store. Each add method appends to its list and saves the whole model at once. clear
 * empties the lists and blanks the stored value, and count sums the seven lists.
 */
package com.fentera.maxrian.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fentera.maxrian.model.system.StatisticsModel;
import com.fentera.maxrian.service.SharedPrefsHelper;

import java.util.ArrayList;

public class StatisticsManager {

    private static Context appContext;

    /**
     * The instance is created on first access to INSTANCE, which is the first getInstance call.
     */
    private static class SingletonHolder {
        public static StatisticsManager INSTANCE = new StatisticsManager();
    }

    /**
     * Initialised when the instance is constructed, reading appContext as set by the getInstance
     * call that triggered construction.
     */
    SharedPrefsHelper store = new SharedPrefsHelper(appContext);
    private StatisticsModel statistics;

    private StatisticsManager() {
        load();
    }

    public static StatisticsManager getInstance(Context context) {
        appContext = context;
        return SingletonHolder.INSTANCE;
    }

    private void load() {
        // When CommonUtils.hasValue rejects the stored string, a fresh model with all seven lists
        // empty is built; otherwise the saved JSON is parsed back.
        if (!CommonUtils.hasValue(store.getString("statistics_data", ""))) {
            statistics = new StatisticsModel();
            statistics.clickBindPhoneTime = new ArrayList<>();
            statistics.clickMobileRegistTime = new ArrayList<>();
            statistics.clickParentCtrlTime = new ArrayList<>();
            statistics.clickPersonalCenterTime = new ArrayList<>();
            statistics.clickPrincipleTime = new ArrayList<>();
            statistics.clickSystemUpdateTime = new ArrayList<>();
            statistics.clickBindPhoneSource = new ArrayList<>();
        } else {
            statistics = JSON.parseObject(store.getString("statistics_data", ""), StatisticsModel.class);
        }
    }

    public void addParentCtrlTime(long time){
        // A list can be null after parsing JSON that lacks the field, so each add creates its list
        // on demand.
        if(statistics.clickParentCtrlTime == null){
            statistics.clickParentCtrlTime = new ArrayList<>();
        }
        statistics.clickParentCtrlTime.add(time);
        // Every add rewrites the full JSON, so the cost of saving grows with the number of
        // recorded clicks.
        save();
    }

    public void addPrincipleTime(long time){
        if(statistics.clickPrincipleTime == null){
            statistics.clickPrincipleTime = new ArrayList<>();
        }
        statistics.clickPrincipleTime.add(time);
        save();
    }

    public void addSystemUpdateTime(long time){
        if(statistics.clickSystemUpdateTime == null){
            statistics.clickSystemUpdateTime = new ArrayList<>();
        }
        statistics.clickSystemUpdateTime.add(time);
        save();
    }

    public void addMobileRegistTime(long time){
        if(statistics.clickMobileRegistTime == null){
            statistics.clickMobileRegistTime = new ArrayList<>();
        }
        statistics.clickMobileRegistTime.add(time);
        save();
    }

    public void addPersonalCenterTime(long time){
        if(statistics.clickPersonalCenterTime == null){
            statistics.clickPersonalCenterTime = new ArrayList<>();
        }
        statistics.clickPersonalCenterTime.add(time);
        save();
    }

    public void addBindPhoneTime(long time){
        if(statistics.clickBindPhoneTime == null){
            statistics.clickBindPhoneTime = new ArrayList<>();
        }
        statistics.clickBindPhoneTime.add(time);
        save();
    }

    /**
     * Records an int code rather than a time, in its own list.
     */
    public void addBindPhoneSource(int resource){
        if(statistics.clickBindPhoneSource == null){
            statistics.clickBindPhoneSource = new ArrayList<>();
        }
        statistics.clickBindPhoneSource.add(resource);
        save();
    }

    public void clear(){
        statistics.clickBindPhoneSource.clear();
        statistics.clickPersonalCenterTime.clear();
        statistics.clickMobileRegistTime.clear();
        statistics.clickSystemUpdateTime.clear();
        statistics.clickPrincipleTime.clear();
        statistics.clickParentCtrlTime.clear();
        statistics.clickBindPhoneTime.clear();
        // Storing an empty string makes the next load start from a fresh model.
        store.putString("statistics_data", "");
    }

    public String toJson(){
        String temp = "";
        if(statistics != null){
            temp = JSON.toJSONString(statistics);
        }
        Log.e("数据统计", "" + temp);
        return temp;
    }

    /**
     * Serialises through toJson, so each save is also logged.
     */
    public void save() {
        store.putString("statistics_data",toJson());
    }

    /**
     * Returns the total number of recorded events across all seven lists; after clear it returns
     * 0.
     */
    public int count() {
        return statistics.clickBindPhoneSource.size()
                + statistics.clickPersonalCenterTime.size()
                + statistics.clickMobileRegistTime.size()
                + statistics.clickSystemUpdateTime.size()
                + statistics.clickPrincipleTime.size()
                + statistics.clickParentCtrlTime.size()
                + statistics.clickBindPhoneTime.size();
    }
}
