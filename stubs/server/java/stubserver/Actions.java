package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions of the replacement server (stands in for the courier app's shop back end, host
 * /api, and its central server, host /central). Each returns the whole reply: status{succeed,
 * error_code, error_desc}, data and, for lists, paginated{total, more, count}.
 */
class Actions {

    /** Keys of a location object in replies ({lat, lng} as numeric strings). */
    static final String LAT = "lat";
    static final String LNG = "lng";

    static final int SESSION_EXPIRED = 100;
    static final int REFUSED = 400;
    static final int UNKNOWN = 404;

    /** One request: its action, its JSON body (form fields merged in), uploaded files and the server's own URL. */
    record Request(String action, JSONObject body, Map<String, Upload> files, String base) {
    }

    record Upload(String fileName, byte[] content) {
    }

    interface Action {
        JSONObject run(Request request, JSONObject user) throws JSONException;
    }

    private final State state;
    private final Map<String, Action> central = new HashMap<>();
    private final Map<String, Action> open = new HashMap<>();
    private final Map<String, Action> signedIn = new HashMap<>();

    Actions(State state) {
        this.state = state;
        central.put("device/setDeviceinfo", (r, u) -> deviceInfo(r.body()));
        central.put("device/setDeviceStreet", (r, u) -> deviceStreet(r.body()));
        central.put("user/signup", (r, u) -> signUp(r));
        central.put("user/reset_password", (r, u) -> resetPassword(r.body()));

        open.put("shop/config", (r, u) -> ok(shopConfig(r.base())));
        open.put("admin/user/signin", (r, u) -> signIn(r));
        open.put("captcha/image", (r, u) -> captchaImage(r.body()));
        open.put("admin/shop/captcha/sms/checkcode", (r, u) -> checkCode(r.body()));
        open.put("admin/user/bind", (r, u) -> bind(r.body()));

        signedIn.put("admin/user/userinfo", (r, u) -> ok(userJson(u, r.base())));
        signedIn.put("admin/user/signout", (r, u) -> signOut(r.body()));
        signedIn.put("admin/user/update", this::update);
        signedIn.put("admin/user/account/validate", (r, u) -> validateAccount(r.body(), u));
        signedIn.put("admin/user/account/update", this::updateAccount);
        signedIn.put("admin/shop/captcha/sms", (r, u) -> sendCaptcha("SMS", r.body(), u));
        signedIn.put("admin/shop/captcha/mail", (r, u) -> sendCaptcha("Mail", r.body(), u));
        signedIn.put("admin/express/user/checkin", (r, u) -> checkIn(r.body(), u));
        signedIn.put("admin/express/basicinfo", (r, u) -> ok(basicInfo(u)));
        signedIn.put("admin/express/user/location", (r, u) -> saveLocation(r.body(), u));
        signedIn.put("admin/express/grab_list", this::grabList);
        signedIn.put("admin/express/grab", this::grab);
        signedIn.put("admin/express/express/list", this::expressList);
        signedIn.put("admin/express/detail", this::detail);
        signedIn.put("admin/express/pickup", this::pickup);
        signedIn.put("admin/express/finished", this::finish);
        signedIn.put("admin/merchant/notification", this::notifications);
        signedIn.put("admin/merchant/notification/read", (r, u) -> readNotification(r.body(), u));
        signedIn.put("admin/merchant/notification/unread_count", (r, u) -> unreadCount(u));
        signedIn.put("admin/express/user/info", (r, u) -> ok(staffInfo(u, r.base())));
        signedIn.put("admin/merchant/info", (r, u) -> merchantInfo(r.base()));
    }

