/*
 * Shared steps for the sign-in tests. openShop writes the stub server's shop into the preferences
 * and into StreetItemStore, as the street main would. Tests then follow the app from screen to
 * screen through open, next and passResult. Each instance records the controllers it built, so
 * closeAll can destroy them after the test.
 */
package com.telnotix.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Steps the sign-in tests share: the shop opened, screens followed as the app starts them. */
final class Screens {

    static final String SHOP_NAME = "城市鲜生便利店";

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Opens the server's shop as the street main does: its API URL in prefs and its entry stored. */
    static STREETITEM openShop() {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        // The API URL the screens read from the appApi preferences.
        PreferenceUtils.put(context, "appApi", "api", TestSupport.SHOP_API);
        STREETITEM item = new STREETITEM();
        item.setApi_url(TestSupport.SHOP_API);
        item.setStore_name(SHOP_NAME);
        item.setStore_type("cityo2o");
        // Saved and also returned, so a test can change the entry and write it again through save.
        new StreetItemStore(context).save(item);
        return item;
    }

    static STREETITEM storedShop() {
        // A fresh read from the store, so it shows what the screens saved, not the object a test
        // holds.
        return new StreetItemStore(RuntimeEnvironment.getApplication()).findByApiUrl(TestSupport.SHOP_API);
    }

    static void save(STREETITEM item) {
        new StreetItemStore(RuntimeEnvironment.getApplication()).save(item);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before the test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The screen the activity started last, which must be of this type, opened. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Consumes the intent, so the next call looks at the following launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands the result the child left to the screen that started it. */
    static void passResult(Activity parent, Activity child) {
        // The child's own intent stands for the request; the parent receives the code and data the
        // child set as its result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void assertStarted(Activity from, String className) {
        // Waits, since the launch can follow an asynchronous response.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(className, shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the text directly, as if the whole value had been typed at once.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper: ButterKnife's click debouncing is released by a posted task. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys what was opened, so no screen stays subscribed to the event bus. */
    void closeAll() {
        for (ActivityController<?> controller : started) {
            // Pause and stop come before destroy for every screen, finished or not.
            controller.pause().stop().destroy();
        }
    }
}
