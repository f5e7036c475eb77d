package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What the replacement server holds (stands in for the data of the app's shop back end and central
 * server, and for the outbox of their SMS and mail gateway). Seeded from stubserver/seed.json on
 * the class path and kept in memory. Users, orders and notifications stay JSON objects with the
 * keys of the seed file: users carry "password", "avatar" (a file name), and after a check-in
 * "checkin" (online/offline), "checkin_time" and "location" ({lat, lng}); orders carry
 * "express_status", "courier" (the courier's user id, "" while it can be grabbed) and "goods".
 */
public class State {

    public final JSONObject shop;
    public final JSONObject merchant;
    public final int privilege;
    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> goods = new ArrayList<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> notifications = new ArrayList<>();
    /** Token (sid) issued at sign-in or sign-up → user id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** The bodies of device/setDeviceinfo, in the order received. */
    public final List<JSONObject> deviceReports = new ArrayList<>();
    /** The api_url values of device/setDeviceStreet, in the order received. */
    public final List<String> streets = new ArrayList<>();

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> codeOwners = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    State(JSONObject seed) throws JSONException {
        shop = seed.getJSONObject("shop");
        merchant = seed.getJSONObject("merchant");
        privilege = seed.optInt("privilege");
        addAll(users, seed.getJSONArray("users"));
        addAll(goods, seed.getJSONArray("goods"));
        addAll(orders, seed.getJSONArray("orders"));
        addAll(notifications, seed.getJSONArray("notifications"));
        placeholder(shop.optString("logo"));
        placeholder(merchant.optString("seller_logo"));
        for (JSONObject item : goods) {
            placeholder(item.optString("img"));
        }
        for (JSONObject user : users) {
            placeholder(user.optString("avatar"));
        }
    }

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("/stubserver/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new State(new JSONObject(out.toString(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("stubserver/seed.json", e);
        }
    }

    public JSONObject user(String username) {
        return find(users, "username", username);
    }

    public JSONObject userById(String id) {
        return find(users, "id", id);
    }

    public JSONObject order(String expressId) {
        return find(orders, "express_id", expressId);
    }

    /** The user a token was issued to, or null. */
    public JSONObject session(String token) {
        return token == null || token.isEmpty() ? null : userById(sessions.get(token));
    }

    /** The last SMS or mail code sent to this mobile or e-mail and not used yet, or null. */
    public String codeSentTo(String mobileOrEmail) {
        return codes.get(mobileOrEmail);
    }

    /** The code of the last captcha image drawn for this token ("" before sign-in), or null. */
    public String captcha(String token) {
        return captchas.get(token);
    }

    /** A stored file (logo, avatar, goods image) by name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    String newSession(JSONObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user.optString("id"));
        return token;
    }

    String newCaptcha(String token) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        captchas.put(token, code.toString());
        return code.toString();
    }

    /** Makes a code for a mobile or e-mail and "sends" it by printing it, as the gateway would. */
    void sendCode(String gateway, String to, JSONObject owner) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        codeOwners.put(to, owner == null ? "" : owner.optString("id"));
        System.out.println("[" + gateway + " gateway] to " + to + ": verification code " + code);
    }

    /** Uses up the code sent to a mobile or e-mail: the id of the user who asked for it, or null when it does not match. */
    String useCode(String to, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(to))) {
            return null;
        }
        codes.remove(to);
        return codeOwners.remove(to);
    }

    void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    JSONObject addUser(JSONObject user) throws JSONException {
        user.put("id", nextId(users));
        users.add(user);
        return user;
    }

    void notify(JSONObject user, String type, JSONObject order, String title, String description) throws JSONException {
        JSONObject notification = new JSONObject();
        notification.put("id", nextId(notifications));
        notification.put("user", user.optString("id"));
        notification.put("type", type);
        notification.put("express_id", order.optString("express_id"));
        notification.put("time", now());
        notification.put("title", title);
        notification.put("description", description);
        notification.put("read_status", "unread");
        notifications.add(notification);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static String nextId(List<JSONObject> list) {
        int max = 0;
        for (JSONObject item : list) {
            max = Math.max(max, item.optInt("id"));
        }
        return String.valueOf(max + 1);
    }

    private void placeholder(String name) {
        if (!name.isEmpty()) {
            files.put(name, Drawing.placeholder(name));
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }
}