    JSONObject handle(boolean centralHost, Request request) throws JSONException {
        Action action = (centralHost ? central : open).get(request.action());
        if (action != null) {
            return action.run(request, null);
        }
        action = centralHost ? null : signedIn.get(request.action());
        if (action == null) {
            return fail(UNKNOWN, "未知接口：" + request.action());
        }
        JSONObject body = request.body();
        JSONObject session = body.optJSONObject("session");
        JSONObject user = state.session(body.has("token") || session == null ? body.optString("token") : session.optString("sid"));
        if (user == null) {
            return fail(SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return action.run(request, user);
    }

    // ---- central host

    private JSONObject deviceInfo(JSONObject body) {
        state.deviceReports.add(body);
        return ok(null);
    }

    private JSONObject deviceStreet(JSONObject body) {
        String apiUrl = body.optString("api_url");
        if (apiUrl.isEmpty()) {
            return fail(REFUSED, "api_url 为空");
        }
        state.streets.add(apiUrl);
        return ok(null);
    }

    private JSONObject signUp(Request request) throws JSONException {
        JSONObject body = request.body();
        String name = body.optString("name"), mobile = body.optString("mobile"), password = body.optString("password");
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return fail(REFUSED, "手机号和密码不能为空");
        }
        if (state.user(name) != null || State.find(state.users, "mobile", mobile) != null) {
            return fail(REFUSED, "该手机号已注册");
        }
        JSONObject user = new JSONObject();
        user.put("username", name).put("password", password).put("mobile", mobile).put("group", "express");
        user.put("nickname", name).put("staff_name", name).put("role_name", "配送员").put("email", "").put("avatar", "");
        user.put("work_platform", "merchant").put("work_type", "grab").put("last_login", State.now()).put("last_ip", "127.0.0.1");
        state.addUser(user);
        JSONObject data = new JSONObject();
        data.put("session", session(user));
        data.put("user", userJson(user, request.base()));
        return ok(data);
    }

    private JSONObject resetPassword(JSONObject body) throws JSONException {
        JSONObject user = State.find(state.users, "mobile", body.optString("value"));
        if (user == null) {
            return fail(REFUSED, "该手机号未注册");
        }
        if (body.optString("password").isEmpty()) {
            return fail(REFUSED, "密码不能为空");
        }
        user.put("password", body.optString("password"));
        return ok(null);
    }

    // ---- shop host, no session needed

    private JSONObject shopConfig(String base) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("name", state.shop.optString("name"));
        config.put("type", state.shop.optString("type"));
        config.put("logo", url(base, state.shop.optString("logo")));
        return config;
    }

    private JSONObject signIn(Request request) throws JSONException {
        JSONObject body = request.body();
        String name = body.optString("username"), secret = body.optString("password");
        JSONObject user;
        if ("smslogin".equals(body.optString("type"))) {
            user = State.find(state.users, "mobile", name);
            if (user == null || state.useCode(name, secret) == null) {
                return fail(REFUSED, "验证码错误");
            }
        } else {
            user = state.user(name);
            if (user == null || secret.isEmpty() || !secret.equals(user.optString("password"))) {
                return fail(REFUSED, "用户名或密码错误");
            }
        }
        user.put("last_login", State.now());
        JSONObject data = new JSONObject();
        data.put("session", session(user));
        data.put("userinfo", userJson(user, request.base()));
        return ok(data);
    }

    private JSONObject captchaImage(JSONObject body) throws JSONException {
        String code = state.newCaptcha(body.optString("token"));
        return ok(new JSONObject().put("base64", Base64.getEncoder().encodeToString(Drawing.captcha(code))));
    }

    private JSONObject checkCode(JSONObject body) {
        String expected = state.captcha(body.optString("token"));
        String mobile = body.optString("mobile");
        if (expected == null || !expected.equalsIgnoreCase(body.optString("captcha"))) {
            return fail(REFUSED, "图形验证码错误");
        }
        if (mobile.isEmpty()) {
            return fail(REFUSED, "请输入手机号");
        }
        state.sendCode("SMS", mobile, State.find(state.users, "mobile", mobile));
        return ok(null);
    }

