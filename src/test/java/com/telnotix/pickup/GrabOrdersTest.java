/*
 * Opens the grab map as the signed-in courier at a fixed position and grabs the order that the
 * banner shows first. The list of open orders is read from the server state before any tap,
 * because a grab moves an order out of wait_grab. A successful grab opens the waiting list and
 * updates the order on the server. A refused grab leaves the map open with a toast. The banner
 * counter "1/n" and the map markers, one per open order plus one more, tie the map to the server's
 * data.
 */
package com.telnotix.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.telnotix.TestSupport;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchGrabSingleActivity;
import com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The courier grabs an order from the map of orders open for grabbing. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrdersTest {

    private final PickupScreens screens = new PickupScreens();
    /**
     * Set in openGrabMap before each test.
     */
    private DispatchGrabSingleActivity grab;

    @Before
    public void openGrabMap() {
        TestSupport.signIn();
        PickupScreens.locate(31.2304, 121.4737);
        grab = screens.open(DispatchGrabSingleActivity.class, null);
        View banner = grab.findViewById(R.id.banner_layout_in);
        // The banner becoming visible means the open orders have loaded onto the map.
        TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);
    }

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void grabbedOrderMovesToTheWaitingList() throws Exception {
        List<JSONObject> open = openOrders();
        // The first open order is the one the banner shows first, for example as "1/5" when five
        // orders are open.
        JSONObject order = screens.keep(open.get(0).optString("express_id"));
        TencentMap map = ((MapView) grab.findViewById(R.id.mapView)).getMap();
        // The map is centered on the latitude given to locate.
        assertEquals(31.2304, map.center.latitude, 1e-6);
        // One marker per open order plus one more.
        assertEquals(1 + open.size(), map.markers.size());
        assertTrue(TestSupport.text(grab).contains("1/" + open.size()));

        PickupScreens.click(grab, R.id.banner_grab);

        DispatchWaitPickupActivity waiting = screens.next(grab, DispatchWaitPickupActivity.class);
        // After the grab the server holds courier 1 and status wait_pickup for this order.
        assertEquals("1", order.optString("courier"));
        assertEquals("wait_pickup", order.optString("express_status"));
        ListView waitingList = (ListView) waiting.findViewById(R.id.xlv_wait_pickup);
        TestSupport.waitFor(() -> PickupScreens.column(waitingList, R.id.tv_order_sn).contains(order.optString("express_sn")));

        screens.comeBack(grab);
        // Back on the map, the counter drops by one, for example from "1/5" to "1/4".
        TestSupport.waitFor(() -> TestSupport.text(grab).contains("1/" + (open.size() - 1)));
        // The grabbed order's marker is gone and none is doubled; the courier's own stays.
        assertEquals(open.size(), map.markers.size());
    }

    /** The orders open for grabbing, in the server's order (the banner's). */
    private static List<JSONObject> openOrders() {
        List<JSONObject> open = new ArrayList<>();
        // This must run before any grab, because a grab changes the status it filters on.
        for (JSONObject order : PickupScreens.server().orders) {
            if (order.optString("express_status").equals("wait_grab")) {
                open.add(order);
            }
        }
        return open;
    }

    @Test
    public void refusedGrabShowsTheReason() throws Exception {
        // Another courier takes the order shown first before this one taps it.
        screens.keep(openOrders().get(0).optString("express_id")).put("courier", "3").put("express_status", "wait_pickup");

        PickupScreens.click(grab, R.id.banner_grab);

        // The server's refusal reason must appear as a toast.
        TestSupport.waitFor(() -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started, and the map stays open.
        assertNull(shadowOf(grab).getNextStartedActivity());
        assertFalse(grab.isFinishing());
    }
}
