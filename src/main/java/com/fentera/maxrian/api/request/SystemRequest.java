/*
 * Builds request parameters for the verification-code, password-recovery, update-check and
 * server-URL calls, plus the statistics and user-behavior uploads, and passes each one to a method
 * inherited from OkHttpRequest. Each call also passes the caller's callback and the class the
 * response is parsed into. Every call here leaves the session token out: it sends an empty or null
 * token, or no token key at all. Only putDataStatistic reads the current user. uploadUserOperation
 * does not use a parameter map; it posts a raw JSON string to a full URL.
 */
package com.fentera.maxrian.api.request;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.OkHttpRequest;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.system.CheckUpdateJson;
import com.fentera.maxrian.api.json.system.StatisticsJson;
import com.fentera.maxrian.api.json.system.SystemUrlJson;
import com.fentera.maxrian.api.json.system.VertifyResultJson;
import com.fentera.maxrian.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class SystemRequest extends OkHttpRequest {

    public SystemRequest(Context context) {
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String phone, int type, AsyncRequestCallback<VertifyResultJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Token and userId are fixed values rather than session reads, so this call does not
        // depend on a logged-in user.
        param.put("token", "");
        param.put("userId", 0);
        param.put("phone", phone);
        param.put("type", type);
        okhttpRequest("/system/verificationCode", param, asyncRequestCallback, VertifyResultJson.class);
    }

    /**
     * 找回密码
     */
    public void modifyPassword(String account, String smsKey, String smsCode, String password, AsyncRequestCallback<BaseJson<String>> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", null);
        param.put("userId", 0);
        param.put("account", account);
        param.put("smsKey", smsKey);
        param.put("smsCode", smsCode);
        param.put("password", password);
        okhttpRequest("/system/modifyPassword", param, asyncRequestCallback, BaseJson.class);
    }

    /**
     * 检查更新
     */
    public void checkUpdate(AsyncRequestCallback<CheckUpdateJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", null);
        param.put("userId", 0);
        // 没有渠道号时使用默认渠道号1001
        param.put("channel", (CommonUtils.isNotEmpty(AZYApp.getInstance().getChannelId()) ? AZYApp.getInstance().getChannelId() : "1001"));
        okhttpRequest("/system/checkVersion", param, asyncRequestCallback, CheckUpdateJson.class);
    }

    /**
     * 获取系统url地址
     */
    public void getSystemUrl(AsyncRequestCallback<SystemUrlJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", null);
        param.put("userId", 0);
        okhttpRequest("/system/getServerUrl", param, asyncRequestCallback, SystemUrlJson.class);
    }

    /**
     * 后台数据统计实时上传接口
     */
    public void putDataStatistic(
            AsyncRequestCallback<StatisticsJson> asyncRequestCallback,
            String jsonData) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("jsonData", jsonData);
        // Sends the logged-in user's id, or 0 when getCurrentUser returns null; no token key is
        // added to this map at all.
        if (AZYApp.getInstance().getCurrentUser() != null) {
            param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        } else {
            param.put("userId", 0);
        }
        okhttpRequest("/system/statistic", param, asyncRequestCallback, StatisticsJson.class);
    }

    public void uploadUserOperation(String jsonData, AsyncRequestCallback<BaseJson> asyncRequestCallback) {
        // The other calls pass only a path. This one builds a full URL from the api_host string
        // resource and sends jsonData as the JSON body through okhttpRequestPostJson instead of a
        // parameter map.
        String host = AZYApp.getInstance().getString(com.fentera.maxrian.R.string.api_host);
        okhttpRequestPostJson(host + "/userBehavior/add", jsonData, asyncRequestCallback, BaseJson.class);
    }
}
