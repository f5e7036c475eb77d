/*
 * Holds the helpers that every orders test drives through one instance. signIn stores the shop
 * API, signs in and fetches the courier info into preferences; addOrder clones a seed order into
 * the stub server's state; open and next build screens through Robolectric; close undoes both. The
 * instance records each controller it built and each id it added, and close depends on those
 * lists, so every screen and order must go through it. The static helpers find list rows by text,
 * read an activity's next started intent and click with posted work run, and any test can use
 * them.
 */
package com.telnotix.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.request.UserInfoRequest;
import com.telnotix.base.request.UserRequest;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** What the orders tests share: a signed-in courier, orders of their own on the server, screens opened as the app starts them. */
final class Orders {

    /**
     * Every controller that open builds, destroyed in close; this includes the plain host activity
     * from signIn.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Ids handed out by addOrder; the size of this list sets the next id.
     */
    private final List<String> added = new ArrayList<>();

    static State state() {
        return TestSupport.server().state();
    }

    /** Signs in as LoginActivity and the courier home leave it: the shop's API, the session, the courier's info and position. */
    void signIn(String name) {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.put(context, "appApi", "api", TestSupport.SHOP_API);
        // The requests take an activity, so a plain one is opened as their host, and close
        // destroys it along with the rest.
        Activity host = open(Activity.class, new Intent());
        new UserRequest(host).signIn(name, "123456");
        // Sign-in counts as done once a session id is stored, and the courier info request has to
        // come after it.
        TestSupport.waitFor(() -> !PreferenceUtils.getString(context, "sk_userInfo", "sid").isEmpty());
        new UserInfoRequest(host).requestExpressUserInfo(false);
        TestSupport.waitFor(() -> PreferenceUtils.getObject(context, "express", "express_user") != null);
        PreferenceUtils.put(context, "sk_userInfo", "location", new LOCATION("121.4737", "31.2304"));
    }

    /**
     * A copy of the courier's seed order 107 under new numbers (express sn E2024050990n, order sn
     * 2024050990n, consignee 客户90n at 上海市黄浦区测试路90n号) in this status; close() removes it.
     */
    String addOrder(String status) {
        try {
            // The order is copied through its string form, so changes to the clone leave order 107
            // untouched.
            JSONObject order = new JSONObject(state().order("107").toString());
            // The first call on an instance gives 900 and the second 901, because ids are counted
            // per instance.
            String id = String.valueOf(900 + added.size());
            order.put("express_id", id).put("express_sn", "E20240509" + id).put("order_sn", "20240509" + id)
                    .put("delivery_sn", "D20240509" + id).put("express_status", status)
                    .put("express_to_address", "上海市黄浦区测试路" + id + "号").put("consignee", "客户" + id);
            // Only finished orders get a signing time, which history rows show.
            if (status.equals("finished")) {
                order.put("signed_time", "2024-05-09 10:00:00");
            }
            state().orders.add(order);
            added.add(id);
            return id;
        } catch (JSONException e) {
            // JSON failures become test failures instead of checked exceptions.
            throw new AssertionError(e);
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the screen visible, so the screen is fully
        // started when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The screen the activity started last, which must be of this type, opened with its intent. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        return open(type, intent);
    }

    static Intent started(Activity from, Class<?> type) {
        // Waits until the activity has started something; getNextStartedActivity then takes that
        // intent off the queue, so each started intent can be read only once.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Class names are compared because the intent names its component only by name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row of the list whose text contains this, once the list shows it (laid out tall enough for every row). */
    static View row(ListView list, String text) {
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            // A ListView only creates children for rows that fit, so it is laid out 1080 by 20000
            // pixels to turn every row into a child before searching.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // When several rows match, the last one is kept.
                if (text(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            // Returning false lets waitFor try again once the list's data has arrived.
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks and runs what the click posted (ButterKnife's debounced clicks are enabled again by a post). */
    static void click(View view) {
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    static String text(View view) {
        // Hidden views and everything under them add no text, so a hidden field never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView adds its text and a line break, and its children follow depth first.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Closes the screens and takes the added orders and their notifications off the server. */
    void close() {
        for (ActivityController<?> controller : started) {
            // pause, stop and destroy run each screen's teardown in the order Android uses.
            controller.pause().stop().destroy();
        }
        // Only orders this instance added are removed, and the notifications for them as well,
        // including ones created while the test ran.
        state().orders.removeIf(order -> added.contains(order.optString("express_id")));
        state().notifications.removeIf(notification -> added.contains(notification.optString("express_id")));
    }
}
