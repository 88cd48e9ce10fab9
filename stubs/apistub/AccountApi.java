/*
 * Part of the API stand-in (see ApiServer): accounts, members and the user's session.
 */
package apistub;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Registers request handlers on the server. Each handler reads the request parameters p, finds or
 * changes account and member records in the server's Store, and either returns a JSON result (null
 * for no data) or throws ApiServer.Fail with a code and message. Registering, changing a password
 * and binding a visitor's phone each need an earlier verificationCode call of the matching type
 * (1, 2 or 3) for that phone. store.sms keeps only the latest code per phone, and checkSms removes
 * it once it matches, so each code works once. Every /user/entry call issues a fresh token, and
 * the entry fails with code 601 when the account key or the member's owner does not match.
 */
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
            result.put("localPushMsg", localPushMsg());
            result.put("evalUserFirstLogin", firstEntry(user));
            return result;
        });
        server.route("/user/status", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject result = new JSONObject();
            result.put("feedGoldFull", HomeApi.pet(server, user).getIntValue("food") >= HomeApi.FULL ? 1 : 0);
            result.put("todayTrainingFinish", HomeApi.plan(user).getIntValue("dailyFinish"));
            return result;
        });
        server.route("/system/verificationCode", p -> {
            String phone = p.getString("phone");
            int type = p.getIntValue("type");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiServer.Fail(1, "手机号码格式不正确");
            }
            if (type == 1 && store.accountBy("phone", phone) != null) {
                throw new ApiServer.Fail(1, "该手机号已注册");
            }
            if (type == 2 && store.accountBy("phone", phone) == null) {
                throw new ApiServer.Fail(1, "该手机号未注册");
            }
            JSONObject sms = new JSONObject();
            sms.put("smsKey", UUID.randomUUID().toString());
            sms.put("code", String.format("%06d", new Random().nextInt(1000000)));
            sms.put("type", type);
            store.sms.put(phone, sms);
            JSONObject result = new JSONObject();
            result.put("smsKey", sms.getString("smsKey"));
            return result;
        });
        server.route("/account/register/account", p -> {
            String phone = p.getString("account");
            checkSms(store, phone, p, 1);
            if (store.accountBy("phone", phone) != null) {
                throw new ApiServer.Fail(1, "该手机号已注册");
            }
            return store.loginResult(store.addAccount(phone, checkPassword(p)));
        });
        server.route("/system/modifyPassword", p -> {
            String phone = p.getString("account");
            checkSms(store, phone, p, 2);
            JSONObject account = store.accountBy("phone", phone);
            if (account == null) {
                throw new ApiServer.Fail(1, "该手机号未注册");
            }
            account.put("password", checkPassword(p));
            return null;
        });
        server.route("/account/isBind", p -> {
            JSONObject account = store.accountBy("phone", p.getString("account"));
            JSONObject result = new JSONObject();
            result.put("exist", account != null ? 1 : 0);
            result.put("hasPassword", account != null && !account.getString("password").isEmpty() ? 1 : 0);
            return result;
        });
        server.route("/account/visitor/bindPhone", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject account = store.account(user.getIntValue("accountId"));
            String phone = p.getString("account");
            if (!account.getString("phone").isEmpty()) {
                throw new ApiServer.Fail(1, "已经绑定账号啦~");
            }
            checkSms(store, phone, p, 3);
            JSONObject existing = store.accountBy("phone", phone);
            if (existing != null) {
                // A registered phone takes the visitor's members; the visitor account ends.
                for (JSONObject member : store.usersOf(account.getIntValue("id"))) {
                    member.put("accountId", existing.getIntValue("id"));
                }
                store.accounts.remove(account);
                return null;
            }
            account.put("phone", phone);
            account.put("password", checkPassword(p));
            return null;
        });
        server.route("/account/addUser", p -> {
            JSONObject account = store.ownAccount(p.getIntValue("accountId"), p.getString("accountKey"));
            JSONObject user = store.addUser(account, p.getString("userName"));
            user.put("gender", p.getIntValue("gender"));
            user.put("birthday", p.getLongValue("birthday"));
            user.put("role", p.containsKey("role") ? p.getString("role") : "");
            return store.userView(user);
        });
        server.route("/account/deleteUser", p -> {
            JSONObject account = store.ownAccount(p.getIntValue("accountId"), p.getString("accountKey"));
            JSONObject user = store.user(p.getIntValue("userId"));
            if (user == null || user.getIntValue("accountId") != account.getIntValue("id")) {
                throw new ApiServer.Fail(1, "成员不存在");
            }
            store.users.remove(user);
            return null;
        });
        server.route("/user/update", p -> {
            JSONObject session = store.sessionUser(p);
            JSONObject sent = JSONObject.parseObject(p.getString("userJson"));
            JSONObject user = store.user(sent.getIntValue("id"));
            if (user == null || user.getIntValue("accountId") != session.getIntValue("accountId")) {
                throw new ApiServer.Fail(1, "成员不存在");
            }
            for (String field : new String[]{"name", "gender", "birthday", "role"}) {
                if (sent.containsKey(field)) {
                    user.put(field, sent.get(field));
                }
            }
            return null;
        });
        server.route("/user/uploadHead", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject target = store.user(p.getIntValue("targetId"));
            if (target == null || target.getIntValue("accountId") != user.getIntValue("accountId")) {
                throw new ApiServer.Fail(1, "成员不存在");
            }
            if (p.getString("head") == null || p.getString("head").isEmpty()) {
                throw new ApiServer.Fail(1, "没有收到图片");
            }
            target.put("head", server.host() + "/head/" + target.getIntValue("id") + "-" + store.nextId() + ".jpg");
            JSONObject result = new JSONObject();
            result.put("newHead", target.getString("head"));
            return result;
        });
        server.route("/parent/getUserInfo", p -> {
            JSONObject account = store.ownAccount(p.getIntValue("accountId"), p.getString("accountKey"));
            JSONObject user = store.user(p.getIntValue("userId"));
            if (user == null || user.getIntValue("accountId") != account.getIntValue("id")) {
                throw new ApiServer.Fail(1, "成员不存在");
            }
            if (user.getString("token") == null) {
                user.put("token", UUID.randomUUID().toString());
            }
            JSONObject result = new JSONObject();
            result.put("user", store.userView(user));
            result.put("token", user.getString("token"));
            result.put("localPushMsg", localPushMsg());
            return result;
        });
    }

    /** 1 on a novice's first entry (the app then opens the personal centre), 0 on every later one. */
    private static int firstEntry(JSONObject user) {
        int first = user.getBooleanValue("entered") ? 0 : user.getIntValue("novice");
        user.put("entered", true);
        return first;
    }

    /** The catalogue's reminders, each due at its next time of day (today's, or tomorrow's once passed). */
    private static List<JSONObject> localPushMsg() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : ApiServer.catalog().getJSONArray("localPushMsg")) {
            JSONObject msg = new JSONObject((JSONObject) o);
            LocalDateTime due = LocalDate.now().atTime(LocalTime.parse(msg.getString("time")));
            due = due.isAfter(LocalDateTime.now()) ? due : due.plusDays(1);
            msg.put("pushTime", due.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            msg.remove("time");
            list.add(msg);
        }
        return list;
    }

    /** The code last sent to this phone for this purpose must be the one given, under its key. */
    private static void checkSms(Store store, String phone, JSONObject p, int type) throws ApiServer.Fail {
        JSONObject sms = phone == null ? null : store.sms.get(phone);
        if (sms == null || sms.getIntValue("type") != type || !sms.getString("smsKey").equals(p.getString("smsKey"))
                || !sms.getString("code").equals(p.getString("smsCode"))) {
            throw new ApiServer.Fail(1, "验证码错误");
        }
        store.sms.remove(phone);
    }

    private static String checkPassword(JSONObject p) throws ApiServer.Fail {
        String password = p.getString("password");
        if (password == null || password.length() < 6) {
            throw new ApiServer.Fail(1, "密码至少6位");
        }
        return password;
    }
}
