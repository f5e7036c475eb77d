/*
 * Gives the pickup tests screens started the way the app starts them, and stub-server orders they
 * may change freely. open builds each activity through its full setup and records its controller.
 * started and next take the intent an activity last launched and check its class; next also opens
 * it. close runs after each test: it destroys every recorded screen, then writes back the snapshot
 * keep took of each order. Tests change an order by mutating the very object keep returns, so the
 * server sees the change without any further call.
 */
package com.telnotix.pickup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.TestSupport;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** What the pickup tests share: screens opened as the app opens them, orders put back afterwards. */
final class PickupScreens {

    /**
     * Every controller open has built, in the order built; comeBack and close walk it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Deep copies of orders as they were when keep was called, written back by close.
     */
    private final List<JSONObject> keptOrders = new ArrayList<>();

    static State server() {
        return TestSupport.server().state();
    }

    /** The order as the server holds it; close() puts it back as it is now. */
    JSONObject keep(String expressId) throws JSONException {
        JSONObject order = server().order(expressId);
        // Copied through its JSON text, so later edits to the returned object leave the snapshot
        // as it was.
        keptOrders.add(new JSONObject(order.toString()));
        return order;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The user comes back to this screen from the one it opened. */
    void comeBack(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // Runs the lifecycle of a return from another screen (pause, stop, restart,
                // resume) without recreating the activity.
                controller.pause().stop().restart().resume();
            }
        }
    }

    /** The screen the activity started last, which must be of this type, opened. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    static Intent started(Activity from, Class<?> type) {
        // Waits because the launch may come from a callback that has not run yet.
        // getNextStartedActivity then consumes the intent, so a second call sees the following
        // launch, not this one again.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks, then runs the main looper: ButterKnife's click debouncing is released by a posted task. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every row of the list, as its adapter draws it. */
    static List<View> rows(ListView list) {
        // The ListView wraps its adapter once headers or footers are added; reading the wrapped
        // adapter keeps the header and footer views out of the rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter draw a fresh row each time, so a row taken here
            // is a new view, not the one on screen.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The text of this view in every row of the list. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The device's last fix, as its GPS gives it. */
    static void locate(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the fix is simulated, so a screen that
        // checks them finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Closes what was opened (so no screen stays on the event bus) and puts the kept orders back. */
    void close() {
        // Every screen goes through pause and stop before destroy, in the order it was opened,
        // even one that is already finishing.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        for (JSONObject kept : keptOrders) {
            List<JSONObject> orders = server().orders;
            // indexOf matches by identity, since JSONObject does not override equals. This relies
            // on server().order returning the instance held in the list; the kept copy then takes
            // that slot.
            orders.set(orders.indexOf(server().order(kept.optString("express_id"))), kept);
        }
    }
}
