/*
 * Exercises the street main's shop list against the server from TestSupport, with a
 * StreetItemStore over the main's context to seed and read the saved shop records. Shops come in
 * by a typed URL, by a scanned QR code whose text is a record's JSON, or through direct saves
 * followed by a pause and resume that reloads the list. Opening a shop starts StartOtherActivity
 * and stores its URL under the "appApi" preference. That splash then shows the logo and moves on
 * to the courier login.
 */
package com.telnotix.street;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnotix.TestSupport;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.view.SwipeListView;
import com.telnotix.module.street.enter.StartOtherActivity;
import com.telnotix.module.street.home.TelnoTixMainActivity;
import com.telnotix.module.street.other.MyCaptureActivity;
import com.telnotix.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Shops added by URL and by code, listed, deleted and opened. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    /**
     * The name the server answers for TestSupport.SHOP_API, so the saved record and the list must
     * show it although the test never types it.
     */
    private static final String SHOP_NAME = "城市鲜生便利店";

    private ActivityController<TelnoTixMainActivity> controller;
    private TelnoTixMainActivity main;
    private StreetItemStore store;

    /**
     * The server is started before the main is built, and each test gets a fresh main with a store
     * over its context.
     */
    @Before
    public void openStreetMain() {
        TestSupport.server();
        controller = Robolectric.buildActivity(TelnoTixMainActivity.class).setup();
        main = controller.get();
        store = new StreetItemStore(main);
    }

    /**
     * The logo is a fixed string that the tests expect to reach the splash unchanged.
     */
    private static STREETITEM shop(String name, String type, String apiUrl) {
        STREETITEM item = new STREETITEM();
        item.setStore_name(name);
        item.setStore_type(type);
        item.setApi_url(apiUrl);
        item.setStore_logo("drawable://2130837660");
        return item;
    }

    private void addByUrl(String url) {
        ((EditText) main.findViewById(R.id.add_api)).setText(url);
        main.findViewById(R.id.add_loginbtn).performClick();
    }

    /**
     * Opening can come after a network reply, so this waits for a started activity, consumes it
     * and checks that it is the shop splash.
     */
    private Intent opened() {
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StartOtherActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Pausing and resuming the main reloads its list from the store, and idling runs the refresh
     * it posts.
     */
    private void comeBack() {
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addShopByUrlStoresAndOpensItAndListsItOnReturn() {
        addByUrl("https://shop");
        // A URL the app rejects at once shows its toast before the click returns, so no wait is
        // needed here.
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        addByUrl("http://127.0.0.1:18765/central/api");
        // A reachable URL whose answer is not a shop fails only after the reply, hence the wait.
        TestSupport.waitFor(() -> "Api不正确".equals(ShadowToast.getTextOfLatestToast()));

        // A record is saved first with the same URL, an empty name and an account. Adding by URL
        // then fills in the name from the server, keeps the account and still leaves one record.
        STREETITEM withAccount = shop("", "", TestSupport.SHOP_API);
        withAccount.setAccount("courier");
        store.save(withAccount);
        addByUrl(TestSupport.SHOP_API);
        Intent splash = opened();
        STREETITEM added = store.findByApiUrl(TestSupport.SHOP_API);
        assertEquals(1, store.getAll().size());
        assertEquals(SHOP_NAME, added.getStore_name());
        assertEquals("courier", added.getAccount());
        assertEquals(added.getStore_logo(), splash.getStringExtra("POS_PIC"));
        // The third argument is the default, so this fails if "appApi" was never written.
        assertEquals(TestSupport.SHOP_API, PreferenceUtils.getString(main, "appApi", "api"));

        comeBack();
        assertTrue(TestSupport.text(main).contains(SHOP_NAME));
    }

    /** Scans the code from the add form and hands the scanner's answer back to the street main. */
    private MyCaptureActivity scan(String code) throws Exception {
        main.findViewById(R.id.dispatch_code_add).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        MyCaptureActivity scanner = Robolectric.buildActivity(MyCaptureActivity.class, scanIntent).setup().get();
        // A true return only means a QR code was read; whether its text is a shop is decided
        // afterwards.
        assertTrue(scanner.decodeFrame(TestSupport.qrFrame(code)));
        if (scanner.isFinishing()) {
            shadowOf(main).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        }
        return scanner;
    }

    @Test
    public void addShopByScanningItsCode() throws Exception {
        assertFalse(scan("not a shop").isFinishing());
        assertEquals(main.getString(R.string.street_scan_invalid), ShadowToast.getTextOfLatestToast());

        // A cityo2o record's JSON is saved and the shop is opened with the logo from the code.
        scan(shop("Corner Shop", "cityo2o", "http://127.0.0.1:18765/api/corner").toJson().toString());
        assertEquals("drawable://2130837660", opened().getStringExtra("POS_PIC"));
        assertEquals("Corner Shop", store.findByApiUrl("http://127.0.0.1:18765/api/corner").getStore_name());

        // A b2c record gets a type toast and opens nothing, yet the list still shows it after the
        // reload, so it was saved.
        scan(shop("Other Shop", "b2c", "http://127.0.0.1:18765/api/other").toJson().toString());
        assertEquals(main.getString(R.string.street_null_type), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        comeBack();
        String text = TestSupport.text(main);
        assertTrue(text, text.contains("Corner Shop") && text.contains("Other Shop"));
    }

    @Test
    public void shopListSwipesToDeleteWithConfirmAndOpensOnTap() {
        store.save(shop("First Shop", "cityo2o", "http://127.0.0.1:18765/api/first"));
        store.save(shop("Second Shop", "cityo2o", "http://127.0.0.1:18765/api/second"));
        comeBack();
        SwipeListView list = main.findViewById(R.id.home_livew);
        assertEquals(2, list.getChildCount());

        View row = list.getChildAt(0);
        // The touch starts 10 px inside the right edge at the first row's vertical middle, then
        // moves 150 px left within 100 ms and lifts.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x - 150, y, 0));
        // The row must end scrolled by exactly the width of its hidden right part, so a 150 px
        // drag opens it fully.
        assertEquals(list.getRightViewWidth(), row.getScrollX());

        row.findViewById(R.id.home_delete).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Idling lets the list refresh after the confirmed delete, before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, store.getAll().size());
        assertFalse(TestSupport.text(main).contains("First Shop"));

        // After the delete, the first row is Second Shop, and tapping it makes its URL the
        // "appApi" value.
        list.getChildAt(0).findViewById(R.id.home_manage_item_layout).performClick();
        opened();
        assertEquals("http://127.0.0.1:18765/api/second", PreferenceUtils.getString(main, "appApi", "api"));
    }

    @Test
    public void openingAShopShowsItsLogoThenTheCourierLogin() {
        store.save(shop("First Shop", "cityo2o", "http://127.0.0.1:18765/api/first"));
        comeBack();
        ((SwipeListView) main.findViewById(R.id.home_livew)).getChildAt(0)
                .findViewById(R.id.home_manage_item_layout).performClick();
        StartOtherActivity splash = Robolectric.buildActivity(StartOtherActivity.class, opened()).setup().get();
        ImageView logo = splash.findViewById(R.id.start_img);
        // Waits until the logo shows as a bitmap 96 px wide, which proves the loaded image has
        // replaced any placeholder.
        TestSupport.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 96);

        // One more second on the looper lets the splash start the login screen, which is told it
        // was entered from the street side. The tap also raised the shop's open count from 0 to 1.
        ShadowLooper.idleMainLooper(1, SECONDS);
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.telnotix.module.dispatch.activity.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_street_in", false));
        assertEquals(1, store.findByApiUrl("http://127.0.0.1:18765/api/first").getOpen_times());
    }
}
