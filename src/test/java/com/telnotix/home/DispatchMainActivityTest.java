/*
 * Tests the courier home screen against the test server, for the seeded courier and one test for a
 * shop courier. open() rebuilds the screen through a fresh ActivityController and waits for its
 * first reply. Clicks idle the main looper so posted work runs, and started screens are read from
 * the shadow's queue of intents in order. Prompts are found by scanning shown dialogs for the
 * newest open MyDialog. Tests that change shared server state undo it in finally blocks or in
 * restoreCourier, because later tests use the same server state.
 */
package com.telnotix.home;

import static com.telnotix.TestSupport.server;
import static com.telnotix.TestSupport.text;
import static com.telnotix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.express.PushActivityForDispatch;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchCaptureActivity;
import com.telnotix.module.dispatch.activity.DispatchGrabSingleActivity;
import com.telnotix.module.dispatch.activity.DispatchInfoActivity;
import com.telnotix.module.dispatch.activity.DispatchMainActivity;
import com.telnotix.module.dispatch.activity.DispatchSearchListActivity;
import com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity;
import com.telnotix.module.dispatch.activity.LocationFlags;
import com.telnotix.module.dispatch.activity.MeActivity;
import com.telnotix.module.dispatch.activity.SK_SetLockActivity;
import com.telnotix.module.dispatch.activity.UserCenterActivity;
import com.telnotix.module.dispatch.view.LockPatternView;
import com.telnotix.module.street.home.TelnoTixMainActivity;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The courier's home screen against the replacement server, signed in as the courier. */
@RunWith(RobolectricTestRunner.class)
public class DispatchMainActivityTest {

    /**
     * The application context is used for preferences and the location manager, so they do not
     * depend on any one home screen instance.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set in signIn rather than at construction, so it is read after signing in.
     */
    private JSONObject courier;
    /**
     * The current home screen; open() replaces it and close() tears it down.
     */
    private ActivityController<DispatchMainActivity> controller;

    @Before
    public void signIn() {
        TestSupport.signIn();
        courier = server().state().user("courier");
    }

    @After
    public void close() {
        // Skips a missing controller or an already destroyed screen, so open(), the end of
        // lockPromptsAndEvents and @After can all call it.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The seed's courier again, for the tests that come after. */
    @After
    public void restoreCourier() {
        // Only these keys are removed here; tests that change work_type or the order list restore
        // those in their own finally blocks.
        courier.remove("checkin");
        courier.remove("checkin_time");
        courier.remove("location");
    }

    private DispatchMainActivity open() {
        // Destroys any earlier home screen first, so only one is ever live;
        // startThenStopTakingOrders relies on this when it opens the screen a second time.
        close();
        controller = Robolectric.buildActivity(DispatchMainActivity.class).setup();
        DispatchMainActivity home = controller.get();
        // Returns once the courier name shows or any toast appears, so an expired session, which
        // shows a toast and no name, does not hang here.
        waitFor(() -> !shown(home, R.id.dispatch_name).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return home;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last prompt shown and still open (the loading dialogs aside). */
    private static MyDialog prompt() {
        // Walks from the newest dialog back, skipping loading dialogs that are not MyDialog and
        // prompts already dismissed.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MyDialog && shown.get(i).isShowing()) {
                return (MyDialog) shown.get(i);
            }
        }
        throw new AssertionError("no prompt shown");
    }

    private static String promptMessage() {
        return ((TextView) prompt().findViewById(R.id.views_dialog_message)).getText().toString();
    }

    private static void clickPrompt(int id) {
        prompt().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Activity activity, Class<?> screen) {
        // Takes the intent off the shadow's queue, so successive calls check the started screens
        // in the order they were started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void homeShowsTheCourierData() {
        DispatchMainActivity home = open();
        ListView list = home.findViewById(R.id.xlv_main_list);
        // Header and footer rows are subtracted, so the count is the two orders in delivery; the
        // two counters fill in separately, so the test waits for both.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2
                && shown(home, R.id.tv_sending_num).length() > 0 && shown(home, R.id.tv_wait_grab_single_num).length() > 0);

        assertEquals("王小明", shown(home, R.id.dispatch_name));
        assertEquals(home.getString(R.string.dispatch_express_center), shown(home, R.id.tv_uname));
        assertEquals(home.getString(R.string.dispatch_null_to_grab), shown(home, R.id.btn_to_do));
        assertEquals("您当前共有2个配送任务", shown(home, R.id.tv_sending_num));
        assertEquals("2", shown(home, R.id.tv_wait_pickup_num));
        assertEquals("2", shown(home, R.id.tv_wait_grab_single_num));
        String screen = text(home);
        assertTrue(screen, screen.contains("E2024050106") && screen.contains("上海市黄浦区人民大道200号"));
        assertEquals(View.GONE, home.findViewById(R.id.fl_null).getVisibility());
    }