    private JSONObject bind(JSONObject body) throws JSONException {
        String value = body.optString("value");
        String type = body.optString("type");
        if (!type.equals("email") && !type.equals("mobile")) {
            return fail(REFUSED, "未知的绑定类型");
        }
        String ownerId = state.useCode(value, body.optString("code"));
        JSONObject user = state.userById(ownerId);
        if (user == null) {
            return fail(REFUSED, "验证码错误");
        }
        user.put(type, value);
        return ok(null);
    }

    // ---- shop host, account

    private JSONObject signOut(JSONObject body) {
        state.sessions.remove(body.optString("token"));
        return ok(null);
    }

    private JSONObject update(Request request, JSONObject user) throws JSONException {
        JSONObject body = request.body();
        Upload avatar = request.files().get("avatar_img");
        if (avatar != null) {
            String fileName = avatar.fileName();
            String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
            String name = "avatar_" + user.optString("id") + "_" + System.currentTimeMillis() + extension;
            state.putFile(name, avatar.content());
            user.put("avatar", name);
        }
        if (body.has("nickname")) {
            if (body.optString("nickname").trim().isEmpty()) {
                return fail(REFUSED, "昵称不能为空");
            }
            user.put("nickname", body.optString("nickname"));
        }
        if (body.has("new_password")) {
            if (!body.optString("old_password").equals(user.optString("password"))) {
                return fail(REFUSED, "原密码错误");
            }
            if (body.optString("new_password").isEmpty()) {
                return fail(REFUSED, "新密码不能为空");
            }
            user.put("password", body.optString("new_password"));
        }
        return ok(userJson(user, request.base()));
    }

    private JSONObject validateAccount(JSONObject body, JSONObject user) {
        String mobile = body.optString("validate_value");
        if (mobile.isEmpty()) {
            return fail(REFUSED, "请输入手机号");
        }
        JSONObject holder = State.find(state.users, "mobile", mobile);
        if (holder != null && holder != user) {
            return fail(REFUSED, "该手机号已被绑定");
        }
        state.sendCode("SMS", mobile, user);
        return ok(null);
    }

    private JSONObject updateAccount(Request request, JSONObject user) throws JSONException {
        String mobile = request.body().optString("mobile");
        if (!user.optString("id").equals(state.useCode(mobile, request.body().optString("validate_code")))) {
            return fail(REFUSED, "验证码错误");
        }
        user.put("mobile", mobile);
        return ok(userJson(user, request.base()));
    }

    private JSONObject sendCaptcha(String gateway, JSONObject body, JSONObject user) {
        String to = body.has("mail") ? body.optString("mail") : body.optString("mobile");
        if (to.isEmpty()) {
            return fail(REFUSED, "请输入手机号或邮箱");
        }
        state.sendCode(gateway, to, user);
        return ok(null);
    }

    // ---- shop host, courier work

    private JSONObject checkIn(JSONObject body, JSONObject user) throws JSONException {
        String type = body.optString("checkin_type");
        if (!type.equals("online") && !type.equals("offline")) {
            return fail(REFUSED, "未知的上下班类型");
        }
        user.put("checkin", type);
        user.put("checkin_time", State.now());
        JSONObject location = location(body.optJSONObject("location"));
        if (location != null) {
            user.put("location", location);
        }
        return ok(null);
    }

    private JSONObject saveLocation(JSONObject body, JSONObject user) throws JSONException {
        JSONObject location = location(body.optJSONObject("location"));
        if (location == null) {
            return fail(REFUSED, "位置无效");
        }
        user.put("location", location);
        return ok(null);
    }

    private JSONObject basicInfo(JSONObject user) throws JSONException {
        JSONObject counts = new JSONObject();
        counts.put("sum_express_grab", grabbable().size());
        counts.put("sum_express_wait_pick", ordersOf(user, "wait_pickup").size());
        counts.put("sum_express_shipping", ordersOf(user, "wait_shipping").size());
        counts.put("sum_express_finished", ordersOf(user, "finished").size());
        return counts;
    }

