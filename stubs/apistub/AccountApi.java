/*
 * Part of the API stand-in (see ApiServer): accounts, members and the user's session.
 */
package apistub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

class AccountApi {

    static void register(ApiServer server) {
        final Store store = server.store;
        server.route("/account/login/account", p -> {
            JSONObject account = store.accountBy("phone", p.getString("account"));
            if (account == null || !account.getString("password").equals(p.getString("password"))) {
                throw new ApiServer.Fail(1, "账号或密码错误");
            }
            return store.loginResult(account);
        });
        server.route("/account/login/visitor", p -> {
            JSONObject account = store.accountBy("imei", p.getString("imei"));
            if (account == null) {
                account = store.addAccount("", "");
                account.put("imei", p.getString("imei"));
                store.usersOf(account.getIntValue("id")).get(0).put("name", "游客");
            }
            return store.loginResult(account);
        });
        server.route("/user/entry", p -> {
            JSONObject account = store.account(p.getIntValue("accountId"));
            JSONObject user = store.user(p.getIntValue("userId"));
            if (account == null || !account.getString("accountKey").equals(p.getString("accountKey"))
                    || user == null || user.getIntValue("accountId") != account.getIntValue("id")) {
                throw new ApiServer.Fail(601, "登录已过期，请重新登录");
            }
            user.put("token", UUID.randomUUID().toString());
            user.put("clientId", p.getString("clientId"));
            JSONObject result = new JSONObject();
            result.put("user", store.userView(user));
            result.put("token", user.getString("token"));
            result.put("localPushMsg", user.containsKey("localPushMsg") ? user.get("localPushMsg") : new ArrayList<>());
            result.put("evalUserFirstLogin", user.getIntValue("novice"));
            return result;
        });
        server.route("/user/status", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject result = new JSONObject();
            result.put("feedGoldFull", user.getIntValue("feedGoldFull"));
            result.put("todayTrainingFinish", user.getIntValue("todayTrainingFinish"));
            return result;
        });
    }
}