    @Test
    public void headerAndTabsOpenTheirScreens() {
        DispatchMainActivity home = open();
        EditText search = home.findViewById(R.id.dispatch_main_edit);
        search.setText("2024050110006");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DispatchSearchListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2024050110006", started.getStringExtra("order_sn"));

        // ids[i] is the view to click and screens[i] the screen it should start; both arrays must
        // keep the same order.
        int[] ids = {R.id.dispatch_main_capture, R.id.ll_wait_grab_single, R.id.dispatch_lin_uses,
                R.id.rl_main_bottom_wait_pickup, R.id.rl_main_bottom_send_status, R.id.rl_main_bottom_send_history};
        Class<?>[] screens = {DispatchCaptureActivity.class, PushActivityForDispatch.class, UserCenterActivity.class,
                DispatchWaitPickupActivity.class, DispatchInfoActivity.class, MeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(home, ids[i]);
            assertStarted(home, screens[i]);
        }
        // Changing shop opens the street home screen and finishes this one.
        click(home, R.id.iv_change_shop);
        assertStarted(home, TelnoTixMainActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void startThenStopTakingOrders() throws Exception {
        DispatchMainActivity home = open();
        click(home, R.id.btn_to_do);
        // Before checking in, the to-do button only shows a tip toast.
        assertEquals(home.getString(R.string.dispatch_grab_single_tips), ShadowToast.getTextOfLatestToast());

        click(home, R.id.ll_receive_order);
        // The check-in prompt has a single button, which starts taking orders.
        clickPrompt(R.id.views_dialog_single);
        waitFor(() -> "online".equals(courier.optString("checkin")) && text(home).contains("【城市鲜生便利店】"));
        assertEquals(home.getString(R.string.dispatch_stop_receive_order), shown(home, R.id.tv_receive_order));
        // The timer shows the time since check-in, which stays under ten seconds here, so only the
        // last digit can vary.
        assertTrue(shown(home, R.id.tv_receive_order_time).matches("\\(00:00:0\\d\\)"));
        // Checking in keeps a positive sign_in_time, and the second open relies on it.
        long signInTime = PreferenceUtils.getLong(app, "sk_userInfo", "sign_in_time", -1L);
        assertTrue(signInTime > 0);
        click(home, R.id.btn_to_do);
        assertStarted(home, DispatchGrabSingleActivity.class);

        // Opened again, the screen goes on with the kept session; stopping checks out.
        DispatchMainActivity again = open();
        // The reopened screen keeps the stop label, because the session is still kept.
        assertEquals(again.getString(R.string.dispatch_stop_receive_order), shown(again, R.id.tv_receive_order));
        click(again, R.id.ll_receive_order);
        clickPrompt(R.id.views_dialog_positive);
        waitFor(() -> "offline".equals(courier.optString("checkin")));
        // The default of 0L shows that checking out writes -1 to the key rather than removing it.
        assertEquals(-1L, PreferenceUtils.getLong(app, "sk_userInfo", "sign_in_time", 0L));
        assertEquals(again.getString(R.string.dispatch_start_receive_order), shown(again, R.id.tv_receive_order));
    }

    @Test
    public void locationFixReachesTheServer() throws Exception {
        // These static flags carry over between tests, so they are set here for the first fix to
        // be reported along with the region.
        LocationFlags.isFirstLocation = true;
        LocationFlags.needReportRegion = true;
        // The count before opening means the new report sits at index reports.
        int reports = server().state().deviceReports.size();
        open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2401);
        fix.setLongitude(121.4902);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        waitFor(() -> courier.optJSONObject("location") != null && "31.2401".equals(courier.optJSONObject("location").optString("lat"))
                && server().state().deviceReports.size() > reports);
        assertEquals("121.4902", courier.optJSONObject("location").optString("lng"));
        JSONObject report = server().state().deviceReports.get(reports);
        assertEquals(PreferenceUtils.getString(app, "sk_userInfo", "sid"), report.optString("token"));
        // Once the region has been reported, the flag is cleared.
        assertFalse(LocationFlags.needReportRegion);
    }

    @Test
    public void emptyListAndMerchantRouting() {
        // courier2 works for the shop (work platform merchant) and has nothing in delivery.
        server().state().sessions.put("home-courier2", "3");
        // The token is registered on the server for user 3 and kept with the matching uid, so the
        // screen loads that user with no sign-in step.
        PreferenceUtils.put(app, "sk_userInfo", "sid", "home-courier2");
        PreferenceUtils.put(app, "sk_userInfo", "uid", "3");
        DispatchMainActivity home = open();
        waitFor(() -> home.findViewById(R.id.fl_null).getVisibility() == View.VISIBLE && shown(home, R.id.tv_uname).length() > 0);

        assertEquals("赵大力", shown(home, R.id.dispatch_name));
        assertEquals("城市鲜生便利店", shown(home, R.id.tv_uname));
        // With nothing in delivery, a shop courier's to-do button leads to pickup.
        assertEquals(home.getString(R.string.dispatch_null_to_pickup), shown(home, R.id.btn_to_do));
        click(home, R.id.btn_to_do);
        assertStarted(home, DispatchWaitPickupActivity.class);
    }

    @Test
    public void adminAssignRoutesToPickup() throws Exception {
        // The assign work type routes the to-do button to pickup; the finally block restores grab
        // so other tests see the seed.
        courier.put("work_type", "assign");
        try {
            DispatchMainActivity home = open();
            assertEquals(home.getString(R.string.dispatch_null_to_pickup), shown(home, R.id.btn_to_do));
            click(home, R.id.btn_to_do);
            assertStarted(home, DispatchWaitPickupActivity.class);
        } finally {
            courier.put("work_type", "grab");
        }
    }

    @Test
    public void expiredSessionShowsTheServersMessage() {
        PreferenceUtils.put(app, "sk_userInfo", "sid", "expired-token");
        DispatchMainActivity home = open();
        // The toast carries the server's message, no name is shown, and the kept sid is then
        // cleared.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(home, R.id.dispatch_name));
        waitFor(() -> PreferenceUtils.getString(app, "sk_userInfo", "sid").isEmpty());
    }

    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        JSONObject model = server().state().order("106");
        // Adds 11 copies of order 106 with new ids. With the 2 seeded orders in delivery that
        // makes 13: the first page shows 10, and loading more adds the last 3.
        for (int i = 0; i < 11; i++) {
            JSONObject order = new JSONObject(model.toString());
            order.put("express_id", "home" + i).put("express_sn", "EHOME" + i).put("order_sn", "home" + i);
            server().state().orders.add(order);
        }
        try {
            DispatchMainActivity home = open();
            ListView list = home.findViewById(R.id.xlv_main_list);
            // header rows of the list, the courier's header, then the rows, then the footer
            int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
            waitFor(() -> list.getAdapter().getCount() - extra == 10);
            HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
            // The last adapter position is the footer, and clicking its view asks for the next
            // page.
            rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.views_xlist_footer).performClick();
            waitFor(() -> list.getAdapter().getCount() - extra == 13);
        } finally {
            // Removes only the added copies, matched by their id prefix.
            server().state().orders.removeIf(order -> order.optString("express_id").startsWith("home"));
        }
    }

    @Test
    public void lockPromptsAndEvents() {
        DispatchMainActivity home = open();
        // The first prompt for a new courier suggests setting a gesture lock.
        assertEquals(home.getString(R.string.sk_gestruelock_guide), promptMessage());
        clickPrompt(R.id.views_dialog_positive);
        // Pauses the home screen, as happens when the set-lock screen opens over it.
        controller.pause();
        ActivityController<SK_SetLockActivity> setLock =
                Robolectric.buildActivity(SK_SetLockActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The same pattern is entered twice, once to set it and once to confirm it, after which
        // the set-lock screen finishes.
        setLock.get().onPatternDetected(LockPatternView.stringToPattern("0124"));
        setLock.get().onPatternDetected(LockPatternView.stringToPattern("0124"));
        assertTrue(setLock.get().isFinishing());
        setLock.pause().stop().destroy();

        // Back on the home screen with the pattern set, the next prompt offers the fingerprint lock.
        controller.resume();
        // Resuming with a pattern set brings the fingerprint lock prompt.
        assertEquals(home.getString(R.string.sk_fingerprint_lock_tips), promptMessage());

        // Signing out in the account centre ("ME") closes the home screen and ends its session.
        PreferenceUtils.put(app, "sk_userInfo", "sign_in_time", 1000L);
        // A sign_in_time has been set, so the test can see sign-out reset it to -1.
        click(home, R.id.dispatch_lin_uses);
        ActivityController<UserCenterActivity> centre =
                Robolectric.buildActivity(UserCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        click(centre.get(), R.id.user_sign_out);
        clickPrompt(R.id.views_dialog_positive);
        // Signing out in the account centre finishes the home screen too.
        waitFor(home::isFinishing);
        assertEquals(-1L, PreferenceUtils.getLong(app, "sk_userInfo", "sign_in_time", 0L));
        centre.pause().stop().destroy();
        // The finishing home screen has not been destroyed yet, so close() still tears it down.
        close();
    }
}