    private JSONObject grabList(Request request, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject order : grabbable()) {
            data.put(orderJson(order, here(request.body(), user), request.base()));
        }
        return ok(data);
    }

    private JSONObject grab(Request request, JSONObject user) throws JSONException {
        JSONObject order = state.order(request.body().optString("express_id"));
        if (order == null) {
            return fail(REFUSED, "订单不存在");
        }
        if (!order.optString("courier").isEmpty()) {
            return fail(REFUSED, "该订单已被抢");
        }
        order.put("courier", user.optString("id")).put("express_status", "wait_pickup").put("receive_time", State.now());
        state.notify(user, "express_grab", order, "抢单成功", "您已抢到订单 " + order.optString("order_sn") + "，请尽快取货");
        return ok(null);
    }

    private JSONObject expressList(Request request, JSONObject user) throws JSONException {
        JSONObject body = request.body();
        String status = body.optString("express_type"), type = body.optString("type"), orderSn = body.optString("order_sn");
        JSONObject here = here(body, user);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : ordersOf(user, status)) {
            if ((type.isEmpty() || type.equals(order.optString("express_type"))) && order.optString("order_sn").contains(orderSn)) {
                found.add(orderJson(order, here, request.base()));
            }
        }
        return page(found, body);
    }

    private JSONObject detail(Request request, JSONObject user) throws JSONException {
        JSONObject body = request.body();
        JSONObject order = body.has("express_id") ? state.order(body.optString("express_id"))
                : State.find(state.orders, "order_sn", body.optString("order_sn"));
        String courier = order == null ? null : order.optString("courier");
        if (courier == null || !(courier.isEmpty() || courier.equals(user.optString("id")))) {
            return fail(REFUSED, "订单不存在");
        }
        return ok(orderJson(order, here(body, user), request.base()));
    }

    private JSONObject pickup(Request request, JSONObject user) throws JSONException {
        String deliverySn = request.body().optString("delivery_sn");
        JSONObject order = null;
        for (JSONObject mine : ordersOf(user, "")) {
            if (mine.optString("delivery_sn").equals(deliverySn)) {
                order = mine;
            }
        }
        if (order == null) {
            return fail(REFUSED, "未找到该发货单");
        }
        if (!order.optString("express_status").equals("wait_pickup")) {
            return fail(REFUSED, "该发货单已取货");
        }
        order.put("express_status", "wait_shipping").put("express_time", State.now());
        state.notify(user, "express_pickup", order, "取货成功", "订单 " + order.optString("order_sn") + " 已取货，正在配送");
        return ok(orderJson(order, here(request.body(), user), request.base()));
    }

    private JSONObject finish(Request request, JSONObject user) throws JSONException {
        JSONObject order = state.order(request.body().optString("express_id"));
        if (order == null || !order.optString("courier").equals(user.optString("id"))) {
            return fail(REFUSED, "订单不存在");
        }
        if (!order.optString("express_status").equals("wait_shipping")) {
            return fail(REFUSED, "该订单不在配送中");
        }
        order.put("express_status", "finished").put("signed_time", State.now());
        state.notify(user, "express_finished", order, "配送完成", "订单 " + order.optString("order_sn") + " 已送达");
        return ok(null);
    }

    // ---- shop host, notifications and profile

    private JSONObject notifications(Request request, JSONObject user) throws JSONException {
        JSONObject here = here(request.body(), user);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject notification : state.notifications) {
            if (notification.optString("user").equals(user.optString("id"))) {
                JSONObject item = new JSONObject(notification.toString());
                item.remove("user");
                item.remove("express_id");
                JSONObject order = state.order(notification.optString("express_id"));
                item.put("data", order == null ? new JSONObject() : orderJson(order, here, request.base()));
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JSONObject item) -> item.optString("time")).thenComparingInt(item -> item.optInt("id")).reversed());
        return page(found, request.body());
    }

    private JSONObject readNotification(JSONObject body, JSONObject user) throws JSONException {
        JSONObject notification = State.find(state.notifications, "id", body.optString("id"));
        if (notification == null || !notification.optString("user").equals(user.optString("id"))) {
            return fail(REFUSED, "消息不存在");
        }
        notification.put("read_status", "read");
        return ok(null);
    }

    private JSONObject unreadCount(JSONObject user) throws JSONException {
        int count = 0;
        for (JSONObject notification : state.notifications) {
            if (notification.optString("user").equals(user.optString("id")) && !notification.optString("read_status").equals("read")) {
                count++;
            }
        }
        return ok(new JSONObject().put("unread_count", count));
    }

    private JSONObject staffInfo(JSONObject user, String base) throws JSONException {
        List<JSONObject> finished = ordersOf(user, "finished");
        double money = 0;
        long distance = 0;
        int grabCount = 0;
        for (JSONObject order : finished) {
            money += Double.parseDouble(order.optString("shipping_fee", "0"));
            distance += metres(location(state.shop.optJSONObject("location")), location(order.optJSONObject("express_to_location")));
            grabCount += order.optString("express_type").equals("grab") ? 1 : 0;
        }
        JSONObject info = new JSONObject();
        info.put("user_id", user.optString("id"));
        for (String key : new String[] {"staff_name", "role_name", "nickname", "mobile", "email", "last_login", "work_platform", "work_type"}) {
            info.put(key, user.optString(key));
        }
        info.put("delivery_count", finished.size());
        info.put("sum_delivery_money", String.format("%.2f", money));
        info.put("sum_delivery_distance", String.valueOf(distance));
        info.put("express_type_stats", new JSONObject().put("grab_count", grabCount).put("assign_count", finished.size() - grabCount));
        info.put("avatar_img", url(base, user.optString("avatar")));
        info.put("comment", user.optInt("comment"));
        return info;
    }

    private JSONObject merchantInfo(String base) throws JSONException {
        JSONObject merchant = new JSONObject(state.merchant.toString());
        merchant.put("seller_logo", url(base, merchant.optString("seller_logo")));
        return ok(merchant).put("privilege", state.privilege);
    }

    // ---- reply parts

    /** The keys the app reads from a user (sign-in userinfo, userinfo, sign-up user). */
    private JSONObject userJson(JSONObject user, String base) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : new String[] {"id", "username", "nickname", "email", "mobile", "group", "role_name", "action_list", "last_login", "last_ip"}) {
            json.put(key, user.optString(key));
        }
        json.put("is_merchant", user.optString("group").equals("merchant") ? 1 : 0);
        json.put("avatar_img", url(base, user.optString("avatar")));
        json.put("avator_img", url(base, user.optString("avatar")));
        return json;
    }

    private JSONObject session(JSONObject user) throws JSONException {
        return new JSONObject().put("uid", user.optString("id")).put("sid", state.newSession(user));
    }

    /** An order with every key of the app's order parsers; distance in metres from where the courier is. */
    private JSONObject orderJson(JSONObject order, JSONObject here, String base) throws JSONException {
        JSONObject json = new JSONObject(order.toString());
        json.remove("courier");
        json.remove("goods");
        JSONObject shop = state.shop;
        JSONObject from = location(shop.optJSONObject("location")), to = location(order.optJSONObject("express_to_location"));
        json.put("store_name", shop.optString("name"));
        json.put("shop_kf_mobile", shop.optString("telephone"));
        json.put("express_from_address", "【" + shop.optString("name") + "】" + shop.optString("address"));
        json.put("express_from_location", from);
        json.put("express_to_location", to);
        json.put("formatted_order_amount", "¥" + order.optString("order_amount"));
        json.put("label_express_type", order.optString("express_type").equals("grab") ? "抢单" : "指派单");
        String status = order.optString("express_status");
        json.put("label_express_status", status.equals("wait_pickup") ? "待取货" : status.equals("wait_shipping") ? "配送中"
                : status.equals("finished") ? "已完成" : "待抢单");
        boolean onTheWay = here != null && !status.equals("finished");
        json.put("distance", onTheWay ? metres(here, status.equals("wait_shipping") ? to : from) : metres(from, to));
        JSONObject courier = state.userById(order.optString("courier"));
        if (courier != null) {
            json.put("express_user", courier.optString("staff_name"));
            json.put("express_mobile", courier.optString("mobile"));
            json.put("express_avatar", url(base, courier.optString("avatar")));
        }
        JSONArray items = new JSONArray();
        JSONArray lines = order.optJSONArray("goods");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = new JSONObject(State.find(state.goods, "goods_id", line.optString("goods_id")).toString());
            String image = url(base, item.optString("img"));
            item.put("img", new JSONObject().put("small", image).put("thumb", image).put("url", image));
            item.put("goods_number", line.optString("goods_number"));
            items.put(item);
        }
        json.put("goods_items", items);
        return json;
    }

    private List<JSONObject> grabbable() {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : state.orders) {
            if (order.optString("courier").isEmpty() && order.optString("express_status").equals("wait_grab")) {
                found.add(order);
            }
        }
        return found;
    }

    /** The orders of this courier, with this status ("" = any). */
    private List<JSONObject> ordersOf(JSONObject user, String status) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : state.orders) {
            if (order.optString("courier").equals(user.optString("id"))
                    && (status.isEmpty() || status.equals(order.optString("express_status")))) {
                found.add(order);
            }
        }
        return found;
    }

    /** Where the courier is: the location sent with the request, else the last one reported. */
    private static JSONObject here(JSONObject body, JSONObject user) {
        JSONObject sent = location(body.optJSONObject("location"));
        return sent != null ? sent : location(user.optJSONObject("location"));
    }

    /** A location as {lat, lng} numeric strings, read from lat/lng or latitude/longitude; null when absent, not numeric or 0,0 (no fix). */
    static JSONObject location(JSONObject json) {
        if (json == null) {
            return null;
        }
        String lat = json.optString(LAT, json.optString("latitude")), lng = json.optString(LNG, json.optString("longitude"));
        try {
            if (Double.parseDouble(lat) == 0 && Double.parseDouble(lng) == 0) {
                return null;
            }
            return new JSONObject().put(LAT, lat).put(LNG, lng);
        } catch (NumberFormatException | JSONException e) {
            return null;
        }
    }

    /** Great-circle distance in whole metres. */
    static long metres(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(Double.parseDouble(a.optString(LAT))), lat2 = Math.toRadians(Double.parseDouble(b.optString(LAT)));
        double dLng = Math.toRadians(Double.parseDouble(b.optString(LNG)) - Double.parseDouble(a.optString(LNG)));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static String url(String base, String name) {
        return name.isEmpty() ? "" : base + "/files/" + name;
    }

    private static JSONObject page(List<JSONObject> items, JSONObject body) throws JSONException {
        JSONObject pagination = body.optJSONObject("pagination");
        int count = pagination == null ? 10 : Math.max(1, pagination.optInt("count", 10));
        int page = pagination == null ? 1 : Math.max(1, pagination.optInt("page", 1));
        int from = Math.min((page - 1) * count, items.size()), to = Math.min(from + count, items.size());
        JSONObject reply = ok(new JSONArray(items.subList(from, to)));
        reply.put("paginated", new JSONObject().put("total", items.size()).put("more", to < items.size() ? 1 : 0).put("count", to - from));
        return reply;
    }

    static JSONObject ok(Object data) {
        try {
            JSONObject reply = new JSONObject().put("status", new JSONObject().put("succeed", 1));
            return data == null ? reply : reply.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject fail(int code, String description) {
        try {
            JSONObject status = new JSONObject().put("succeed", 0).put("error_code", code).put("error_desc", description);
            return new JSONObject().put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
