/*
 * Builds request parameters for account, session, task, message, pet and parental-control
 * endpoints and hands each to the inherited okhttpRequest, or to postFile for the avatar upload.
 * Each call passes a path and the Json class the reply is parsed into, and results come back
 * through the caller's AsyncRequestCallback. Session fields arrive in one of two ways: some
 * methods take token and userId as arguments, while others read them from the AZYApp singleton
 * when they are called. The class keeps no fields of its own, so calls do not depend on each
 * other's order. addNewMember, deleteMember and bindAccount forward a map the caller built; every
 * other method fills a new HashMap.
 */
package com.fentera.maxrian.api.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.OkHttpRequest;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.PCenterSchedulJson;
import com.fentera.maxrian.api.json.account.CertificateRequestJson;
import com.fentera.maxrian.api.json.account.ControlStrJson;
import com.fentera.maxrian.api.json.account.DrawAwardRequestJson;
import com.fentera.maxrian.api.json.account.FeedPetJson;
import com.fentera.maxrian.api.json.account.ParentTokenStrJson;
import com.fentera.maxrian.api.json.account.PetCardRequestJson;
import com.fentera.maxrian.api.json.account.PetHomeRequsestJson;
import com.fentera.maxrian.api.json.account.RegisterResultJson;
import com.fentera.maxrian.api.json.account.TouristResultJson;
import com.fentera.maxrian.api.json.account.UploadHeadJson;
import com.fentera.maxrian.api.json.account.UseStateJson;
import com.fentera.maxrian.api.json.account.UserCenterResultJson;
import com.fentera.maxrian.api.json.account.UserEntryResultJson;
import com.fentera.maxrian.api.json.account.UserMessageResultJson;
import com.fentera.maxrian.api.json.account.UserResultJson;
import com.fentera.maxrian.api.json.account.UserTaskResultJson;
import com.fentera.maxrian.api.json.account.VerityPhoneResultJson;
import com.fentera.maxrian.model.account.User;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AccountRequest extends OkHttpRequest {

    public AccountRequest(Context context) {
        super();
    }

    // 获取游客信息
    public void visitorRequst(String imei,
                              AsyncRequestCallback<TouristResultJson> callback) {
        // Sends an empty token and userId 0 together with the device IMEI, so no session has to be
        // passed in; the reply is parsed as TouristResultJson.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", "");
        params.put("userId", 0);
        params.put("imei", imei);
        okhttpRequest("/account/login/visitor", params, callback, TouristResultJson.class);
    }

    // 更新游客信息
    public void updateVisitorInfo(String sessionToken, int userId,
                                  User user,
                                  AsyncRequestCallback<BaseJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", sessionToken);
        params.put("userId", userId);
        // The whole User is serialized by fastjson into one string field, userJson, rather than
        // sent as separate parameters, so the server receives whatever fields fastjson writes for
        // User.
        params.put("userJson", JSON.toJSONString(user));
        okhttpRequest("/user/update", params, callback, BaseJson.class);
    }
    // 创建新成员
    public void addNewMember(Map<String, Object> params,
                             AsyncRequestCallback<UserResultJson> callback) {
        // The caller's map is forwarded as given: no token or userId is added here, so any session
        // fields must already be in the map.
        okhttpRequest("/account/addUser", params, callback, UserResultJson.class);
    }
    // 删除成员
    public void deleteMember(Map<String, Object> params,
                             AsyncRequestCallback<BaseJson> callback) {
        // Same pass-through as addNewMember; the reply is read only as a plain BaseJson.
        okhttpRequest("/account/deleteUser", params, callback, BaseJson.class);
    }
    // 普通注册
    public void register(String phone, String password, String smsKey,String smsCode,
                         AsyncRequestCallback<RegisterResultJson> callback) {
        // Like visitorRequst, this starts from an empty token and userId 0. The phone goes under
        // the key account, and smsKey and smsCode are sent unchanged beside the password.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", "");
        params.put("userId", 0);
        params.put("account", phone);
        params.put("password", password);
        params.put("smsKey", smsKey);
        params.put("smsCode", smsCode);
        okhttpRequest("/account/register/account", params, callback,
                RegisterResultJson.class);
    }
    // 领取奖励
    public void getAward(String taskId,String token, String userId,
                         AsyncRequestCallback<DrawAwardRequestJson> callback) {
        // userId is taken as a String here and put into the map as a String, whereas methods such
        // as getUserCenter put an int.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("taskId",taskId);
        params.put("userId", userId);
        okhttpRequest("/task/receiveGold", params, callback,
                DrawAwardRequestJson.class);
    }
    // 领取奖励
    public void getAwardV2(String taskId,String token, String userId,
                         AsyncRequestCallback<DrawAwardRequestJson> callback) {
        // Builds the same three fields as getAward; only the path differs, /task/receiveV2 instead
        // of /task/receiveGold.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("taskId",taskId);
        params.put("userId", userId);
        okhttpRequest("/task/receiveV2", params, callback,
                DrawAwardRequestJson.class);
    }

    //领取消息奖励
    public void getMessageAward(String messageId,String token, String userId,
                           AsyncRequestCallback<DrawAwardRequestJson> callback) {
        // Keyed by messageId instead of taskId, otherwise built like getAward, with a String
        // userId and a DrawAwardRequestJson reply.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("messageId",messageId);
        params.put("userId", userId);
        okhttpRequest("/message/receive/gold", params, callback,
                DrawAwardRequestJson.class);
    }
    // 登录
    public void login(String phone, String password,
                      AsyncRequestCallback<RegisterResultJson> callback) {
        // Again sends an empty token and userId 0, with the phone under account. The reply type
        // RegisterResultJson is shared with register, so both calls are handled by the same result
        // class.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", "");
        params.put("userId", 0);
        params.put("account", phone);
        params.put("password", password);
        okhttpRequest("/account/login/account", params, callback,
                RegisterResultJson.class);
    }

    // 输入验证码-是否绑定
    public void verityPhone(String phoneNum, String token, String userId,
                            AsyncRequestCallback<VerityPhoneResultJson> callback) {
        // The phone number is sent under account along with the caller's token and String userId;
        // the reply is parsed as VerityPhoneResultJson.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", phoneNum);
        params.put("token", token);
        params.put("userId", userId);
        okhttpRequest("/account/isBind", params, callback,
                VerityPhoneResultJson.class);
    }
    // 绑定手机号
    public void bindAccount(Map<String,Object> params,
                            AsyncRequestCallback<BaseJson> callback) {
        // The caller's map is forwarded unchanged, as in addNewMember, so the token, userId and
        // phone fields all have to be supplied by the caller.
        okhttpRequest("/account/visitor/bindPhone", params, callback,
                BaseJson.class);
    }
    // 用户登录
    public void userEntry(String sessionToken, int userId,
                          int accountId, String accountKey, String deviceToken,
                          AsyncRequestCallback<UserEntryResultJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", sessionToken);
        params.put("userId", userId);
        params.put("accountId", accountId);
        params.put("accountKey", accountKey);
        // deviceToken is sent under the key clientId, and channel is read from the AZYApp
        // singleton at call time rather than passed in, so it reflects whatever channel the app
        // holds then.
        params.put("clientId", deviceToken);
        params.put("channel", AZYApp.getInstance().getChannelId());
        okhttpRequest("/user/entry", params, callback,
                UserEntryResultJson.class);
    }

    // 获取用户个人信息
    public void getUserCenter(String sessionToken, int userId,
                              AsyncRequestCallback<UserCenterResultJson> callback) {
        // Sends only token and userId; getUserCenterNew sends the same two fields but to
        // /user/centerNewV3, with PCenterSchedulJson as the reply type.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", sessionToken);
        params.put("userId", userId);
        okhttpRequest("/user/center", params, callback,
                UserCenterResultJson.class);
    }
    // 获取用户个人信息V3
    public void getUserCenterNew(String sessionToken, int userId,
                              AsyncRequestCallback<PCenterSchedulJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", sessionToken);
        params.put("userId", userId);
        okhttpRequest("/user/centerNewV3", params, callback,
                PCenterSchedulJson.class);
    }
    // 获取任务(老)
    public void getTaskList(String sessionToken, int userId,
                              AsyncRequestCallback<UserTaskResultJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", sessionToken);
        params.put("userId", userId);
        // Posts to /task/todayV2, while getTaskListV2 posts to /task/today; both parse into
        // UserTaskResultJson, so the method name alone does not tell which path is hit.
        okhttpRequest("/task/todayV2", params, callback,
                UserTaskResultJson.class);
    }

    public void getTaskListV2(String sessionToken, int userId,
                            AsyncRequestCallback<UserTaskResultJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", sessionToken);
        params.put("userId", userId);
        okhttpRequest("/task/today", params, callback,
                UserTaskResultJson.class);
    }
    // 获取消息列表
    public void getMessageList(String sessionToken, int userId,
                              AsyncRequestCallback<UserMessageResultJson> callback) {
        // Sends only the caller's token and userId; the message list is parsed as
        // UserMessageResultJson.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", sessionToken);
        params.put("userId", userId);
        okhttpRequest("/message/list", params, callback,
                UserMessageResultJson.class);
    }
    // 消息全为已读
    public void readAllMessage(AsyncRequestCallback<BaseJson<Object>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Session fields come from the app singleton; if getCurrentUser() returns null, the getId() call
        // throws NullPointerException. The pet, upload and certificate calls below share this
        // precondition.
        params.put("token", AZYApp.getInstance().getSessionToken());
        params.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        okhttpRequest("/message/read",params,callback,BaseJson.class);
    }
    // 查询宠物状态
    public void getPetHomeData(
            AsyncRequestCallback<PetHomeRequsestJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both session fields come from the AZYApp singleton, so the caller passes only the
        // callback.
        params.put("token", AZYApp.getInstance().getSessionToken());
        params.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        okhttpRequest("/pet/home", params, callback,
                PetHomeRequsestJson.class);
    }

    public void getUseState(
            AsyncRequestCallback<UseStateJson> callback) {
        // Returns without sending anything, and so without the callback ever being handed on, when
        // there is no cached user or its id is 0 or negative; for example, a cached user with id 0
        // gets no request.
        if(AZYApp.getInstance().getCachedUser()==null|| AZYApp.getInstance().getCachedUser().getId()<=0) return ;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AZYApp.getInstance().getSessionToken());
        // The guard checks getCachedUser(), but userId is taken from getCurrentUser(), falling back to 0
        // when that is null.
        params.put("userId", AZYApp.getInstance().getCurrentUser()!=null?AZYApp.getInstance().getCurrentUser().getId():0);
        okhttpRequest("/user/status", params, callback,
                UseStateJson.class);
    }
    // 宠物喂食
    public void petFeed(int foodId,
                        AsyncRequestCallback<FeedPetJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // foodId is the only field added to the singleton's session fields.
        params.put("foodId", foodId);
        params.put("token", AZYApp.getInstance().getSessionToken());
        params.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        okhttpRequest("/pet/feed", params, callback,
                FeedPetJson.class);
    }
    // 快速喂食
    public void quickFeed(
            AsyncRequestCallback<BaseJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Carries only the session fields read from AZYApp; the reply is a plain BaseJson.
        params.put("token", AZYApp.getInstance().getSessionToken());
        params.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        okhttpRequest("/pet/quickFeed", params, callback,
                BaseJson.class);
    }
    // 用户中心点击头像拍照上传
    public void uploadFile(int targetId,
                                   File file,
                                   AsyncRequestCallback<UploadHeadJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AZYApp.getInstance().getSessionToken());
        params.put("userId", AZYApp.getInstance().getCurrentUser()
                .getId());
        params.put("targetId", targetId);
        // Uses postFile instead of okhttpRequest so the File goes out with the params; targetId is
        // sent next to the session token and userId.
        postFile("/user/uploadHead", params, file,
                callback, UploadHeadJson.class);
    }
    // 宠物卡牌图片
    public void getPetCard(
            AsyncRequestCallback<PetCardRequestJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Session fields are read from AZYApp as in getPetHomeData; the reply is parsed as
        // PetCardRequestJson.
        params.put("token", AZYApp.getInstance().getSessionToken());
        params.put("userId", AZYApp.getInstance().getCurrentUser()
                .getId());
        okhttpRequest("/pet/photos", params, callback,
                PetCardRequestJson.class);
    }
    // 证书
    public void getCertificate(
            AsyncRequestCallback<CertificateRequestJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same session fields from AZYApp; the certificate list is parsed into
        // CertificateRequestJson.
        params.put("token", AZYApp.getInstance().getSessionToken());
        params.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        okhttpRequest("/pet/certificates", params, callback,CertificateRequestJson.class);
    }

    //家长管控
    //密码验证前用户登录
    public void controlUserEntry(int userId,
                          int accountId, String accountKey,
                          AsyncRequestCallback<UserEntryResultJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // No token is put in this map; the user is named only by userId, accountId and accountKey.
        params.put("userId", userId);
        params.put("accountId", accountId);
        params.put("accountKey", accountKey);
        okhttpRequest("/parent/getUserInfo", params, callback,
                UserEntryResultJson.class);
    }
    //密码验证
    public void controlVertify(String pass,int accountId,String imei,
                      AsyncRequestCallback<ParentTokenStrJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the password as pass, with accountId and imei; no session token or userId is
        // included, and the reply is parsed as ParentTokenStrJson.
        params.put("pass",pass);
        params.put("accountId", accountId);
        params.put("imei",imei);
        okhttpRequest("/parent/checkPass", params, callback,
                ParentTokenStrJson.class);
    }
    //查询管控
    public void getContorlStr(int accountId,String parentToken,String accountToken,int userId,
                      AsyncRequestCallback<ControlStrJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Needs both an accountToken and a parentToken, each passed in by the caller; neither is
        // read from AZYApp.
        params.put("accountToken",accountToken);
        params.put("accountId", accountId);
        params.put("parentToken",parentToken);
        params.put("userId",userId);
        okhttpRequest("/parent/getCtrl", params, callback,
                ControlStrJson.class);
    }
    //设置管控操作
    public void updateControlStr(int accountId,String parentToken,String updateCtrl,int userId,
                              AsyncRequestCallback<BaseJson> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike getContorlStr, no accountToken is sent. updateCtrl is a caller-built string sent
        // unchanged, and the reply is only a plain BaseJson.
        params.put("parentToken",parentToken);
        params.put("accountId", accountId);
        params.put("updateCtrl",updateCtrl);
        params.put("userId",userId);
        okhttpRequest("/parent/setCtrl", params, callback,
                BaseJson.class);
    }


}
