/*
 * Collects the activity handling and server checks the account tests share. Every screen opened
 * through controller is recorded so that resume, destroy and closeAll can drive its lifecycle
 * later. The instance also snapshots the courier's server record when it is created, and closeAll
 * writes that snapshot back so edits made by one test do not leak into others.
 */
package com.telnotix.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnotix.TestSupport;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Steps the account tests share: screens opened as the app starts them, clicks, typing. */
final class AccountScreens {

    /**
     * Only screens opened through this helper are tracked; a screen that destroy has removed is no
     * longer closed by closeAll.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** The courier as the server held it before the test, put back by closeAll for the other tests. */
    private final JSONObject courier = TestSupport.server().state().user("courier");
    /**
     * A string copy, so later in-place edits to the courier object cannot change the snapshot.
     */
    private final String courierBefore = courier.toString();

    /** The courier's orders on the server in this express_status. */
    static int ordersOfCourier(String status) {
        int count = 0;
        for (JSONObject order : TestSupport.server().state().orders) {
            // Counts orders whose courier field is "1" and whose express_status equals status; a
            // missing field reads as "", which never matches.
            count += order.optString("courier").equals("1") && order.optString("express_status").equals(status) ? 1 : 0;
        }
        return count;
    }

    <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** Takes the screen to the background and back, as when a screen it opened closes. */
    void resume(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // Pausing and then resuming fires the lifecycle callbacks in which a screen
                // reloads its state.
                controller.pause().resume();
            }
        }
    }

    /** Closes the screen as Android does once it has finished. */
    void destroy(Activity activity) {
        // An explicit iterator lets the matched controller be removed during the loop.
        for (Iterator<ActivityController<?>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** The intent of the screen the activity started last, which must be of this class. */
    static Intent started(Activity from, String className) {
        // peek leaves the intent in the queue, and the get that follows takes it out, so the next
        // call sees the next start.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the activity started last, which must be of this type, opened. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(from, type.getName()));
    }

    /** Hands the result the child left to the screen that started it. */
    static void passResult(Activity parent, Activity child) {
        // The child's own intent identifies which started-for-result request the result belongs
        // to.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks, then runs the main looper: ButterKnife's click debouncing is released by a posted task. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the looper runs the posted task that re-enables clicks, so a later click on the
        // same view is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys what was opened, so no screen stays subscribed to the event bus. */
    void closeAll() throws JSONException {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Clears the shared object in place instead of replacing it, so anything holding a
        // reference to it sees the restored values.
        for (Iterator<String> keys = courier.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        JSONObject before = new JSONObject(courierBefore);
        for (Iterator<String> keys = before.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Only the top-level keys are copied back from the parsed snapshot.
            courier.put(key, before.get(key));
        }
    }
}
