/*
 * Part of the API stand-in (see ApiServer): products (VIP, chestnuts, courses) and orders. The
 * products come from catalog.json under the key "purchase". Each order is kept on the paying
 * user's record (key "orders") and stays unpaid: only the billing service's notice
 * (/order/alipay/callback, sent by the billing stand-in when a test has made it answer paid) marks
 * it paid and gives what was bought.
 */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class PurchaseApi {

    static final long DAY = 24L * 3600 * 1000;

    static void register(final ApiServer server) {
        final Store store = server.store;
        final JSONObject catalog = catalog();
        server.route("/product/list", p -> {
            store.sessionUser(p);
            int type = p.getIntValue("type");
            if (type != 1 && type != 2) {
                throw new ApiServer.Fail(1, "没有这类商品");
            }
            return catalog.getJSONArray(type == 1 ? "vip" : "chestnut");
        });
        // The courses with the terms that the user has not bought yet.
        server.route("/product/list2", p -> {
            JSONArray bought = store.sessionUser(p).getJSONArray("paidCourseProducts");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : catalog.getJSONArray("courses")) {
                JSONObject course = (JSONObject) o;
                List<JSONObject> dtos = new ArrayList<>();
                for (Object t : course.getJSONArray("terms")) {
                    JSONObject term = (JSONObject) t;
                    if (bought != null && bought.contains(term.getJSONObject("product").getIntValue("id"))) {
                        continue;
                    }
                    JSONObject table = new JSONObject();
                    table.putAll(term);
                    table.remove("product");
                    JSONObject dto = new JSONObject();
                    dto.put("lessonTable", table);
                    dto.put("product", term.getJSONObject("product"));
                    dtos.add(dto);
                }
                JSONObject cp = new JSONObject();
                cp.put("course", course.getJSONObject("course"));
                cp.put("lessonTableDTOs", dtos);
                list.add(cp);
            }
            return list;
        });
        server.route("/order/payment3", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject product = product(catalog, p.getIntValue("productId"));
            JSONObject target = store.user(p.getIntValue("targetId"));
            if (target == null || target.getIntValue("accountId") != user.getIntValue("accountId")) {
                throw new ApiServer.Fail(1, "购买对象不存在");
            }
            int payType = p.getIntValue("payType");
            if (payType != 1 && payType != 3) {
                throw new ApiServer.Fail(1, "不支持的支付方式");
            }
            JSONObject order = new JSONObject();
            order.put("orderNo", "NO" + store.nextId() + System.currentTimeMillis());
            order.put("productId", product.getIntValue("id"));
            order.put("targetId", target.getIntValue("id"));
            order.put("amount", product.getFloatValue("price"));
            order.put("payType", payType);
            order.put("paid", false);
            orders(user).add(order);
            JSONObject result = new JSONObject();
            result.put("orderNo", order.getString("orderNo"));
            result.put("amount", order.getFloatValue("amount"));
            if (payType == 3) {
                JSONObject payInfo = new JSONObject();
                payInfo.put("appId", "wx-stand-in");
                payInfo.put("partnerId", "stand-in");
                payInfo.put("prepayId", order.getString("orderNo"));
                payInfo.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                payInfo.put("timeStamp", System.currentTimeMillis() / 1000);
                payInfo.put("packageInfo", "Sign=WXPay");
                // This stub sends the fixed text "unsigned" as the sign, while WeChat Pay's app
                // payment needs a signature that the merchant server computes over these payment
                // fields.
                payInfo.put("sign", "unsigned");
                result.put("payInfo", payInfo);
            }
            return result;
        });
        // The billing service's notice that an order is paid.
        server.route("/order/alipay/callback", p -> {
            for (JSONObject user : store.users) {
                for (Object o : orders(user)) {
                    JSONObject order = (JSONObject) o;
                    if (order.getString("orderNo").equals(p.getString("orderNo")) && !order.getBooleanValue("paid")) {
                        order.put("paid", true);
                        deliver(store, catalog, store.user(order.getIntValue("targetId")), order.getIntValue("productId"));
                        return null;
                    }
                }
            }
            throw new ApiServer.Fail(1, "订单不存在");
        });
    }

    /** What a paid order gives: VIP days to the account, chestnuts or a course term to the user. */
    private static void deliver(Store store, JSONObject catalog, JSONObject target, int productId) throws ApiServer.Fail {
        JSONObject product = product(catalog, productId);
        if (contains(catalog.getJSONArray("vip"), productId)) {
            JSONObject account = store.account(target.getIntValue("accountId"));
            long from = Math.max(account.getLongValue("vipExpireTime"), System.currentTimeMillis());
            account.put("level", 1);
            account.put("vipExpireFlag", 0);
            account.put("vipExpireTime", from + product.getIntValue("count") * DAY);
        } else if (contains(catalog.getJSONArray("chestnut"), productId)) {
            int count = product.getIntValue("count") * (target.getIntValue("firstPay") == 1 ? 2 : 1);
            target.put("firstPay", 0);
            target.put("gold", target.getIntValue("gold") + count);
        } else {
            JSONArray terms = target.getJSONArray("paidCourseProducts");
            if (terms == null) {
                terms = new JSONArray();
                target.put("paidCourseProducts", terms);
            }
            terms.add(productId);
            for (Object c : catalog.getJSONArray("courses")) {
                for (Object t : ((JSONObject) c).getJSONArray("terms")) {
                    if (((JSONObject) t).getJSONObject("product").getIntValue("id") == productId) {
                        TrainingApi.unlock(target, ((JSONObject) t).getIntValue("tableId"));
                    }
                }
            }
        }
    }

    static JSONArray orders(JSONObject user) {
        JSONArray orders = user.getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            user.put("orders", orders);
        }
        return orders;
    }

    static boolean contains(JSONArray products, int id) {
        for (Object o : products) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return true;
            }
        }
        return false;
    }

    static JSONObject product(JSONObject catalog, int id) throws ApiServer.Fail {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : catalog.getJSONArray("vip")) {
            all.add((JSONObject) o);
        }
        for (Object o : catalog.getJSONArray("chestnut")) {
            all.add((JSONObject) o);
        }
        for (Object c : catalog.getJSONArray("courses")) {
            for (Object t : ((JSONObject) c).getJSONArray("terms")) {
                all.add(((JSONObject) t).getJSONObject("product"));
            }
        }
        for (JSONObject product : all) {
            if (product.getIntValue("id") == id) {
                return product;
            }
        }
        throw new ApiServer.Fail(1, "商品不存在");
    }

    /** The "purchase" part of catalog.json, read from the working directory's stubs folder. */
    static JSONObject catalog() {
        return ApiServer.catalog().getJSONObject("purchase");
    }
}
