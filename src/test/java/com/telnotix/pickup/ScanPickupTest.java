/*
 * Tests what the scanner does with a decoded frame. A known delivery code opens the pickup screen
 * and moves the order on, and an unknown code opens that screen in its failed state. A shop URL
 * with a qrcode parameter opens the web view instead. The courier is signed in and the scanner
 * opened before each test; screens.close destroys the screens and restores order 105 afterwards.
 */
package com.telnotix.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.telnotix.TestSupport;
import com.telnotix.base.CaptureRecorder;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchCaptureActivity;
import com.telnotix.module.dispatch.activity.DispatchPickupActivity;
import com.telnotix.module.street.other.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The courier scans an order's delivery code and the order is picked up. */
@RunWith(RobolectricTestRunner.class)
public class ScanPickupTest {

    private final PickupScreens screens = new PickupScreens();
    private DispatchCaptureActivity scanner;

    @Before
    public void openScanner() {
        // Sign-in comes before the scanner opens, so its requests go out as this courier.
        TestSupport.signIn();
        scanner = screens.open(DispatchCaptureActivity.class, null);
    }

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void scannedDeliveryCodeIsPickedUp() throws Exception {
        // Order 105 (three 鲜牛奶 950ml) waits for this courier to pick it up.
        JSONObject order = screens.keep("105").put("courier", "1").put("express_status", "wait_pickup");

        assertTrue(scanner.decodeFrame(TestSupport.qrFrame("D2024050105")));

        DispatchPickupActivity pickup = screens.next(scanner, DispatchPickupActivity.class);
        // The scanner finishes itself once the pickup screen is started; the wait also gives the
        // pickup request time to reach the server.
        TestSupport.waitFor(scanner::isFinishing);
        // This object is the one the server holds, so its changed status shows that the server
        // accepted the pickup.
        assertEquals("wait_shipping", order.optString("express_status"));
        String shown = TestSupport.text(pickup);
        assertTrue(shown, shown.contains("鲜牛奶 950ml") && shown.contains("x3") && shown.contains("商品数量：3"));
        // The scan is also kept in the history store; column 2 of the first row holds the scanned
        // code.
        Cursor records = CaptureRecorder.getInstance(scanner).queryAll();
        assertTrue(records.moveToFirst());
        assertEquals("D2024050105", records.getString(2));
    }

    @Test
    public void unknownDeliveryCodeIsRefused() throws Exception {
        scanner.decodeFrame(TestSupport.qrFrame("D2099123101"));

        // The pickup screen opens even for an unknown code; the refusal arrives afterwards as a
        // toast.
        DispatchPickupActivity pickup = screens.next(scanner, DispatchPickupActivity.class);
        TestSupport.waitFor(() -> "未找到该发货单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pickup.findViewById(R.id.scv_pickup).getVisibility());
        assertTrue(TestSupport.text(pickup).contains(pickup.getString(R.string.dispatch_pickup_scan_failed_title)));
        // Unlike a successful pickup, here the scanner is not finished.
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void loginCodeOpensTheWebPage() throws Exception {
        String code = TestSupport.SHOP_API + "?qrcode=EC20240501";
        scanner.decodeFrame(TestSupport.qrFrame(code));

        // Not the pickup screen: a URL with a qrcode parameter goes to the web view, carrying the
        // full scanned text as its url.
        Intent web = PickupScreens.started(scanner, WebViewActivity.class);
        assertEquals(code, web.getStringExtra("url"));
        assertEquals("扫码登录", web.getStringExtra("title"));
    }
}
