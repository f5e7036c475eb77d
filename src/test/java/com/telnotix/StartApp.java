/*
 * Drives the app as a user would and prints what each screen shows. Every step after the first
 * opens only the screen that the previous one actually started, so the printed order follows the
 * app's own navigation. Looper idling and waitFor let delayed starts and replies from the stub
 * server land before each hand-off.
 */
package com.telnotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telnotix.express.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test run): the replacement server, then the app as
 * Android starts it — the Application, then the manifest's launcher activity — followed screen by
 * screen as a new user goes: splash, first-run guide, street main, a shop added by its URL, its
 * splash, the courier's sign-in and the courier home. Each screen's visible text is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints a header with the class name, then the screen's visible text, and returns the
     * activity so calls can be chained.
     */
    private Activity show(Activity activity) {
        System.out.println("\n===== " + activity.getClass().getSimpleName() + " =====");
        System.out.print(TestSupport.text(activity));
        return activity;
    }

    /** Waits for the screen that this one starts, and opens it. */
    private Activity next(Activity from) {
        // A one-element array, because the lambda cannot assign to a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each screen is opened only
        // once.
        TestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The class is loaded from the intent's component name, so the test does not need the
            // screen classes at compile time.
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume, and the intent carries any extras the previous
            // screen added.
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void start() throws Exception {
        // Calling server() starts the stub before the app's first request is made.
        System.out.println("Replacement server on port " + TestSupport.server().port()
                + "; shop URL " + TestSupport.SHOP_API);
        // The launcher activity is read from the manifest instead of being named.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash);
        // Advances the main looper by two seconds so that a delayed start posted by the splash can
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Activity guide = show(next(splash));
        // The first-run guide moves on only when its start button is clicked.
        guide.findViewById(R.id.gallery_start).performClick();
        Activity main = show(next(guide));

        System.out.println("\n>>> typing " + TestSupport.SHOP_API + " into the add-shop form");
        type(main, R.id.add_api, TestSupport.SHOP_API);
        main.findViewById(R.id.add_loginbtn).performClick();
        Activity shopSplash = show(next(main));
        // Gives the shop splash one second of looper time for any delayed hand-off.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Activity login = next(shopSplash);
        // Waits for the shop's name, which appears only after the sign-in screen has loaded the
        // shop's details.
        TestSupport.waitFor(() -> TestSupport.text(login).contains("城市鲜生"));
        show(login);
        System.out.println("\n>>> signing in as courier / 123456");
        type(login, R.id.et_login_name, "courier");
        type(login, R.id.et_login_password, "123456");
        // Runs the tasks posted while typing before the button is clicked.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.btn_login).performClick();

        Activity home = next(login);
        // Either text counts as the home screen having loaded its data.
        TestSupport.waitFor(() -> TestSupport.text(home).contains("courier") || TestSupport.text(home).contains("配送"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(home);
    }
}
